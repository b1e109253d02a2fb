// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (shrunk a.m.a.r, i = getItem): each shown page
// is a new fragment added into the pager through the fragment manager, and removed when the page goes.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager manager;

    public FragmentStatePagerAdapter(FragmentManager manager) { this.manager = manager; }

    public abstract Fragment i(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = i(position);
        if (fragment != null) manager.add(container, fragment, null);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { manager.remove((Fragment) object); }
}
