package app;

import com.musicplayer.volumnbooster.audioplayer.R;

/**
 * Attribute arrays of the custom views; each view reads its slots by index, in the order declared
 * in attrs.xml (names carry their index, so aapt and aapt2 keep that order).
 */
public final class Styleable {
    public static final int[] RotateStepBar = R.styleable.RotateStepBar;
    public static final int[] MyEQSeekBar = R.styleable.MyEQSeekBar;
    public static final int[] TickSeekBar = R.styleable.TickSeekBar;
}
