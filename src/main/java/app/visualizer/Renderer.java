package app.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.player.core.visualizer.VisualizerManager;

/**
 * One render style of VisualizerView: it turns FFT data into lines and draws them.
 */
public interface Renderer extends VisualizerManager.Listener {
    void computeLines(float[] fft, float[] waveform);

    void setAnimating(boolean animating);

    int getStyleId();

    void onBoundsChanged(Rect bounds);

    void onDraw(Canvas canvas);

    void stop();

    @Override
    default void onFftData(float[] fft, float[] waveform) {
        computeLines(fft, waveform);
    }

    @Override
    default void setActive(boolean active) {
        setAnimating(active);
    }
}
