package com.dorredor.musicplayer.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * List-row artwork with rounded corners (a sixth of the shorter side).
 */
public class ImageViewRounded extends ImageView {
    public final Path clip = new Path();
    public final RectF bounds = new RectF();
    /** the corner radius is the shorter side over this */
    public float corner = 6f;

    public ImageViewRounded(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / corner;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
