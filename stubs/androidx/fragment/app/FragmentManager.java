// Stand-in for androidx.fragment.app.FragmentManager (shrunk a.m.a.j / a.m.a.k: c = findFragmentByTag,
// b = findFragmentById). Committed transactions run on the next main-loop turn or at the activity's onStart;
// each added fragment's view goes into its container and follows the activity's resume.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final AppCompatActivity activity;
    final List<Fragment> added = new ArrayList<>();
    final List<Runnable> pending = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean resumed;

    public FragmentManager(AppCompatActivity activity) { this.activity = activity; }

    public FragmentTransaction beginTransaction() { return new a.m.a.a_2((a.m.a.k) this); }

    public Fragment findFragmentByTag(String tag) {
        // A null tag throws NullPointerException here; the real findFragmentByTag returns null for
        // it.
        for (int i = added.size() - 1; i >= 0; i--) if (tag.equals(added.get(i).tag)) return added.get(i);
        return null;
    }
    public Fragment c(String tag) { return findFragmentByTag(tag); }

    public Fragment b(int id) {
        for (int i = added.size() - 1; i >= 0; i--) if (added.get(i).containerId == id) return added.get(i);
        return null;
    }

    void enqueue(Runnable op) { pending.add(op); handler.post(this::execPendingActions); }

    public void execPendingActions() { while (!pending.isEmpty()) pending.remove(0).run(); }

    void replace(int containerId, Fragment fragment, String tag) {
        for (Fragment f : new ArrayList<>(added)) if (f.containerId == containerId) remove(f);
        add(activity.findViewById(containerId), fragment, tag);
    }

    void add(ViewGroup container, Fragment fragment, String tag) {
        fragment.host = activity;
        fragment.tag = tag;
        fragment.containerId = container.getId();
        added.add(fragment);
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) container.addView(fragment.view);
        if (resumed) { fragment.resumed = true; fragment.onResume(); }
    }

    void remove(Fragment fragment) {
        for (Fragment f : new ArrayList<>(added)) if (f != fragment && f.view != null && inside(f.view, fragment.view)) remove(f);
        added.remove(fragment);
        fragment.resumed = false;
        if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        // Only onDestroy is called on removal; the real manager also runs onPause, onStop,
        // onDestroyView and onDetach.
        fragment.onDestroy();
        fragment.view = null;
        fragment.host = null;
    }

    private static boolean inside(View child, View root) {
        if (root == null) return false;
        for (ViewParent p = child.getParent(); p != null; p = p.getParent()) if (p == root) return true;
        return false;
    }

    public void dispatchResume() {
        resumed = true;
        for (Fragment f : new ArrayList<>(added)) if (!f.resumed && f.host != null) { f.resumed = true; f.onResume(); }
    }

    public void dispatchPause() {
        resumed = false;
        // Fragments get no onPause call here, unlike the real dispatchPause.
        for (Fragment f : added) f.resumed = false;
    }

    public void dispatchDestroy() { for (Fragment f : new ArrayList<>(added)) if (f.host != null) remove(f); }
}
