// Stand-in for net.cachapa.expandablelayout.ExpandableLayout: a FrameLayout whose height follows its
// expansion (0 = collapsed and gone, 1 = full height), animated through app.expansion.ExpansionUpdateListener.
// Shrunk members: a() = collapse, b(animate) = collapse, c() = expand, d(expand, animate) = setExpanded.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.expansion.ExpandableLayoutAttrs;
import app.expansion.ExpansionUpdateListener;

public class ExpandableLayout extends FrameLayout {
    public int duration;
    public float expansion;
    public ValueAnimator animator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ExpandableLayoutAttrs.ExpandableLayout);
        duration = a.getInt(ExpandableLayoutAttrs.ExpandableLayout_el_duration, 300);
        expansion = a.getBoolean(ExpandableLayoutAttrs.ExpandableLayout_el_expanded, false) ? 1 : 0;
        a.recycle();
        setVisibility(expansion == 0 ? GONE : VISIBLE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpansion(float expansion) {
        if (this.expansion == expansion) return;
        this.expansion = expansion;
        setVisibility(expansion == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public void setExpanded(boolean expand) {
        d(expand, true);
    }

    /** setExpanded(expand, animate) */
    public void d(boolean expand, boolean animate) {
        float target = expand ? 1 : 0;
        if (animator != null) animator.cancel();
        if (!animate || expansion == target) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ExpansionUpdateListener(this));
        animator.start();
    }

    /** collapse */
    public void a() {
        d(false, true);
    }

    /** collapse(animate) */
    public void b(boolean animate) {
        d(false, animate);
    }

    /** expand */
    public void c() {
        d(true, true);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Only the height scales in this stub; the library also supports a horizontal orientation,
        // where the width scales with the expansion.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
