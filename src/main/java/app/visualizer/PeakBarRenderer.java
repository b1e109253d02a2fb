/*
 * Draws the spectrum as a centered row of bars. Each bar has a short peak segment that falls with
 * growing speed onto it, and a half-alpha reflection below. onBoundsChanged sets barCount, the
 * three layout rectangles and the gradient, then computeLines turns levels into three line arrays
 * that share x values per bar, and onDraw draws them. fallCounts and the previous topLayer carry
 * peak motion between calls, so each call advances every fall by one step.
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

public class PeakBarRenderer implements Renderer {
	public VisualizerView view;
    public Paint paint;
    public RectF peakBounds, barBounds, baseBounds;
    
    public int barCount;
    public float gap;
    public float barWidth;
    public float segmentGap;
    public float segmentSize;
    public float fallSpeed;
    public float peakLift;
    public float minLevel;
    
    public float[] levels;
    public int[] fallCounts;

    public float[] topLayer;
    public float[] middleLayer;
    public float[] bottomLayer;
	public final float[] silence = new float[1];
	
	public Runnable refreshTask = new LayerRefreshRunnable(this);

	@Override
	public void computeLines(float[] fft, float[] waveform) {
        // Ensure the level buffer
        if (levels == null || levels.length != barCount) {
        	levels = new float[barCount];
        }
        
        if (fft.length == 513) {
            float ctrLevel = 0.30f * fft[5];
            int halfFreq = fft.length - 6;
            // For 1 to 513 bars this equals 513.
            int progFftIdx = (int) Math.ceil(barCount / (float) fft.length) * fft.length;
            for (int i = 0; i < barCount; i++) {
                int fftIdx = i - barCount / 2;
                // Centers the bins on the middle bar. With 25 bars, bars 0 to 5 read bins 501 to
                // 506, bars 6 to 11 read bins 0 to 5, and bars 12 to 24 read bins 12 to 24. Each
                // level also adds 0.3 of bin 5.
                fftIdx = fftIdx < 0 ? fftIdx + progFftIdx : fftIdx + progFftIdx + 6;
                levels[i] = ctrLevel + 0.7f * fft[fftIdx % halfFreq];
            }
            SpectrumUtils.smooth(levels, 1);
        } else {
            for (int i = 0; i < barCount; i++) {
                levels[i] = fft[i % fft.length];
            }
        }

        // Initialize the line coords structure
        if (topLayer == null || topLayer.length != 4 * barCount) {
        	topLayer = new float[4 * barCount];
        }
        float[] top = topLayer;
        if (middleLayer == null || middleLayer.length != 4 * barCount) {
        	middleLayer = new float[4 * barCount];
        }
        float[] middle = middleLayer;
        if (bottomLayer == null || bottomLayer.length != 4 * barCount) {
        	bottomLayer = new float[4 * barCount];
        }
        float[] bottom = bottomLayer;

        if (fallCounts == null || fallCounts.length != barCount) {
        	fallCounts = new int[barCount];
        }
        int[] falls = fallCounts;
        
        for (int i = 0; i < barCount; i++) {
            float xi = barBounds.left + (barWidth / 2 + (gap + barWidth) * i);

            // Same x for every layer
            top[i * 4] = xi;
            top[i * 4 + 2] = xi;
            middle[i * 4] = xi;
            middle[i * 4 + 2] = xi;
            bottom[i * 4] = xi;
            bottom[i * 4 + 2] = xi;

            // The bar rises from baseBounds.bottom by the level times barBounds.height, but never
            // by less than peakLift. A height of 126 and a level of 0.5 put the top 63 pixels up,
            // while silence gives just peakLift.
            float base = baseBounds.bottom - Math.max(barBounds.height() * levels[i], peakLift);
            middle[i * 4 + 1] = base;
            middle[i * 4 + 3] = baseBounds.bottom;

            bottom[i * 4 + 1] = peakBounds.top;
            // The reflection hangs down from peakBounds.top by at least minLevel.
            bottom[i * 4 + 3] = peakBounds.top + Math.max(minLevel, peakBounds.height() * levels[i]);

            // The peak falls with growing speed until it lands on the bar
            float peak = top[i * 4 + 3] + 3 * falls[i] * falls[i];
            if (falls[i] > 1) {
                peak -= 3 * (falls[i] - 1) * (falls[i] - 1);
            }
            // Zero catches a freshly allocated array. A peak that passes fallSpeed above the bar
            // top, or is overtaken by a rising bar, snaps to that spot and restarts its count. For
            // example, a previous value of 100 with f=2 gives 109, which snaps to 105 when base is
            // 117 and fallSpeed is 12.
            if (peak == 0 || peak > base - fallSpeed) {
                peak = base - fallSpeed;
                falls[i] = 0;
            } else {
                falls[i]++;
            }
            top[i * 4 + 3] = peak;
            top[i * 4 + 1] = peak - segmentSize;
        }
	}
	
	public PeakBarRenderer(VisualizerView visualizerView) {
        view = visualizerView;
        gap = MediaUtils.getInstance().dpToPixelsContext(MusicPlayerApplication.appContext, 1);
        barWidth = gap * 5;
        segmentGap = gap * 3;
        segmentSize = gap;
        fallSpeed = gap * 6;
        peakLift = segmentGap;
        minLevel = gap;
        barBounds = new RectF();
        baseBounds = new RectF();
        peakBounds = new RectF();

    	// Create render paints
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(barWidth);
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
		return 0;
	}

	@Override
	public void onBoundsChanged(Rect bounds) {
        LinearGradient lg = new LinearGradient(bounds.left, 0, bounds.right, 0, new int[] { 0xFFFA0F0F, 0xFFF5DC1D, 0xFF10684E }, new float[] { 0, .5f, 1 }, Shader.TileMode.CLAMP);
        paint.setShader(lg);

        barCount = (int) ((bounds.width() + gap) / (gap + barWidth) * 10) / 10;

        float splitY = .75f * bounds.height() + bounds.top;
        // Centers the row: a width of 300 holding 25 bars of 10 with gaps of 2 uses 298 pixels, so
        // the row starts 1 pixel in.
        float left = bounds.left + (bounds.width() - barCount * barWidth - (barCount - 1) * gap) / 2;
        peakBounds.set(left, splitY, bounds.right, bounds.bottom);
        // With silent input a peak rests at baseBounds.bottom minus peakLift and fallSpeed, which
        // equals this bottom edge.
        barBounds.set(left, bounds.top, bounds.right, splitY - segmentGap - fallSpeed - peakLift);
        baseBounds.set(left, bounds.top + segmentSize + fallSpeed, bounds.right, splitY - segmentGap);

        // Update with empty data
        computeLines(silence, silence);
	}

	@Override
	public void onDraw(Canvas canvas) {
        if (topLayer != null) {
        	paint.setAlpha(0xFF);
    		canvas.drawLines(topLayer, paint);
        }
        if (middleLayer != null) {
        	paint.setAlpha(0xFF);
            canvas.drawLines(middleLayer, paint);
        }
        if (bottomLayer != null) {
        	// Half alpha draws the lower layer as a faded reflection.
        	paint.setAlpha(0x80);
    		canvas.drawLines(bottomLayer, paint);
        }
	}

	@Override
	public void stop() {
        view.removeCallbacks(refreshTask);
	}
}
