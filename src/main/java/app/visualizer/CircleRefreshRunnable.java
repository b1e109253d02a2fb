package app.visualizer;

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
		float[] spokes = renderer.middleLines;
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
