/*
 * Writes the RecyclerView's height into heights[0] once, after its first global layout, so another
 * listener holding the same array can read it.
 */
package app.album.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int[] heights;
    public final RecyclerView recyclerView;

    public RecyclerHeightListener(ArtistListFragment albumTabFragment, RecyclerView recyclerView2, int[] iArr) {
        this.recyclerView = recyclerView2;
        this.heights = iArr;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering on the first callback keeps later layout passes from overwriting the
        // stored value.
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.heights[0] = this.recyclerView.getHeight();
    }
}
