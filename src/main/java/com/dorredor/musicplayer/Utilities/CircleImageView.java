package com.dorredor.musicplayer.Utilities;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Album art clipped to a circle (the player's disc, a square view).
 */
public class CircleImageView extends ImageViewRounded {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        corner = 2f;
    }
}
