/*
 * Shows or hides the home screen's shuffle button whenever the songs list's scroll state changes.
 * The button is shown only while the list can still scroll down and the tracks tab is among the
 * shuffle pages.
 */
package app.album.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

public class FabScrollListener2 extends RecyclerView.OnScrollListener {

    public final int[] targetHeights;
    public final int[] lastHeights;
    public final SongsFragment host;

    public FabScrollListener2(SongsFragment songsFragment, int[] viewHeightArray, int[] lastPositson) {
        host=songsFragment;
        targetHeights = viewHeightArray;
        lastHeights = lastPositson;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        boolean fabVisibility = true;

        // At the bottom, if the stored target height is below the last height, it returns early
        // and leaves the button as it is.
        if (!recyclerView.canScrollVertically(1)) {
            if (targetHeights[0] < lastHeights[0]) {
                return;
            }
            fabVisibility = false;
        }
        //except Tracks tab, Fab shuffle won't be visible.
        if(fabVisibility && host.songQuery.getShufflePages().contains(host.v().getString(R.string.tracks_title)))
        {
            HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
        } else{
            HomeScreen.shuffleButton.setVisibility(View.GONE);
        }
    }
}
