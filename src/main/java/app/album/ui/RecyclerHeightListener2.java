/*
 * Stores a RecyclerView's height in heights[0] once, on the first global layout after
 * registration; removing itself at the start of the callback keeps later layout passes from
 * overwriting the stored value.
 */
package app.album.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

// 리스너 객체
public class RecyclerHeightListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final int[] heights;

    public RecyclerHeightListener2(FolderFragment fragment, RecyclerView recyclerView, int[] heights) {
        this.recyclerView = recyclerView;
        this.heights = heights;
    }

    @Override
    public void onGlobalLayout() {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        heights[0] = recyclerView.getHeight();
    }
}
