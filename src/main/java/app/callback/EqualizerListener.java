package app.callback;

/**
 * Two notifications: a whole-equalizer change, or one band set to a value.
 */
public interface EqualizerListener {
    void onEqualizerChanged();

    void onBandChanged(int band, int value);
}
