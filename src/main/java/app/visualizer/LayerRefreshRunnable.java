/*
 * Settles a PeakBarRenderer after animation stops. Each run recomputes with silent input, requests
 * a redraw, and reposts itself every 120 ms while any peak's lower end is still above
 * barBounds.bottom. That edge is where a silent peak comes to rest.
 */
package app.visualizer;

public class LayerRefreshRunnable implements Runnable {
	
	public final PeakBarRenderer renderer;
	
	public LayerRefreshRunnable(PeakBarRenderer renderer2) {
		renderer = renderer2;
	}
	
	@Override
	public void run() {
		boolean finished = true;
        if (renderer.topLayer != null) {
        	// Keep refreshing while any peak is still above the bar area bottom
        	for (int i=0; i<renderer.topLayer.length/4; i++) {
        		if (renderer.topLayer[i*4 + 3] < renderer.barBounds.bottom) {
        			finished = false;
        			break;
        		}
        	}

            if (finished == false) {
    			renderer.computeLines(renderer.silence, renderer.silence);
        		renderer.view.postInvalidate();
    			// repeat
            	renderer.view.postDelayed(renderer.refreshTask, 120L);
            }
        	
        }
	}
}
