/*
 * Records the LinearLayout's height into heights[0] after its first global layout pass, once the
 * measured height is available.
 */
package app.album.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class LayoutHeightListener3 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int[] heights;
    public final LinearLayout layout;

    public LayoutHeightListener3(ArtistListFragment albumTabFragment, LinearLayout linearLayout, int[] iArr) {
        this.layout = linearLayout;
        this.heights = iArr;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the height is captured once and not on every later
        // layout pass.
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.heights[0] = this.layout.getHeight();
    }
}
