// Stand-in for androidx.viewpager.widget.PagerAdapter (shrunk members: c = getCount, e = getPageTitle,
// d = getItemPosition, g = saveState).
package androidx.viewpager.widget;

import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int c();
    public abstract Object instantiateItem(ViewGroup container, int position);
    public abstract void destroyItem(ViewGroup container, int position, Object object);
    public CharSequence e(int position) { return null; }
    public int d(Object object) { return POSITION_UNCHANGED; }
    /** No page state is kept between runs. */
    public Parcelable g() { return null; }
}
