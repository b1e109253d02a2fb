/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps it in step
 * with the pager both ways. A tab tap sets the pager's current item, and the listener registered
 * on the pager calls select from its c callback. select stores the index, dims the other tabs,
 * scrolls the chosen one toward the centre and redraws. dispatchDraw then paints a 3dp white bar
 * under the tab at that index. setDistributeEvenly must come before setViewPager, since tab widths
 * are fixed when the tabs are created.
 */
package com.dorredor.musicplayer.SlidingTabView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page titled by the adapter, a tap selects the page, and
 * the selected page's tab is marked with an underline.
 */
public class SlidingTab extends HorizontalScrollView {
    /**
     * Sole child of the scroll view. A tab's index in it equals its page position, which select
     * and dispatchDraw both rely on.
     */
    public final LinearLayout strip;
    public final Paint indicatorPaint = new Paint();
    public final float density;
    public boolean distributeEvenly;
    public ViewPager viewPager;
    public int selected;

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again, or with null, leaves no stale tabs.
        strip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) return;
        viewPager.b(new ViewPager.i() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void c(int position) {
                select(position);
            }

            @Override
            public void b(int state) {
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp in pixels, e.g. 36px at density 3.
        int padding = (int) (12 * density);
        for (int i = 0; i < adapter.c(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.e(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Evenly distributed tabs get width 0 with weight 1 so they split the strip equally;
            // otherwise each tab wraps its text and the strip may scroll.
            strip.addView(tab, distributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page straight away rather than waiting for a callback.
        select(viewPager.getCurrentItem());
    }

    public void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
            // The selected tab is fully opaque and the rest are at 60% alpha; a position with no
            // tab leaves every tab dimmed.
            strip.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
        View tab = strip.getChildAt(position);
        // Lines the tab's centre up with the view's centre: a tab at left 600 with width 200 in a
        // 1000px view gives 600 − 400 = 200, and HorizontalScrollView clamps targets out of its
        // scroll range.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        // Needed because the indicator is drawn in dispatchDraw from selected, not from any
        // child's state.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            // Drawn after the children so it sits on top, spanning the tab's left to right edge in
            // the bottom 3dp of this view; with no tab at selected nothing is drawn.
            canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
