/*
 * Records the container's height into a shared one-element array on the first global layout pass.
 */
package app.album.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class LayoutHeightListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int[] heights;
    public final RelativeLayout container;

    public LayoutHeightListener2(SongsFragment songsFragment, RelativeLayout container, int[] viewHeightArray) {
        this.container = container;
        heights = viewHeightArray;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first, so later layout passes never overwrite the first height.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        heights[0] = container.getHeight();
    }

}
