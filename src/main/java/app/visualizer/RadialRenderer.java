/*
 * Draws the spectrum as 96 spokes pointing outward from a rotating circle, plus four rings that
 * grow from the center while fading in and out. computeLines maps the input to magnitudes and
 * writes one spoke per point into lines. It also sets the ring radius and advances the rotation
 * one degree. onDraw rotates the canvas by that angle, draws the spokes, and derives ring size and
 * alpha from the same rotation. onBoundsChanged copies the bounds and fills lines before the first
 * draw.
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

public class RadialRenderer implements Renderer {
	public VisualizerView view;
    public Paint paint;
    public Rect bounds;
    public float radius;
    public int pointCount = 32 * 3;
    public float[] circleOffsets = new float[] { 0, .25f, .5f, .75f };

    public float[] magnitudes;
    public float[] lines;
    public float[][] unitCircle;
	public final float[] silence = new float[1];
	public float rotation;
	public float strokeWidth;
	
	public Runnable refreshTask = new RadialRefreshRunnable(this);

	@Override
	public void computeLines(float[] fft, float[] waveform) {
        // Extract the radial points
        if (magnitudes == null || magnitudes.length != pointCount) {
        	magnitudes = new float[pointCount];
        }
        for (int i = 0; i < pointCount; i++) {
        	magnitudes[i] = Math.abs(fft[i % fft.length]);
        }
        if (fft.length == 513) {
            int halfFreq = fft.length - 5;
            int proFftIdx = (int) Math.ceil(pointCount / (float) fft.length) * fft.length;
            for (int i = 0; i < pointCount; i++) {
                int fftIdx = i + proFftIdx + 5;
                // Point i reads bin (i + 518) % 508, so points 0 to 95 read bins 10 to 105.
                float val = fft[fftIdx % halfFreq];
                // Shaping: 0.05 becomes 0.005, 0.2 becomes 0.26, 0.5 becomes 0.55, 0.8 stays as it
                // is, and anything above 0.95 is capped.
                if (val < .1f) val *= .1f;
                else if (val < .3f) val *= 1.3f;
                else if (val < .6f) val *= 1.1f;
                magnitudes[i] = Math.min(.95f, val);
            }
            SpectrumUtils.smooth(magnitudes, 3);
        } else {
            for (int i = 0; i < pointCount; i++) {
            	magnitudes[i] = fft[i % fft.length];
            }
        }

        // Initialize the point vertices structure
        if (lines == null || lines.length != 4 * pointCount) {
        	lines = new float[4 * pointCount];
        }
        float[] vert = lines;

        // Update the vertices
        // Caches the normalized unit cords for optimization
        if (unitCircle == null || unitCircle.length != pointCount) {
            unitCircle = new float[pointCount][2];
            for (int i = 0; i < pointCount; i++) {
                float angle = (float) (2 * Math.PI * (i + 1) / pointCount);
                unitCircle[i][0] = (float) Math.sin(angle);
                unitCircle[i][1] = (float) Math.cos(angle);
            }
        }

        final float[][] unit = unitCircle;
        final float localRadius = Math.min(bounds.width(), bounds.height()) / 2;
        final float midRadius = localRadius * (1 - .32f);
        final float ampRadius = localRadius * 0.4f;
        final float centerX = bounds.centerX();
        final float centerY = bounds.centerY();
        for (int i = 0; i < pointCount; i++) {
            float sin = unit[i][0], cos = unit[i][1];
            float value1 = magnitudes[i] * ampRadius;

            int idx = i * 4;
            // Each spoke starts on the midRadius circle and reaches out by magnitude times
            // ampRadius. A local radius of 150 gives 102 and 60, so magnitude 0.5 ends at 132.
            vert[idx] = centerX + midRadius * cos;
            vert[idx + 1] = centerY + midRadius * sin;
            vert[idx + 2] = centerX + (midRadius + value1) * cos;
            vert[idx + 3] = centerY + (midRadius + value1) * sin;
        }
        // The ring radius is 0.8 of midRadius, 81.6 for a midRadius of 102, so the rings stay
        // inside the spoke roots.
        radius = midRadius * .8f;
        rotation = (rotation + 1) % 360;
	}
	
	public RadialRenderer(VisualizerView visualizerView) {
		
        view = visualizerView;
        strokeWidth = MediaUtils.getInstance().dpToPixelsContext(MusicPlayerApplication.appContext, 3);
        bounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setAlpha(128);
        // Stroke style makes drawCircle produce outlines rather than filled discs.
        paint.setStyle(Paint.Style.STROKE);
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
		return 3;
	}

	@Override
	public void onBoundsChanged(Rect bounds2) {
        bounds.set(bounds2);

        // update with empty data
		computeLines(silence, silence);

        paint.setShader(new SweepGradient(bounds2.centerX(), bounds2.centerY(),
                                new int[] { 0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E, 0xFFFA0F0F },
                                new float[] { 0, .25f, .75f, 1 }));
	}

	@Override
	public void onDraw(Canvas canvas) {
        if (lines != null) {
        	canvas.save();

            paint.setStrokeWidth(strokeWidth);
            paint.setAlpha(0xFF);
            canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
            canvas.drawLines(lines, paint);

            // Rings use a one-pixel stroke; strokeWidth is reapplied at the start of each draw.
            paint.setStrokeWidth(1);

            // Expanding rings that fade in and out as the rotation advances
            float progress = rotation / 360 * 5;
            for (float offset : circleOffsets) {
                offset = progress + offset;
                offset = offset - (int) offset;
                paint.setAlpha((int) (0xFF * Math.sin(offset * Math.PI)));
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), offset * radius, paint);
            }

        	canvas.restore();
        }
	}

	@Override
	public void stop() {
        view.removeCallbacks(refreshTask);
		
	}
}
