/*
 * Shows or hides HomeScreen's shared shuffle button each time the RecyclerView calls a(...) with a
 * new state. The visible and full heights come from one-element arrays shared with other
 * listeners, so the numbers those listeners write decide what happens at the bottom of the list.
 * Away from the bottom, the settings decide instead.
 */
package app.album.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

public class FabScrollListener extends RecyclerView.r {
    public final int[] visibleHeight;
    public final int[] fullHeight;
    public final AlbumSongsFragment fragment;

    public FabScrollListener(AlbumSongsFragment fragment, int[] visibleHeight, int[] fullHeight) {
        this.fragment = fragment;
        this.visibleHeight = visibleHeight;
        this.fullHeight = fullHeight;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        // canScrollVertically(1) is false once the list can't move further down. There the button
        // is hidden only if the recorded visible height is at least the full height; otherwise it
        // is left as it was.
        if (!recyclerView.canScrollVertically(1)) {
            if (this.visibleHeight[0] < this.fullHeight[0]) {
                return;
            }
            HomeScreen.shuffleButton.setVisibility(View.GONE);
            return;
        }
        // The shuffle button shows only when the albums page allows shuffling
        String pageTitle = this.fragment.v().getString(R.string.albums_title);
        if (this.fragment.settings.getShufflePages().contains(pageTitle)) {
            HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
        } else {
            HomeScreen.shuffleButton.setVisibility(View.GONE);
        }
    }
}
