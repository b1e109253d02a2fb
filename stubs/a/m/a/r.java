// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter under its shrunk name.
package a.m.a;

import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class r extends FragmentStatePagerAdapter {
    public r(j manager) { super(manager); }
}
