/*
 * One-shot layout listener that stores the LinearLayout's height in heights[0] of the shared
 * array.
 */
package app.album.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class LayoutHeightListener5 implements ViewTreeObserver.OnGlobalLayoutListener {
	public final LinearLayout layout;
	public final int[] heights;

	public LayoutHeightListener5(GenreSongsFragment songListFragment, LinearLayout layout, int[] heights) {
		this.layout = layout;
		this.heights = heights;
	}

	@Override
	public void onGlobalLayout() {
		// It unregisters before reading, so only the first layout pass records a height.
		layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		heights[0] = layout.getHeight();
	}
}
