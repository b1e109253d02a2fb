package app.database;

/**
 * Built-in equalizer presets, ten band values each (31 Hz to 16 kHz, range -15 to 15), in the
 * order of R.array.equalizer_preset: Normal, Bass, Pure Voice, Classical, Dance, Flat, Folk,
 * Heavy Metal, Hip Hop, Jazz, Pop, Rock. DEFAULT_GAINS starts a custom preset.
 */
public class EqualizerDefaults {
    public static final float[] DEFAULT_GAINS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final float[] NORMAL_BANDS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final float[] PRESET_TWO_BANDS = {8, 7, 6, 4, 2, 0, 0, 0, 0, 0};
    public static final float[] PRESET_THREE_BANDS = {-4, -3, -2, 0, 3, 5, 5, 3, 0, -2};
    public static final float[] PRESET_FOUR_BANDS = {5, 4, 3, 2, -1, -1, 0, 2, 3, 4};
    public static final float[] PRESET_FIVE_BANDS = {6, 5, 3, 0, 1, 2, 4, 4, 2, 0};
    public static final float[] PRESET_SIX_BANDS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final float[] PRESET_SEVEN_BANDS = {3, 2, 1, 0, 0, 1, 2, 2, 0, -1};
    public static final float[] PRESET_EIGHT_BANDS = {4, 3, 2, 5, 8, 6, 3, 1, 0, 0};
    public static final float[] PRESET_NINE_BANDS = {5, 5, 4, 2, 0, 0, 1, 2, 2, 3};
    public static final float[] PRESET_TEN_BANDS = {4, 3, 2, 1, -2, -2, 0, 2, 4, 5};
    public static final float[] PRESET_ELEVEN_BANDS = {-1, 0, 1, 3, 5, 5, 3, 1, 0, -2};
    public static final float[] PRESET_TWELVE_BANDS = {5, 4, 3, 1, -1, -1, 1, 3, 4, 5};
}
