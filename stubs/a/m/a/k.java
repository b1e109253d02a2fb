// Stand-in for androidx.fragment.app.FragmentManagerImpl (shrunk name): the manager an activity owns.
package a.m.a;

import androidx.appcompat.app.AppCompatActivity;

public class k extends j {
    public k(AppCompatActivity activity) { super(activity); }
}
