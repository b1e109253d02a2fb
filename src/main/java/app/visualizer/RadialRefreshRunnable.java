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
		CircleRefreshRunnable.refresh(renderer, renderer.lines, renderer.silence, renderer.view, renderer.refreshTask);
	}
}
