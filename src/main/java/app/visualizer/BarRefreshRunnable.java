/*
 * Settles a BarRenderer after animation stops. Each run recomputes the bars from silent input and
 * requests a redraw. It then reposts itself every 120 ms until no bar's bottom vertex lies below
 * the bounds center.
 */
package app.visualizer;

public class BarRefreshRunnable implements Runnable {

	public final BarRenderer renderer;
	
	public BarRefreshRunnable(BarRenderer renderer2) {
		renderer = renderer2;
	}
	
	@Override
	public void run() {
		boolean finished = true;
        if (renderer.lineCoords != null) {
        	// Keep refreshing while any bar still reaches below the center
        	for (int i=0; i<renderer.lineCoords.length/4; i++) {
        		if (renderer.lineCoords[i*4 + 3] > renderer.bounds.centerY()) {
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
