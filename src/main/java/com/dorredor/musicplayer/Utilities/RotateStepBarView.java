package com.dorredor.musicplayer.Utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.Styleable;
import app.media.MediaUtils;

import com.musicplayer.volumnbooster.audioplayer.R;

/**
 * Half-circle dial: progress 0..max maps to 0..180 degrees, drawn with graduation marks above the
 * dial.
 */
public class RotateStepBarView extends View {

    // The drawable describing the progress dial;
    // must be a StateListDrawable whose first child is a LayerDrawable with an "itemShine" layer.
    public Drawable progressDrawable;
    // A resource to be displayed under the progress dial to make it look like a circular dial.
    public Drawable backgroundDrawable;
    // Progress value, in the range 0..this.max.
    public int progress;

    // The size in pixels of the dial.
    public int radius;
    // Maximal progress value.
    public int max;
    // Progress step.
    public int step;
    // Number of graduations (minor ticks) forming the dial.
    public int graduationCount;
    // Drawable for a single graduation.
    public Drawable extraGraduationDrawable;

    // Bounds for the progress dial drawable.
    public Rect dialRect = new Rect();
    // Spacing between graduations and the dial.
    public int spacing;
    // Bounds for the graduation drawable.
    public Rect graduationRect = new Rect();
    // Vector helpers.
    public PointF vectorA = new PointF();
    public PointF vectorB = new PointF();
    // Coordinates of the last handled touch event.
    public float touchX;
    public float touchY;


    public Drawable knobDrawable;
    public Rect knobBounds = new Rect();

    public Context context;


    /**
     * Callback interface for clients to receive change notifications.
     */
    public interface OnRotateChangedListener {
        /**
         * Called when the bar progress has changed.
         * @param progress New progress value in the range 0..this.max
         */
        void onRotateChanged(RotateStepBarView bar, int progress);
    }

    public RotateStepBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = getResources().obtainAttributes(attrs, Styleable.RotateStepBar);

        progressDrawable = typedArray.getDrawable(3);
        backgroundDrawable = typedArray.getDrawable(7);

        extraGraduationDrawable = typedArray.getDrawable(1);

        progress = typedArray.getInt(9, 0);
        radius = (int) typedArray.getDimension(4, 150);
        max = typedArray.getInt(6, 100);
        step = typedArray.getInt(0, 5);
        graduationCount = typedArray.getInt(2, 9);
        // Spacing defaults to 1 px.
        spacing = typedArray.getDimensionPixelSize(8, 0x01);

        typedArray.recycle();
    }


    /**
     * Calculate progress value for the specified point.
     * @param x x axis coordinate
     * @param y y axis coordinate
     * @return update status
     */
    public final boolean updateProgressFromTouch(float x, float y) {
        // Compute angular displacement from start of dial movement to now.
        float xc = dialRect.centerX();
        float yc = dialRect.centerY();

        // v1 runs from the dial centre to the last accepted touch, v2 to the current one.
        float v1x = touchX - xc;
        float v1y = touchY - yc;
        float v2x = x - xc;
        float v2y = y - yc;

        float v1v2 = (float) Math.sqrt(v1y * v1y + v1x * v1x) * (float) Math.sqrt(v2y * v2y + v2x * v2x);
        float angle;
        // If either touch is exactly at the centre, the -180 result lowers progress by max, so the
        // clamp sends it to 0.
        if (v1v2 == 0.0f) {
            angle = -180.0f;
        } else {
            // Unsigned angle between v1 and v2, from the dot product divided by both lengths.
            angle = (float) Math.toDegrees((float) Math.acos((v1y * v2y + v1x * v2x) / v1v2));

            // Now figure out if user was turning knob clockwise or CCW
            vectorA.set(v1x, v1y);
            vectorB.set(v2x, v2y);
            // The sign of the 2D cross product gives the turning direction; a negative value makes
            // the angle negative.
            if ((vectorA.x * vectorB.y - vectorA.y * vectorB.x) < 0) {
                angle = -angle;
            }
        }
        // A half turn spans the full range. Example: max 100 and 18 degrees gives +10.
        int newProgress = progress + (int) (angle / 180.0f * max);
        // Clamp progress.
        newProgress = Math.min(Math.max(0, newProgress), max);
        // Consider step and thresholds.
        newProgress = Math.round(newProgress / (float) step) * step;
        // Rounding to the step happens after the clamp. With step 5, 47 becomes 45 and 48 becomes
        // 50.
        if (newProgress == progress) {
            return false;
        } else {
            progress = newProgress;
            return true;
        }
    }

    public final Drawable loadExtraGraduationDrawable() {
        extraGraduationDrawable = getResources().getDrawable(R.drawable.selector_rotate_extra_graduation);
        return extraGraduationDrawable;
    }

    /**
     * Get current progress value.
     * @return Current progress value.
     */
    public int getProgress() {
        return progress;
    }

    public final int getmax() {
        return max;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Draw background, if any
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(dialRect);
            backgroundDrawable.draw(canvas);
        }

