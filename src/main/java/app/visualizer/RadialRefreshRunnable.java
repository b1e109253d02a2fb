package app.visualizer;

/**
 * Posted once animation stops: recomputes with silence every 120 ms until every spoke has shrunk
 * to its start on the middle circle.
 */
public class RadialRefreshRunnable implements Runnable {

	public final RadialRenderer renderer;

	public RadialRefreshRunnable(RadialRenderer renderer2) {
		renderer = renderer2;
	}

	@Override
	public void run() {
		float[] spokes = renderer.lines;
		if (spokes == null) return;
		for (int i = 0; i < spokes.length; i += 4) {
			if (spokes[i] != spokes[i + 2] || spokes[i + 1] != spokes[i + 3]) {
				renderer.computeLines(renderer.silence, renderer.silence);
				renderer.view.postInvalidate();
				renderer.view.postDelayed(renderer.refreshTask, 120L);
				return;
			}
		}
	}
}
