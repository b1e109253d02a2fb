/*
 * Copies a RelativeLayout's height into heights[0] on the first global layout pass, once the
 * layout has been measured, and unregisters itself first so later passes leave that element
 * unchanged.
 */
package app.album.ui;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

// 레이아웃 높이 저장 리스너 객체
public class LayoutHeightListener4 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RelativeLayout layout;
    public final int[] heights;

    public LayoutHeightListener4(FolderFragment fragment, RelativeLayout layout, int[] heights) {
        this.layout = layout;
        this.heights = heights;
    }

    @Override
    public void onGlobalLayout() {
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        this.heights[0] = this.layout.getHeight();
    }
}
