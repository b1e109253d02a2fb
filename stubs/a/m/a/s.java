// Stand-in for androidx.fragment.app.FragmentTransaction under its shrunk name: e = replace, c = commit.
package a.m.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class s extends FragmentTransaction {
    public s(FragmentManager manager) { super(manager); }
    public s e(int containerViewId, Fragment fragment, String tag) { replace(containerViewId, fragment, tag); return this; }
    public int c() { return commit(); }
}
