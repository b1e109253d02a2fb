/*
 * Vertical equalizer slider view that draws a rounded track, a filled bar rising from the bottom
 * to the thumb, a caption below the track, a thumb bitmap and, while dragging, an optional value
 * label above the thumb. The position lives in currentDegrees as a percentage from 0 (bottom) to
 * 100 (top). Drags turn vertical finger movement into a change of that percentage, clamp it,
 * derive an integer between minValue and maxValue for the label, and report the percentage with
 * flag to OnProgressListener. loadDrawables must run before any drawing or hit test because it
 * produces the thumb bitmaps and thumbHeight that the geometry uses; the constructor and every
 * onDraw call it.
 */
package com.dorredor.musicplayer.Utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.Styleable;

import com.musicplayer.volumnbooster.audioplayer.R;

public class MyEqualizerSeekBar extends View {

    /**
     * 滑动顶部边距
     */
    public int topMargin = 100;

    /**
     * Vertical shift added to the caption baseline, which otherwise sits halfway into the bottom
     * margin.
     */
    public int textOffset = 0;

    /**
     * 滑动底部边距
     */
    public int bottomMargin = 200;
    /**
     * 滑道的高度
     */
    public int trackWidth = 20;
    /**
     * 滑条的高度
     */
    public int progressWidth = 20;
    /**
     * 底部文字的大小
     */
    public int bottomTextSize = 50;
    /**
     * 底部文字的颜色
     */
    public int bottomTextColor = Color.BLACK;
    /**
     * 滑道的背景色
     */
    public int trackColor = Color.rgb(61, 82, 89);

    /**
     * Tint for the itemShine layer of a layer-list thumb while enabled.
     */
    public int itemShineColor = Color.rgb(61, 82, 89);
    /**
     * 滑条的颜色
     */
    public int progressColor = Color.rgb(90, 189, 220);

    /**
     * 拖动圆点的资源
     */
    public Drawable thumbDrawable;

    /**
     * Pixels by which the track and progress bar extend past the thumb-center path at both ends.
     */
    public int thumbOffset = 0;


    public Drawable disabledThumbDrawable;

    public Drawable pressedThumbDrawable;

    /**
     * 是否显示数值
     */
    public boolean showValue;
    /**
     * 显示数值文本的大小
     */
    public int valueTextSize = 50;
    /**
     * 显示数值文本的颜色
     */
    public int valueTextColor = Color.WHITE;

    /**
     * 数值文本的偏移量
     */
    public int valueOffset = 0;

    /**
     * Widget-level enable flag, separate from View.isEnabled(); it picks the thumb bitmap, the bar
     * color and the thumb tint, and when false the view ignores touches.
     */
    public boolean enable = true;

    /**
     * True when the last ACTION_DOWN landed in the vertical band around the thumb; only then do
     * moves change the position.
     */
    public boolean touchingThumb = true;

    public Context context;

    public Paint trackPaint;

    public Paint bottomTextPaint;

    public String bottomText = "";

    /**
     * 滑条
     */
    public Paint progressPaint;
    /**
     * 用于显示当前滑动值的画笔
     */
    public Paint valuePaint;

    /**
     * 字体基线相关信息
     */
    public Paint.FontMetrics fontMetrics;
    /**
     * 当前滑动的角度
     */
    public float currentDegrees;
    /**
     * 上一次触屏时的位置
     */
    public float lastRawY;
    /**
     * 上一次触屏时的位置
     */
    public float lastRawX;

    /**
     * 滑条滑动状态
     */
    public boolean sliding;
    /**
     * 主圆点的中心位置距离View顶部的y值
     */
    public int thumbCenterY;
    /**
     * 当前滑动的值
     */
    public int currentValue;
    /**
     * 滑道长
     */
    public int trackLength;

    /**
     * Receives the flag and the 0..100 percentage after each applied drag step.
     */
    public OnProgressListener progressListener;

    public String valueText = "";

    public int minValue = -15;

    public int maxValue = 15;

    public boolean showSign = true; //    make true if positive values must be preceded by a plus sign , example : +15

    /**
     * Height of the rasterised normal thumb, set by loadDrawables; layout subtracts it so the
     * whole thumb stays between the margins.
     */
    public int thumbHeight;

    public RectF trackRect = new RectF();

    public RectF progressRect = new RectF();

    /**
     * Caller-chosen tag passed back through the listener so one listener can tell several bars
     * apart.
     */
    public int flag;

