package app.visualizer;

import android.view.View;

/**
 * Posted once animation stops: recomputes with silence every 120 ms until every spoke of the ring
 * has shrunk to a point.
 */
public class CircleRefreshRunnable implements Runnable {

	public final CircleRenderer renderer;

	public CircleRefreshRunnable(CircleRenderer renderer2) {
		renderer = renderer2;
	}

	@Override
	public void run() {
		refresh(renderer, renderer.middleLines, renderer.silence, renderer.view, renderer.refreshTask);
	}

	/** One step for either spoke renderer: recompute with silence and post again while any spoke is longer than a point. */
	static void refresh(Renderer renderer, float[] spokes, float[] silence, View view, Runnable again) {
		if (spokes == null) return;
		for (int i = 0; i < spokes.length; i += 4) {
			if (spokes[i] != spokes[i + 2] || spokes[i + 1] != spokes[i + 3]) {
				renderer.computeLines(silence, silence);
				view.postInvalidate();
				view.postDelayed(again, 120L);
				return;
			}
		}
	}
}
