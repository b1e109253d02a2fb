/*
 * Holds default settings for a tick seek bar as public mutable fields: a 0 to 100 range, colors,
 * flags, ticks and label styling. Most defaults are plain initializers. Sizes that depend on
 * screen density are converted to pixels in the constructor through MediaUtils, so building an
 * instance needs a Context.
 */
package app.media;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class SeekBarStyle {

    /**
     * The default range is 0 to 100, and progress starts at the minimum.
     */
    public float maxValue = 100.0f;
    public float minValue = 0.0f;

    public float progress = 0.0f;
    public boolean showTicks = false;
    public boolean showLabels = false;
    public boolean snapToTicks = false;
    public boolean enabled = true;
    public boolean vertical = false;
    public int trackColor = Color.parseColor("#D7D7D7");
    public int progressColor = Color.parseColor("#FF4081");
    public boolean reversed = false;
    public int thumbColor = Color.parseColor("#FF4081");
    public int tickCount = 0;
    public int tickColor = Color.parseColor("#FF4081");
    public int strokeWidth;
    public int thumbRadius;
    public boolean animateThumb = true;
    public ColorStateList thumbTint = null;
    public Drawable thumbDrawable = null;
    public int thumbPadding = 0;
    public int labelColor = Color.parseColor("#FF4081");
    public int labelMargin;
    public String[] tickLabels = null;
    public int textPadding;
    public Typeface labelTypeface = Typeface.DEFAULT;
    public int labelTextSize;
    public ColorStateList trackTint = null;
    public int trackPadding = 0;
    public int labelPadding = 0;
    public int activeColor = Color.parseColor("#FF4081");
    public Drawable trackDrawable = null;
    public boolean touchable = false;
    public boolean autoHide = false;
    public ColorStateList secondaryTint = null;
    public boolean focusable = false;

    public SeekBarStyle(Context context) {
        // strokeWidth and thumbRadius are both converted from 2, and labelMargin from 10.
        strokeWidth = MediaUtils.getInstance().dpToPixelsForContext(context, 2.0f);
        thumbRadius = MediaUtils.getInstance().dpToPixelsForContext(context, 2.0f);
        labelMargin = MediaUtils.getInstance().dpToPixelsForContext(context, 10.0f);
        // 13sp converted to pixels
        textPadding = (int) (13.0f * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        // labelTextSize goes through dpToPixelsForContext with 14, while textPadding above is
        // scaled by scaledDensity directly.
        labelTextSize = MediaUtils.getInstance().dpToPixelsForContext(context, 14.0f);
    }
}
