// Stand-in for androidx.fragment.app.FragmentTransaction (shrunk a.m.a.s, record a.m.a.a_2): replace ops run
// on the manager when committed.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    final FragmentManager manager;
    final List<Runnable> ops = new ArrayList<>();

    public FragmentTransaction(FragmentManager manager) { this.manager = manager; }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> manager.replace(containerViewId, fragment, tag));
        return this;
    }

    public int commit() {
        List<Runnable> run = new ArrayList<>(ops);
        manager.enqueue(() -> { for (Runnable op : run) op.run(); });
        return -1;
    }
}