    public Bitmap thumbBitmap, disabledThumbBitmap, pressedThumbBitmap;

    /**
     * Identity matrix; the thumb position comes from the canvas translation instead.
     */
    public Matrix drawMatrix = new Matrix();

    public MyEqualizerSeekBar(Context context, AttributeSet attrs) {

        super(context, attrs, 0);

        this.context = context;

        // Attributes are read by index from Styleable.MyEQSeekBar, each falling back to the
        // default given beside it when unset.
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, Styleable.MyEQSeekBar, 0, 0);

        topMargin = (int) typedArray.getDimension(19, 100);
        bottomMargin = (int) typedArray.getDimension(2, 100);
        trackWidth = (int) typedArray.getDimension(1, 20);
        textOffset = (int) typedArray.getDimension(4, 0);
        progressWidth = (int) typedArray.getDimension(6, 20);

        bottomText = typedArray.getString(3);
        bottomTextSize = (int) typedArray.getDimension(13, 50);
        bottomTextColor = typedArray.getColor(12, Color.BLACK);

        trackColor = typedArray.getColor(0, Color.rgb(61, 82, 89));
        itemShineColor = typedArray.getColor(18, Color.rgb(61, 82, 89));

        progressColor = typedArray.getColor(5,
                Color.rgb(90, 189, 220));

        thumbDrawable = typedArray.getDrawable(14);
        thumbOffset = (int) typedArray.getDimension(16, 0);

        disabledThumbDrawable = typedArray.getDrawable(20);
        pressedThumbDrawable = typedArray.getDrawable(15);

        showValue = typedArray.getBoolean(7, false);
        valueTextColor = typedArray.getColor(10, Color.WHITE);
        valueTextSize = (int) typedArray.getDimension(11, 50);
        valueOffset = (int) typedArray.getDimension(9, 0);

        // read but not used
        typedArray.getDimension(17, 100);
        typedArray.recycle();



        // A missing attribute yields null, normalised here to an empty caption.
        if (TextUtils.isEmpty(bottomText)) {
            bottomText = "";
        }

        // Runs before the paints are built so thumbHeight is known; a layer-list thumb is tinted
        // for the enable state as it stands now.
        loadDrawables();

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setTextSize(10);


        progressPaint = new Paint();
        //抗锯齿
        progressPaint.setAntiAlias(true);
        //防抖动
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(10);
        progressPaint.setShader(null);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setShadowLayer(10, 10, 10, Color.RED);
        progressPaint.setColor(Color.BLUE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);


