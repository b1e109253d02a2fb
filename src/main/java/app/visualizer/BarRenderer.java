/*
 * Draws the spectrum as a row of round-capped vertical bars, mirrored about the vertical center of
 * their bounds. onBoundsChanged must run first: it sets the gradient, barCount and bounds, then
 * calls computeLines to fill lineCoords. onDraw hands lineCoords to Canvas.drawLines, one segment
 * per bar. setAnimating and stop only post or cancel refreshTask, which reads silence, lineCoords
 * and bounds from this object.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.media.MediaUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.visualizerView.VisualizerView;

public class BarRenderer implements Renderer {
	
	public VisualizerView view;
	public int barCount;
	public float gap;
	public float barWidth;
	public float[] barHeights;
	public float[] lineCoords;
	public final float[] silence = new float[1];
	public Paint paint;
	public RectF bounds;
	public Runnable refreshTask = new BarRefreshRunnable(this);

	@Override
	public void computeLines(float[] spectrum, float[] waveform) {
		// Extract bar heights
		if (barHeights == null || barHeights.length != barCount) {
			barHeights = new float[barCount];
		}

		// Bar i takes spectrum[i % spectrum.length], so the one-element silence array sets every
		// bar to its single value. An empty array would throw ArithmeticException from the modulo.
		for (int i = 0; i < barCount; i++) {
			// Repeat the spectrum values across all bars
			barHeights[i] = spectrum[i % spectrum.length];
		}

		// Ensure vertices for drawing
        // lineCoords contains 4 coordinates for each spectra bar
        if (lineCoords == null || lineCoords.length != 4 * barCount) {
            lineCoords = new float[4 * barCount];
        }

        // Place each bar symmetrically around the vertical center
        final float centerVertical = bounds.centerY();
        final int concentrateValue = 1;
        SpectrumUtils.smooth(barHeights, concentrateValue);
        for (int i = 0; i < barCount; i++) {
            // Bars are spaced by barWidth plus gap and centered on xi. With gap 3 and barWidth 6,
            // bar 0 sits at left+3 and bar 1 at left+12.
            float xi = bounds.left + (barWidth / 2 + (gap + barWidth) * i);
            // Top vertex
            lineCoords[4 * i] = xi;
            lineCoords[4 * i + 1] = centerVertical
                            - barHeights[i] * bounds.height() / 2;
            // Bottom vertex
            lineCoords[4 * i + 2] = xi;
            lineCoords[4 * i + 3] = centerVertical + barHeights[i]
                            * bounds.height() / 2;
        }
	}

	public BarRenderer(VisualizerView visualizerView) {
        view = visualizerView;
        gap = MediaUtils.getInstance().dpToPixelsContext(MusicPlayerApplication.appContext, 1.0f);
        barWidth = gap * 2;
        bounds = new RectF();

    	// Create render paints
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(barWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void setAnimating(boolean is_animating) {
       if (is_animating) {
           view.removeCallbacks(refreshTask);
       } else {
           view.postDelayed(refreshTask, 120L);
       }
	}

	@Override
	public int getStyleId() {
		return 2;
	}

	@Override
	public void onBoundsChanged(Rect bounds2) {
        LinearGradient lg = new LinearGradient(bounds2.left, 0, bounds2.right, 0, new int[] { 0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E }, new float[] { 0, .5f, 1 }, Shader.TileMode.CLAMP);
        paint.setShader(lg);
        // Flooring (width + gap) / (gap + barWidth) gives the most bars whose widths and inner
        // gaps fit. For example, width 300, gap 3 and barWidth 6 give 303/9 = 33.67, so 33 bars
        // filling 294 pixels.
        final int barNum = (int) ((bounds2.width() + gap) / (gap + barWidth) * 10) / 10;
        barCount = barNum;
        // Insets a quarter of the height at the top and bottom, so a bar of height 1 spans the
        // middle half of the view. A view 200 tall starting at 0 gets bounds from 50 to 150.
        bounds.set(bounds2.left, bounds2.top + (bounds2.height() - bounds2.height() * .5f) / 2,
        		bounds2.right, bounds2.bottom - (bounds2.height() - bounds2.height() * .5f) / 2);
        // calculate with an empty fft
        computeLines(silence, silence);
	}

	@Override
	public void onDraw(Canvas canvas) {
        if (lineCoords != null) {
        	paint.setAlpha(0xFF);
        	canvas.drawLines(lineCoords, paint);
        }
	}

	@Override
	public void stop() {
        view.removeCallbacks(refreshTask);
	}
}
