/*
 * Copies the height of the static SongsFragment.recyclerView into slot 0 of a shared array on the
 * first layout pass. It unregisters itself first, so the value is taken only once.
 */
package app.album.ui;

import android.view.ViewTreeObserver;

public class ScreenHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int[] heightHolder;

    public ScreenHeightListener(SongsFragment fragment, int[] heightHolder) {
        this.heightHolder = heightHolder;
    }

    @Override
    public void onGlobalLayout() {
        SongsFragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.heightHolder[0] = SongsFragment.recyclerView.getHeight();
    }
}
