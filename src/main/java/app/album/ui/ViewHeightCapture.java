/*
 * Stores the height of the fragment's recycler view in slot 0 of a shared array after the first
 * global layout. It removes itself first, so it fires only once.
 */
package app.album.ui;

import android.view.ViewTreeObserver;

public class ViewHeightCapture implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlbumSongsFragment fragment;
    public final int[] heightHolder;

    public ViewHeightCapture(AlbumSongsFragment fragment, int[] heightHolder) {
        this.fragment = fragment;
        this.heightHolder = heightHolder;
    }

    @Override
    public void onGlobalLayout() {
        this.fragment.recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.heightHolder[0] = this.fragment.recycler.getHeight();
    }
}
