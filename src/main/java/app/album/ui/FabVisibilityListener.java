/*
 * Updates the home screen's shuffle button each time the list's scroll state changes, using two
 * one-element height arrays that other code fills and shares with this listener. At the bottom of
 * the list it may hide the button, and anywhere else the stored shuffle pages decide whether it
 * shows.
 */
package app.album.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

public class FabVisibilityListener extends RecyclerView.OnScrollListener {
	public final int[] recyclerHeight;
	public final int[] layoutHeight;
	public final GenreSongsFragment songListFragment;

	public FabVisibilityListener(GenreSongsFragment songListFragment, int[] recyclerHeight, int[] layoutHeight) {
		this.songListFragment = songListFragment;
		this.recyclerHeight = recyclerHeight;
		this.layoutHeight = layoutHeight;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (!recyclerView.canScrollVertically(1)) {
			// At the bottom, the button is hidden only when the recorded recycler height reaches
			// the layout height; otherwise it is left as it is. While both arrays still hold 0,
			// the test 0 >= 0 passes and the button hides.
			if (recyclerHeight[0] >= layoutHeight[0])
				HomeScreen.shuffleButton.setVisibility(View.GONE);
		} else {
            // While the list can still scroll down, the button shows only if the genres title
            // string is among the stored shuffle pages.
            if(songListFragment.settings.getShufflePages().contains(songListFragment.v().getString(R.string.genres_title)))
                HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
            else
                HomeScreen.shuffleButton.setVisibility(View.GONE);
		}
	}
}
