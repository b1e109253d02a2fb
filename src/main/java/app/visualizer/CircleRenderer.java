/*
 * Draws the spectrum as a rotating ring of 96 radial spokes around a central circle. computeLines
 * maps the input to per-spoke magnitudes and builds three line arrays: the spokes, an outer
 * outline joining the spoke tips, and an inner outline joining the spoke roots. It also advances
 * the rotation. onDraw draws these arrays rotated about the bounds center, and it shows nothing
 * until onBoundsChanged has copied the bounds and filled them. setAnimating and stop only post or
 * cancel refreshTask on the view.
 */
package app.visualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;

import app.media.MediaUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.visualizerView.VisualizerView;

public class CircleRenderer implements Renderer {
	public VisualizerView view;
	public Paint paint;
	public float strokeWidth;
	public Rect bounds;
	public int barCount = 32 * 3;
	public float[] magnitudes;

	public float[] innerLines, middleLines, outerLines;
	public float[][] unitCircle;
	public float rotation;
	public float circleRadius;
	public final float[] silence = new float[1];
	
	public Runnable refreshTask = new CircleRefreshRunnable(this);

	public CircleRenderer(VisualizerView visualizerView) {
		view = visualizerView;
        strokeWidth = MediaUtils.getInstance().dpToPixelsContext(MusicPlayerApplication.appContext, 2);
        bounds = new Rect();

    	// Create render paints
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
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
		return 1;
	}

    @Override
    public void onBoundsChanged(Rect new_bounds) {
        bounds.set(new_bounds);
        // update with empty heights
		computeLines(silence, silence);
        
        // The first and last gradient colors match, so the sweep closes without a visible seam.
        paint.setShader(new SweepGradient(new_bounds.centerX(), new_bounds.centerY(),
                new int[] { 0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E, 0xFFFA0F0F },
                new float[] { 0, .25f, .75f, 1 }));
    }

	@Override
	public void onDraw(Canvas canvas) {
        if (outerLines != null) {
        	canvas.save();
            // Turns by the angle that computeLines advances one degree per call. save and restore
            // keep the turn from affecting later drawing on the canvas.
            canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLines(middleLines, paint);
            canvas.drawLines(innerLines, paint);
            canvas.drawLines(outerLines, paint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleRadius, paint);
            canvas.restore();
        }
	}

	@Override
	public void computeLines(float[] fft, float[] waveform) {
        // Extract the magnitudes
        if (magnitudes == null || magnitudes.length != barCount) {
            magnitudes = new float[barCount];
        }
        for (int i = 0; i < barCount; i++) {
            magnitudes[i] = Math.abs(fft[i % fft.length]);
        }
        if (fft.length == 513) {
            for (int i = 0; i < barCount; i++) {
                // Every eighth bar reads a low bin, 5 plus i/8: i=0 reads 5 and i=88 reads 16. The
                // other 84 bars walk bins 21 to 104 in order: i=1 reads 21, i=7 reads 27 and i=9
                // reads 28.
                int sampleIdx = i % 8 == 0 ? 5 + i / 8 : 20 + 7 * (i / 8) + i % 8;
                // The largest index, 104, stays within the 513 bins, so each bar reads its own bin.
                float val = Math.min(0.60f, fft[sampleIdx]);
                // The value is clamped to 0.6, then compressed: 0.1 becomes 0, 0.4 becomes 0.2 and
                // 0.55 becomes 0.165.
                if (val < 0.2f) val = 0;
                else if (val < 0.5f) val = 0.5f * val;
                else val = 0.3f * val;
                magnitudes[i] = val;
            }
            SpectrumUtils.smooth(magnitudes, 2);
        } else {
            for (int i = 0; i < barCount; i++) {
                // Any other length, such as the silence array, passes its values straight through,
                // so silence gives every bar its one value.
                magnitudes[i] = fft[i % fft.length];
            }
        }

        // Initialize the line coords structure
        if (outerLines == null || outerLines.length != 4 * barCount) {
        	outerLines = new float[4 * barCount];
        }
        float[] outer = outerLines;
        if (innerLines == null || innerLines.length != 4 * barCount) {
        	innerLines = new float[4 * barCount];
        }
        float[] inner = innerLines;
        if (middleLines == null || middleLines.length != 4 * barCount) {
        	middleLines = new float[4 * barCount];
        }
        float[] middle = middleLines;

        // Update the line vertices
        // Caches the normalized unit cords for optimization
        if (unitCircle == null || unitCircle.length != barCount) {
            unitCircle = new float[barCount][2];
            for (int i = 0; i < barCount; i++) {
                // Point i sits at angle 2π(i+1)/barCount, so the last point lands on 2π. Index 0
                // holds the sine and index 1 the cosine, and the table is rebuilt only when
                // barCount changes.
                float angle = (float) (2 * Math.PI * (i + 1) / barCount);
                unitCircle[i][0] = (float) Math.sin(angle);
                unitCircle[i][1] = (float) Math.cos(angle);
            }
        }
        
        final float[][] unit = unitCircle;
        // bounds is an integer Rect, so the halving is integer division: a 301 by 400 area gives
        // 150. That value in turn gives a midRadius of 102 and an ampRadius of 60.
        final float localRadius = Math.min(bounds.width(), bounds.height()) / 2;
        final float midRadius = localRadius * (1 - .32f);
        final float ampRadius = localRadius * 0.4f;
        final float centerX = bounds.centerX();
        final float centerY = bounds.centerY();

        for (int i = 0; i < barCount; i++) {
            // The modulo links the last bar back to bar 0, so both outlines close into rings.
            int nextIdx = (i + 1) % barCount;
            float sin1 = unit[i][0], cos1 = unit[i][1];
            float value1 = magnitudes[i] * ampRadius;
            float sin2 = unit[nextIdx][0], cos2 = unit[nextIdx][1];
            float value2 = magnitudes[nextIdx] * ampRadius;

            // With magnitude 0.2 and ampRadius 60, value1 is 12, so the spoke runs from radius 90
            // to 114 along its angle.
            float x1a = centerX + (midRadius + value1) * cos1;
            float y1a = centerY + (midRadius + value1) * sin1;
            float x1b = centerX + (midRadius - value1) * cos1;
            float y1b = centerY + (midRadius - value1) * sin1;
            float x2a = centerX + (midRadius + value2) * cos2;
            float y2a = centerY + (midRadius + value2) * sin2;
            float x2b = centerX + (midRadius - value2) * cos2;
            float y2b = centerY + (midRadius - value2) * sin2;

            int idx = i * 4;
            middle[idx] = x1a;
            middle[idx + 1] = y1a;
            middle[idx + 2] = x1b;
            middle[idx + 3] = y1b;

            // The outer line joins the outer ends of spoke i and the next spoke. The inner line
            // does the same with the inner ends.
            outer[idx] = x1a;
            outer[idx + 1] = y1a;
            outer[idx + 2] = x2a;
            outer[idx + 3] = y2a;

            inner[idx] = x1b;
            inner[idx + 1] = y1b;
            inner[idx + 2] = x2b;
            inner[idx + 3] = y2b;
        }

        // The center circle grows with the first magnitude: midRadius 102 gives 40.8 at magnitude
        // 0 and 61.2 at magnitude 0.5.
        circleRadius = midRadius * 0.4f * (1 + magnitudes[0]);
        rotation = (rotation + 1) % 360;
	}
	
	@Override
	public void stop() {
        view.removeCallbacks(refreshTask);
	}

}
