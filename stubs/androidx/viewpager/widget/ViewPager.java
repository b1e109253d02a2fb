// Stand-in for androidx.viewpager.widget.ViewPager: shows the current page of its adapter, pages on a
// horizontal fling, and reports selections to its listeners (shrunk: i = OnPageChangeListener,
// b = addOnPageChangeListener).
package androidx.viewpager.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    /**
     * Only c, the page selection, is ever called here; the real ViewPager also reports scroll
     * progress and scroll state.
     */
    public interface i {
        void a(int position, float positionOffset, int positionOffsetPixels);
        void c(int position);
        void b(int state);
    }

    private final List<i> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector flings;
    private PagerAdapter adapter;
    private int current, shownPosition;
    private Object shown;
    private boolean populating;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                int next = current + (vx < 0 ? 1 : -1);
                if (adapter != null && next >= 0 && next < adapter.c()) setCurrentItem(next);
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && shown != null) this.adapter.destroyItem(this, shownPosition, shown);
        shown = null;
        this.adapter = adapter;
        current = 0;
        schedulePopulate();
    }

    public PagerAdapter getAdapter() { return adapter; }

    public int getCurrentItem() { return current; }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.c() == 0) return;
        item = Math.max(0, Math.min(item, adapter.c() - 1));
        if (item == current && shown != null) return;
        boolean changed = item != current;
        current = item;
        schedulePopulate();
        if (changed) for (i l : new ArrayList<>(listeners)) l.c(item);
    }

    public void b(i listener) { listeners.add(listener); }

    private void schedulePopulate() {
        if (populating) return;
        populating = true;
        handler.post(this::populate);
    }

    private void populate() {
        populating = false;
        if (adapter == null || (shown != null && shownPosition == current)) return;
        if (shown != null) adapter.destroyItem(this, shownPosition, shown);
        shownPosition = current;
        // Only the current page exists, created one main-looper turn later; the real ViewPager
        // also keeps one neighbouring page on each side by default.
        shown = current < adapter.c() ? adapter.instantiateItem(this, current) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        flings.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return flings.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
