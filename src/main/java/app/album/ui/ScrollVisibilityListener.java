/*
 * Decides the shuffle button's visibility each time the list's scroll state changes. It uses two
 * one-element height arrays filled elsewhere and the fragment's shuffle page settings.
 */
package app.album.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.musicplayer.volumnbooster.audioplayer.R;

public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    public final int[] containerHeight;
    public final int[] listHeight;
    public final ArtistListFragment parent;

    public ScrollVisibilityListener(ArtistListFragment albumTabFragment, int[] iArr, int[] iArr2) {
        this.parent = albumTabFragment;
        this.listHeight = iArr;
        this.containerHeight = iArr2;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        FloatingActionButton floatingActionButton;
        int i2;
        // At the bottom, the button is hidden (GONE) when the list is at least as tall as the
        // container, and otherwise left as it is. Heights that are still 0 also hide it, since 0
        // >= 0.
        if (!recyclerView.canScrollVertically(1)) {
            if (this.listHeight[0] >= this.containerHeight[0]) {
                floatingActionButton = HomeScreen.shuffleButton;
                i2 = 8;
            } else {
                return;
            }
        } else if (this.parent.settings.getShufflePages().contains(this.parent.v().getString(R.string.artists_title))) {
            floatingActionButton = HomeScreen.shuffleButton;
            i2 = 0;
        } else {
            floatingActionButton = HomeScreen.shuffleButton;
            i2 = 8;
        }
        floatingActionButton.setVisibility(i2);
    }
}
