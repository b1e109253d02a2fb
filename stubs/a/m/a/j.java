// Stand-in for androidx.fragment.app.FragmentManager under its shrunk name.
package a.m.a;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class j extends FragmentManager {
    public j(AppCompatActivity activity) { super(activity); }
}
