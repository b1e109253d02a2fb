/*
 * Feeds every frame of a ValueAnimator into an ExpandableLayout's expansion, so the running
 * animation sets how far the layout is opened.
 */
package app.expansion;

import android.animation.ValueAnimator;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExpansionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableLayout layout;

    public ExpansionUpdateListener(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator v) {
        // The cast requires an animator that yields Float values; any other value type throws
        // ClassCastException.
        layout.setExpansion((Float) v.getAnimatedValue());
    }
}