// Draw graduations around the dial.
        float xc = dialRect.centerX();
        float yc = dialRect.centerY();
        // graduationCount must be at least 2. The default of 9 gives 22.5 degrees per mark.
        float graduationStepAngle = (float) 180 / (graduationCount - 1);
        // progress 0 gives 0 degrees and max gives 180.
        float dialAngle = progress * 180.0f / max;
        int color = MediaUtils.getInstance().getShuffleColor(context);

        for (int i = 0; i < graduationCount; i++) {
            float angle = i * graduationStepAngle;

            Drawable drawableNew;
            canvas.save();
            // Marks 0, 6 and 12 use the larger shine drawable at fixed 0, 90 and 180 degree
            // rotations. These match i * step only when graduationCount is 13 (15 degrees per
            // mark).
            if (i == 0 || i == 6 || i == 12) {

                drawableNew = getResources().getDrawable(R.drawable.selector_rotate_extra_shine);

                if (i == 6) {
                    canvas.rotate(90f, xc, yc);
                } else if (i == 12) {
                    canvas.rotate(180f, xc, yc);
                }
            } else {
                drawableNew = getResources().getDrawable(R.drawable.selector_rotate_extra_graduation);
                canvas.rotate(angle - 5f, xc, yc);
            }
            // Marks at or below the dial angle are lit, in the disabled or selected state. At
            // progress 0 none are lit.
            if (!isEnabled() && angle <= dialAngle && dialAngle != 0.0f) {
                drawableNew.setState(MediaUtils.getInstance().stateSetDisabled);
            } else if (dialAngle != 0.0f && !(angle > dialAngle)) {
                drawableNew.setState(MediaUtils.stateSetSelected);
            } else {
                drawableNew.setState(MediaUtils.emptyIntArray);
            }

            Rect rect;
            // Shine marks get a larger box shifted 3 px left; minor marks get a square shifted 10
            // px right.
            if (i == 0 || i == 6 || i == 12) {
                rect = new Rect((int) (graduationRect.left - context.getResources().getDimension(R.dimen._1sdp)),
                        (int) (graduationRect.top + context.getResources().getDimension(R.dimen._2sdp)),
                        (int) (graduationRect.left + context.getResources().getDimension(R.dimen._14sdp)),
                        (int) (graduationRect.top + context.getResources().getDimension(R.dimen._10sdp)));
                rect.offset(-3, 0);


            } else {
                rect = new Rect(graduationRect.left,
                        graduationRect.top,
                        (int) (graduationRect.left + context.getResources().getDimension(R.dimen._7sdp)),
                        (int) (graduationRect.top + context.getResources().getDimension(R.dimen._7sdp)));
                rect.offset(10, 0);

            }


            drawableNew.setBounds(rect);

            // Tints the first child of the shared constant state, and only while enabled. The
            // drawable must be a StateListDrawable.
            StateListDrawable sld = (StateListDrawable) drawableNew;
            DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) sld.getConstantState();
            Drawable child = state.getChildren()[0];
            if (isEnabled()) {
                child.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }


            // Draws only the child selected by the state set above.
            drawableNew.getCurrent().draw(canvas);
            canvas.restore();
        }

        // The knob is drawn before the rotation, so it stays unrotated.
        knobDrawable = getResources().getDrawable(R.drawable.bg_knob);
        // Draw the 'progress' dial.
        float angle = progress * 180.0f / max;
        float xc1 = dialRect.centerX();
        float yc1 = dialRect.centerY();
        canvas.save();

        knobDrawable.setBounds(knobBounds);
        knobDrawable.draw(canvas);

        // progress 0 turns the dial to -90 degrees and max to +90.
        canvas.rotate(angle - 90f, xc1, yc1);


        StateListDrawable sld = (StateListDrawable) progressDrawable;
        DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) sld.getConstantState();
        LayerDrawable child = (LayerDrawable) state.getChildren()[0];
        Drawable shine = child.findDrawableByLayerId(R.id.itemShine);

        if (isEnabled()) {
            shine.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        sld.setState(isEnabled() ? MediaUtils.stateSetPressedEnabled : MediaUtils.emptyIntArray);


// Draw dial contained in its children.
        progressDrawable.setBounds(dialRect);
        progressDrawable.getCurrent().draw(canvas);
        canvas.restore();
    }

    /**
     * Determines the view's size in order to fit the drawables used in it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            Drawable d = backgroundDrawable;
            if (d == null) {
                d = progressDrawable;
            }
            if (d != null) {
                // Marks can sit on both sides, so two graduation bands are added to the width. The
                // result is capped at the available size.
                int width = d.getIntrinsicWidth() + 2 * (spacing + loadExtraGraduationDrawable().getIntrinsicWidth());
                width += getPaddingLeft() + getPaddingRight();
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                if ((maxWidth > 0) && (width > maxWidth)) {
                    width = maxWidth;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            Drawable d = backgroundDrawable;
            if (d == null) {
                d = progressDrawable;
            }
            if (d != null) {
                // Marks only rise above the dial, so the height adds one band. The graduation
                // width is used because the marks are rotated outward.
                int height = d.getIntrinsicHeight() + (spacing + loadExtraGraduationDrawable().getIntrinsicWidth());
                height += getPaddingTop() + getPaddingBottom();
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                if ((maxHeight > 0) && (height > maxHeight)) {
                    height = maxHeight;
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lays out the dial, knob and graduation bounds for the new size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Compute dial and image bounds.
        graduationRect.set(0, 0, loadExtraGraduationDrawable().getIntrinsicWidth(), loadExtraGraduationDrawable().getIntrinsicHeight());

        // Both boxes are square with side radius. The knob is 14 px larger, and the 7 px offsets
        // below keep it on the same centre.
        dialRect.set(0, 0, radius, radius);
        knobBounds.set(0, 0, radius + 14, radius + 14);
        // The dial is centred horizontally. Vertically it is centred in the padded area after one
        // graduation band plus spacing is reserved above it.
        dialRect.offsetTo((int) (w / 2) - radius / 2, getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - graduationRect.width() - spacing - radius) / 2 + graduationRect.width()
                + spacing
        );
        knobBounds.offsetTo((int) (w / 2) - radius / 2 - 7, (getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - graduationRect.width() - spacing - radius) / 2) + (graduationRect.width()
                + spacing
        ) - 7);
        // The mark's base position is left of the dial at its vertical centre, the 0 degree spot.
        // Rotating about the dial centre sweeps it over the top.
        graduationRect.offsetTo(dialRect.left - spacing - graduationRect.width(), dialRect.centerY() - graduationRect.height() / 2);

    }

    /**
     * Calculate new progress value based on touch event coordinates, then
     * update the graphics.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are not consumed, so they can reach other views.
        if (!isEnabled()) {
            return false;
        }
        boolean update = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only records the reference point; progress changes on the next move.
                touchX = event.getX();
                touchY = event.getY();
                postInvalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                update = updateProgressFromTouch(event.getX(), event.getY());
                if (update) {
                    // The reference moves only when progress changed. Small turns therefore
                    // accumulate until they cross a step.
                    touchX = event.getX();
                    touchY = event.getY();
                    postInvalidate();
                    if (rotateListener != null) {
                        rotateListener.onRotateChanged(this, progress);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The final position is applied and the listener is notified of any change.
                if (updateProgressFromTouch(event.getX(), event.getY()) && rotateListener != null) {
                    rotateListener.onRotateChanged(this, progress);
                }
                postInvalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                postInvalidate();
                break;
        }

        return true;
    }
    // The listener to inform about rotation change.

    public OnRotateChangedListener rotateListener;

    /**
     * Register a callback to be invoked when the rotate value is changed.
     * @param listener Listener method to be invoked.
     */
    public void setOnRotateChangedListener(OnRotateChangedListener listener) {
        this.rotateListener = listener;
    }

    /**
     * Define new progress value.
     * @param progress New progress value.
     */
    public void setProgress(int progress) {
        // Not clamped to 0..max, and the listener is not called.
        this.progress = progress;
        invalidate();
    }

    /**
     * Enable/disable rotation.
     */
    public void setEnable(boolean isenable) {
        // Uses the View enabled state, which onDraw and onTouchEvent read.
        setEnabled(isenable);
        invalidate();
    }
}
