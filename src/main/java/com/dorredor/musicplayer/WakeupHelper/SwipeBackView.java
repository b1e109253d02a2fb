/*
 * Turns a drag that starts in a 20 dp band at an enabled edge into a translation of the first
 * child. A left-edge drag can only move it right, a right-edge drag only left, and a bottom-edge
 * drag only up. On release the child either slides fully off and the hosting activity finishes, or
 * it animates back to rest. onInterceptTouchEvent picks the edge on each ACTION_DOWN and keeps it
 * in trackingEdge; while that is non-zero the gesture goes to onTouchEvent, which moves the child
 * and decides on release.
 */
package com.dorredor.musicplayer.WakeupHelper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets the user drag its content away from an enabled edge; past a third of the size the screen
 * slides out and its activity finishes, otherwise the content slides back.
 */
public class SwipeBackView extends FrameLayout {
    /**
     * Bit flags, combined with | for setEdgeTrackingEnabled and tested with & in edgeAt; for
     * example EDGE_LEFT | EDGE_BOTTOM is 9 and enables both.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;

    public int edgeFlags = EDGE_LEFT;
    /**
     * Edge the current gesture began at, or 0 while no gesture is tracked.
     */
    public int trackingEdge;
    /**
     * Band width in pixels: 20 dp times the display density, so 40 px at density 2.
     */
    public final float edgeSize;
    public float downX, downY;

    public SwipeBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = 20 * context.getResources().getDisplayMetrics().density;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** The enabled edge the touch started at, or 0. */
    public int edgeAt(float x, float y) {
        // Edges are checked left, right, then bottom, so a touch in a corner band gets the first
        // enabled edge in that order.
        if ((edgeFlags & EDGE_LEFT) != 0 && x < edgeSize) return EDGE_LEFT;
        if ((edgeFlags & EDGE_RIGHT) != 0 && x > getWidth() - edgeSize) return EDGE_RIGHT;
        if ((edgeFlags & EDGE_BOTTOM) != 0 && y > getHeight() - edgeSize) return EDGE_BOTTOM;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The edge is chosen only on a down event; the rest of the gesture reuses it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            trackingEdge = edgeAt(downX, downY);
        }
        // Returning true on the down event keeps that gesture from the children and routes it to
        // onTouchEvent; a touch outside every band keeps FrameLayout's usual dispatch.
        return trackingEdge != 0 || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (trackingEdge == 0 || content == null) return super.onTouchEvent(event);
        // Offsets from the down point; each edge uses only one of them.
        float dx = event.getX() - downX, dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Clamping stops the content passing its rest position: a left-edge drag of -30 px
                // gives translation 0, and one of 120 px gives 120.
                if (trackingEdge == EDGE_LEFT) content.setTranslationX(Math.max(0, dx));
                else if (trackingEdge == EDGE_RIGHT) content.setTranslationX(Math.min(0, dx));
                else content.setTranslationY(Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean vertical = trackingEdge == EDGE_BOTTOM;
                // The distance is read back from the translation set by the last move, not from
                // the release point.
                float moved = Math.abs(vertical ? content.getTranslationY() : content.getTranslationX());
                // Example: a width of 1080 px gives a threshold of 360, so a left-edge release at
                // 400 px slides out and one at 300 px slides back; a cancel is judged the same
                // way.
                if (moved > (vertical ? getHeight() : getWidth()) / 3f) {
                    // Left slides out to +width, right to -width; the bottom edge ignores the sign
                    // and always leaves upward to -height.
                    int sign = trackingEdge == EDGE_LEFT ? 1 : -1;
                    (vertical ? content.animate().translationY(-getHeight()) : content.animate().translationX(sign * getWidth()))
                            .setDuration(200).withEndAction(() -> {
                                // Finishing waits for the slide-out to end, and
                                // overridePendingTransition(0, 0) stops a second exit animation
                                // from playing.
                                if (getContext() instanceof Activity) {
                                    ((Activity) getContext()).finish();
                                    ((Activity) getContext()).overridePendingTransition(0, 0);
                                }
                            });
                } else {
                    content.animate().translationX(0).translationY(0).setDuration(200);
                }
                // Later events of this gesture fall through to FrameLayout.
                trackingEdge = 0;
                return true;
        }
        // Also reached for ACTION_DOWN; returning true there is what keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
