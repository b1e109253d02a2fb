/*
 * Draws a dim half-circle track and, over it, a coloured arc whose sweep is progress out of max.
 * Each setter clamps its input and calls invalidate. onSizeChanged works out the arc rectangle,
 * and onDraw depends on it.
 */
package com.dorredor.musicplayer.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-circle arc in the accent colour around a RotateStepBarView knob: progress 0..max sweeps
 * 0..180 degrees over the top, like the knob's own dial.
 */
public class ColorArcProgressBar extends View {
    public float progress;
    public int max = 100;
    public final RectF arcBounds = new RectF();
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.set(trackPaint);
        arcPaint.setColor(0xFFFF4081);
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setMaxValues(int max) {
        // Kept at 1 or more so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped against the max in effect at the time of this call.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the bounds by half the stroke width so the stroked arc stays inside the view and
        // its padding.
        float half = trackPaint.getStrokeWidth() / 2;
        arcBounds.set(getPaddingLeft() + half, getPaddingTop() + half, w - getPaddingRight() - half, h - getPaddingBottom() - half);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Start angle 180 is the left side, and a positive 180 sweep runs clockwise over the top
        // to the right side.
        canvas.drawArc(arcBounds, 180f, 180f, false, trackPaint);
        if (progress > 0) {
            // The sweep is progress/max of 180 degrees, e.g. progress 25 with max 100 gives 45
            // degrees.
            canvas.drawArc(arcBounds, 180f, progress * 180f / max, false, arcPaint);
        }
    }
}
