/*
 * Keeps a float progress between the style's min and max and draws a track, a filled part up to
 * the thumb, a dot per tick and the thumb. Tick values are computed once, evenly spaced, into
 * progressArray in the constructor. Both setProgress and touch input record lastProgress, clamp
 * the new progress, move thumbX and call notifyProgressChange, which calls the listener's onTick
 * with a TickState only when the rounded value changes. On release a ValueAnimator with a
 * TickAnimatorListener moves toward the nearest tick.
 */
package com.dorredor.musicplayer.Utilities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.Styleable;
import app.callback.PlaylistListener;
import app.media.SeekBarStyle;
import app.media.TickAnimatorListener;
import app.media.TickState;

/**
 * Seek bar with tick marks: a drag reports the nearest tick, and on release the thumb slides to
 * it. Defaults come from SeekBarStyle; max, min and the tick count from the layout.
 */
public class TickSeekBar extends View {
    /**
     * Read once in the constructor after the layout overrides; later changes to min, max or
     * tickCount do not rebuild progressArray.
     */
    public final SeekBarStyle style;
    public float progress;
    /**
     * Value before the latest change, compared with progress after rounding so the listener sees
     * whole-number steps only.
     */
    public float lastProgress;
    public float[] progressArray;
    public float thumbX;
    public PlaylistListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new SeekBarStyle(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.TickSeekBar);
        style.maxValue = typedArray.getFloat(0, style.maxValue);
        style.minValue = typedArray.getFloat(1, style.minValue);
        style.tickCount = typedArray.getInt(2, style.tickCount);
        typedArray.recycle();
        progressArray = new float[style.tickCount];
        for (int i = 0; i < style.tickCount; i++) {
            // Evenly spaced tick values, e.g. min 0, max 100 and 5 ticks give 0, 25, 50, 75, 100;
            // the Math.max guard lets a single tick sit at min.
            progressArray[i] = style.minValue + (style.maxValue - style.minValue) * i / Math.max(1, style.tickCount - 1);
        }
        // Progress starts at min while lastProgress stays 0, and no listener call is made.
        progress = style.minValue;
    }

    public void setOnSeekChangeListener(PlaylistListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        lastProgress = progress;
        progress = Math.max(style.minValue, Math.min(style.maxValue, value));
        // Uses the current width; before layout that is 0, and onSizeChanged computes it again
        // once the size is known.
        refreshThumbPosition(progress);
        // fromUser false marks a programmatic change; a value that rounds to the same integer as
        // before fires nothing.
        notifyProgressChange(this, false);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.3f);
    }

    /** Index of the tick nearest to the current progress (0 without ticks). */
    public int nearestTick() {
        int best = 0;
        for (int i = 1; i < progressArray.length; i++) {
            // Strict less-than keeps the lower index on a tie, e.g. progress 12.5 between ticks 0
            // and 25 picks index 0.
            if (Math.abs(progressArray[i] - progress) < Math.abs(progressArray[best] - progress)) best = i;
        }
        return best;
    }

    public TickState buildSeekParams(boolean fromUser) {
        TickState state = new TickState(this);
        state.fromUser = fromUser;
        state.startValue = progress;
        // position is the rounded value and count the nearest tick index, both taken from progress
        // at call time.
        state.position = Math.round(progress);
        state.count = nearestTick();
        return state;
    }

    public static void notifyProgressChange(TickSeekBar seekBar, boolean fromUser) {
        // Compares rounded values, so moving from 3.2 to 3.4 is silent while 3.4 to 3.6 fires, as
        // 3 becomes 4.
        if (seekBar.listener != null && Math.round(seekBar.lastProgress) != Math.round(seekBar.progress)) {
            seekBar.listener.onTick(seekBar.buildSeekParams(fromUser));
        }
    }

    public float trackLeft() {
        // Both track ends are inset by half the label text size, which is also the thumb's radius,
        // so the thumb stays inside the padding.
        return getPaddingLeft() + style.labelTextSize / 2f;
    }

    public float trackRight() {
        return getWidth() - getPaddingRight() - style.labelTextSize / 2f;
    }

    public void refreshThumbPosition(float value) {
        // Linear map from value to x: with min 0, max 100 and a track from 20 to 220, value 25
        // gives 20 + 0.25 × 200 = 70.
        thumbX = trackLeft() + (value - style.minValue) / (style.maxValue - style.minValue) * (trackRight() - trackLeft());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshThumbPosition(progress);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb's diameter plus the vertical padding; width is resolved from the
        // suggested minimum against the parent's spec.
        int height = style.labelTextSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag; there is no break, so
                // ACTION_DOWN falls through and a tap also sets progress.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float fraction = (event.getX() - trackLeft()) / (trackRight() - trackLeft());
                lastProgress = progress;
                // The fraction is clamped to 0..1 so touches beyond either end pin progress at min
                // or max.
                progress = style.minValue + Math.max(0f, Math.min(1f, fraction)) * (style.maxValue - style.minValue);
                refreshThumbPosition(progress);
                notifyProgressChange(this, true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With zero or one tick there is nothing to snap to, so the thumb stays where the
                // drag ended.
                if (progressArray.length > 1) {
                    // Slides the thumb to the nearest tick.
                    int tick = nearestTick();
                    // Animates from 0 to the distance between progress and the target tick; the
                    // listener receives the starting progress and the tick index.
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.abs(progress - progressArray[tick]));
                    animator.addUpdateListener(new TickAnimatorListener(this, progress, tick));
                    // A zero duration makes the move effectively immediate when thumb animation is
                    // off.
                    animator.setDuration(style.animateThumb ? 150 : 0);
                    animator.start();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(style.strokeWidth);
        paint.setColor(style.trackColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(style.progressColor);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        for (float value : progressArray) {
            float x = trackLeft() + (value - style.minValue) / (style.maxValue - style.minValue) * (trackRight() - trackLeft());
            // Ticks at or left of the thumb take the tick colour, and the rest blend into the
            // track.
            paint.setColor(x <= thumbX ? style.tickColor : style.trackColor);
            canvas.drawCircle(x, y, style.labelMargin / 2f, paint);
        }
        paint.setColor(style.thumbColor);
        // The thumb is drawn last so it covers the tick dot beneath it.
        canvas.drawCircle(thumbX, y, style.labelTextSize / 2f, paint);
    }
}
