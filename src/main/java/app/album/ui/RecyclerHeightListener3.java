/*
 * One-shot layout listener that writes the RecyclerView's height into heights[0] of the array
 * passed in; the fragment argument is not kept.
 */
package app.album.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHeightListener3 implements ViewTreeObserver.OnGlobalLayoutListener {
	public final RecyclerView recyclerView;
	public final int[] heights;

	public RecyclerHeightListener3(GenreSongsFragment songListFragment, RecyclerView recyclerView, int[] heights) {
		this.recyclerView = recyclerView;
		this.heights = heights;
	}

	@Override
	public void onGlobalLayout() {
		// Because it removes itself on the first callback, later relayouts leave the recorded
		// height unchanged.
		recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		heights[0] = recyclerView.getHeight();
	}
}
