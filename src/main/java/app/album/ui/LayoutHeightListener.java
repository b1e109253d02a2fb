/*
 * Writes a LinearLayout's height into slot 0 of a shared array on the first global layout pass. It
 * removes itself first, so later passes never overwrite the value.
 */
package app.album.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayout layoutView;
    public final int[] heightHolder;

    public LayoutHeightListener(AlbumSongsFragment fragment, LinearLayout layoutView, int[] heightHolder) {
        this.layoutView = layoutView;
        this.heightHolder = heightHolder;
    }

    @Override
    public void onGlobalLayout() {
        this.layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.heightHolder[0] = this.layoutView.getHeight();
    }
}
