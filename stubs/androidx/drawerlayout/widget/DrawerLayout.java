// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose layout_gravity START child
// slides in over the content. Shrunk members: r = openDrawer, c/b = closeDrawer, n = isDrawerOpen.
package androidx.drawerlayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);
        void onDrawerOpened(View drawerView);
        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;
    private View drawer;
    private float offset;

    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int g = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
        // Only a left-gravity child becomes the drawer; the real DrawerLayout also takes
        // right-side drawers.
        if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) { drawer = child; child.setVisibility(INVISIBLE); }
    }

    public void setDrawerListener(DrawerListener listener) { this.listener = listener; }

    public void r(View drawerView, boolean animate) { move(drawerView, 1f, animate); }

    public void c(View drawerView, boolean animate) { move(drawerView, 0f, animate); }

    public void b(View drawerView) { c(drawerView, true); }

    /**
     * For a view that is not the drawer this returns false, and r/c move any view they are given,
     * where the real DrawerLayout throws IllegalArgumentException.
     */
    public boolean n(View drawerView) { return drawerView == drawer && offset == 1f; }

    private void move(View view, float to, boolean animate) {
        if (to == offset) return;
        view.setVisibility(VISIBLE);
        if (!animate) { slide(view, to); settle(view, to); return; }
        ValueAnimator anim = ValueAnimator.ofFloat(offset, to).setDuration(250);
        anim.addUpdateListener(a -> slide(view, (float) a.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator a) { settle(view, to); }
        });
        anim.start();
    }

    private void slide(View view, float value) {
        offset = value;
        view.setTranslationX(-(1f - value) * view.getWidth());
        if (listener != null) listener.onDrawerSlide(view, value);
    }

    private void settle(View view, float value) {
        if (value == 0f) view.setVisibility(INVISIBLE);
        if (listener != null) { if (value == 1f) listener.onDrawerOpened(view); else listener.onDrawerClosed(view); }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (drawer != null && offset == 1f && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > drawer.getRight()) {
            c(drawer, true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