        bottomTextPaint = new Paint();
        bottomTextPaint.setDither(true);
        bottomTextPaint.setColor(bottomTextColor);
        bottomTextPaint.setTextSize(bottomTextSize);
        bottomTextPaint.setStyle(Paint.Style.FILL);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new Paint();
        valuePaint.setDither(true);
        valuePaint.setColor(valueTextColor);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        // Cached once here; a later change to valueTextSize does not update this paint or these
        // metrics.
        fontMetrics = valuePaint.getFontMetrics();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-rasterising on every draw lets the thumb tints follow setEnable.
        loadDrawables();
        // The track runs from the thumb center at its highest point (topMargin plus half the
        // thumb) to the thumb center at its lowest, widened by thumbOffset at each end and
        // centered horizontally.
        trackRect.set((getWidth() - trackWidth) / 2,
                topMargin + thumbHeight / 2 - thumbOffset,
                (getWidth() + trackWidth) / 2,
                getParentHeight() - bottomMargin - thumbHeight / 2 + thumbOffset);
        // Distance the thumb's top edge can travel. Example: height 1000, topMargin 100,
        // bottomMargin 200 and thumbHeight 60 give 1000 - 60 - 200 - 100 = 640.
        trackLength = getParentHeight() - thumbHeight - bottomMargin - topMargin;
        //绘制滑道
        trackPaint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, trackWidth / 2, trackWidth / 2, trackPaint);

        //当前选择并启用圆点且不高亮
        trackPaint.setColor(enable ? progressColor : trackColor);
        //当前非可选择或者不启用圆点

        progressRect.set((getWidth() - progressWidth) / 2,
                topMargin + thumbHeight / 2 + (100 - currentDegrees) * trackLength / 100 - thumbOffset,
                (getWidth() + progressWidth) / 2,
                getParentHeight() - bottomMargin - thumbHeight / 2 + thumbOffset);

        // The bar's top follows the thumb center: with trackLength 640 and currentDegrees 25 it
        // sits 0.75 * 640 = 480 px below the track's top end. trackPaint is set to progressColor
        // when enabled and to trackColor when disabled, so a disabled bar blends into the track.
        canvas.drawRoundRect(progressRect, progressWidth / 2, progressWidth / 2, trackPaint);

        float x = getWidth() / 2;
        // Caption baseline is halfway into the bottom margin, shifted by textOffset.
        float y = getParentHeight() - bottomMargin / 2 + textOffset;

        //draw bottomText
        if (bottomText != null) {
            canvas.drawText(bottomText, x, y, bottomTextPaint);
        }

        // Saved so the thumb translation below can be undone before the value label is drawn in
        // view coordinates.
        canvas.save();

        Bitmap bitmap;

        // Kept for touch hit testing. With the numbers above and currentDegrees 25: 30 +
        // (int)(0.75 * 640 + 100) = 30 + 580 = 610.
        thumbCenterY = thumbHeight / 2 + (int) ((100 - currentDegrees) / 100 * trackLength + topMargin);

        if (enable) {
            // Moves the origin to the thumb's top-left corner: centered horizontally, with its top
            // at topMargin plus the unfilled share of trackLength.
            canvas.translate(getWidth() / 2 - thumbBitmap.getWidth() / 2, topMargin + (100 - currentDegrees) / 100 * trackLength);
            // The pressed bitmap is shown for the whole touch, from ACTION_DOWN until up or
            // cancel.
            if (sliding) {
                bitmap = pressedThumbBitmap;
            } else {
                bitmap = thumbBitmap;
            }
        } else {
            canvas.translate(getWidth() / 2 - disabledThumbBitmap.getWidth() / 2, topMargin + (100 - currentDegrees) / 100 * trackLength);
            bitmap = disabledThumbBitmap;
        }


        canvas.drawBitmap(bitmap, drawMatrix, null);


        //绘制滑动中的数值显示
        if (showValue && sliding) {

            // A restore happens in both branches, so the earlier save is always balanced.
            canvas.restore();

            //当前位置
            float mx = getWidth() / 2;
            float my = thumbCenterY - thumbHeight / 2;

            float textHeight = fontMetrics.bottom - fontMetrics.top;
            float temp = my - textHeight;
            // The label baseline is one text height above the thumb's top but never less than
            // topMargin plus one text height, so near the top it stops instead of leaving the
            // view.
            if (temp < topMargin + textHeight) {
                temp = topMargin + textHeight;
            }
            my = temp;

            canvas.drawText(valueText, mx, my + valueOffset, valuePaint);
        } else {
            canvas.restore();
        }
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed while disabled, so they do not fall through to views below.
        if (!isEnabled() || !enable) {
            return true;
        }
        // Requested on every event so a scrolling parent does not take over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                lastRawX = event.getRawX();
                // A press counts as on the thumb when it lies within half the thumb height plus 30
                // px above or below the thumb center; elsewhere it only shows the pressed state.
                if (event.getY() > thumbCenterY + thumbHeight / 2 + 30 || event.getY() < thumbCenterY - thumbHeight / 2 - 30) {
                    touchingThumb = false;
                } else {
                    touchingThumb = true;
                }
                sliding = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // lastRawX is set only on ACTION_DOWN, so this measures total horizontal travel
                // from the press; past 70 px an off-thumb gesture is handed back to the parent.
                if (Math.abs(lastRawX - event.getRawX()) > 70 && !touchingThumb) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (touchingThumb) {
                    // Movement is scaled by the full view height, not trackLength: dragging up 50
                    // px on a 1000 px view adds 50 / 1000 * 100 = 5.
                    currentDegrees = currentDegrees + (lastRawY - event.getRawY()) * 1.0f / getParentHeight() * 100;
                    if (currentDegrees > 100) {
                        currentDegrees = 100;
                    }
                    if (currentDegrees < 0) {
                        currentDegrees = 0;
                    }

                    //更新当前滑动值
                    if (showValue) {
                        // Computed only while showValue is on; otherwise currentValue keeps its
                        // last value. The cast truncates toward zero. With min -15 and max 15, 60
                        // gives -15 + (int)18.0 = 3, shown as "+3" when showSign is set, and 10
                        // gives -15 + 3 = -12; zero gets no sign.
                        currentValue = minValue + (int) (currentDegrees / 100 * (maxValue - minValue));
                        valueText = "" + currentValue;
                        if (currentValue > 0) {
                            valueText = (showSign ? "+" : "") + currentValue;
                        }
                    }

                    if (progressListener != null) {
                        progressListener.onProgressChanged(flag, currentDegrees);
                    }
                    // Updated after each applied step so the next move adds only new movement.
                    lastRawY = event.getRawY();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                sliding = false;
                invalidate();
                break;

            default:
                // Any other action clears sliding without a redraw.
                sliding = false;
                break;
        }
        return true;
    }

    /**
     * Returns this view's own height, on which all vertical geometry is based.
     */
    private int getParentHeight() {
        return getHeight();
    }

    /**
     * Takes effect on the next drag step; neither limit setter redraws or recomputes currentValue.
     */
    public void setCurrentValueMax(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setCurrentValueMin(int minValue) {
        this.minValue = minValue;
    }

    /**
     * Null is accepted; onDraw then skips the caption.
     */
    public void setBottomText(String bottomtext) {
        this.bottomText = bottomtext;
        invalidate();
    }

    public void setIsShowSign(boolean showsign) {
        showSign = showsign;
    }

    /**
     * Rasterises into a square sized from the display width, not from the drawable's own size: a
     * 1080 px wide display gives 1080 / 13 - 10 = 73 px. Non-opaque drawables get ARGB_8888 to
     * keep transparency, while opaque ones use RGB_565. A null drawable yields null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;

        int x = (width / 13) - 10;

        int intrinsicWidth = x;
        int intrinsicHeight = x;
        Bitmap bitmap = Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fills any unset thumb with the default equalizer thumb, tints the layer-list ones, then
     * rebuilds all three bitmaps and thumbHeight.
     */
    public final void loadDrawables() {

        if (thumbDrawable == null) {
            thumbDrawable = getResources().getDrawable(R.drawable.ic_thumb_equalizer);
        }
        if (disabledThumbDrawable == null) {
            disabledThumbDrawable = getResources().getDrawable(R.drawable.ic_thumb_equalizer);
        }
        if (pressedThumbDrawable == null) {
            pressedThumbDrawable = getResources().getDrawable(R.drawable.ic_thumb_equalizer);
        }

        // Thumbs that are layer lists containing itemShine and bg layers (such as
        // ic_thumb_equalizer) are tinted; other thumbs are rasterised as they are.
        for (Drawable thumb : new Drawable[]{thumbDrawable, disabledThumbDrawable, pressedThumbDrawable}) {
            if (!(thumb instanceof LayerDrawable)) {
                continue;
            }
            LayerDrawable lld = (LayerDrawable) thumb;
            Drawable shine = lld.findDrawableByLayerId(R.id.itemShine);
            Drawable bg = lld.findDrawableByLayerId(R.id.bg);
            if (shine == null || bg == null) {
                continue;
            }

            // SRC_ATOP recolours only the layer's opaque pixels, keeping its shape.
            if (enable) {
                shine.setColorFilter(itemShineColor, PorterDuff.Mode.SRC_ATOP);
                bg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            } else {
                shine.setColorFilter(getResources().getColor(R.color.switchdisable),
                        PorterDuff.Mode.SRC_ATOP);
                bg.setColorFilter(getResources().getColor(R.color.txtGray),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
        thumbBitmap = drawableToBitmap(thumbDrawable);

        disabledThumbBitmap = drawableToBitmap(disabledThumbDrawable);

        pressedThumbBitmap = drawableToBitmap(pressedThumbDrawable);

        // Taken from the normal thumb; all three bitmaps share the same square size, so the layout
        // holds for whichever one is drawn.
        thumbHeight = thumbBitmap.getHeight();
    }

    public float getCurrentDegrees() {
        return currentDegrees;
    }

    /**
     * Stored as given and redrawn without calling the listener; only the drag code clamps to
     * 0..100.
     */
    public void setCurrentDegrees(float currentDegrees) {
        this.currentDegrees = currentDegrees;
        invalidate();
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The redraw re-runs loadDrawables, which retints the thumbs for the new state.
     */
    public void setEnable(boolean isenable) {
        this.enable = isenable;
        invalidate();
    }

    /**
     * True from ACTION_DOWN until up, cancel or another non-move action.
     */
    public boolean getIsSliding() {
        return sliding;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface OnProgressListener {
        void onProgressChanged(int flag, float degree);
    }
}
