/*
 * Sets the visibility of HomeScreen.shuffleButton each time the list's scroll state changes. When
 * the list cannot scroll further down, the button is hidden unless firstHeights[0] is less than
 * lastHeights[0], in which case it is left alone. Otherwise it is shown only if the folders title
 * string is among the stored shuffle pages. Only element 0 of each array is read, on every call,
 * so values written after construction are seen.
 */
package app.album.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.musicplayer.volumnbooster.audioplayer.R;

// 리사이클러뷰 스크롤 리스너 // Fab 표시 여부
public class FabScrollListener3 extends RecyclerView.OnScrollListener {
    public final FolderFragment fragment;
    public final int[] firstHeights;
    public final int[] lastHeights;

    public FabScrollListener3(FolderFragment fragment, int[] firstHeights, int[] lastHeights) {
        this.fragment = fragment;
        this.firstHeights = firstHeights;
        this.lastHeights = lastHeights;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        int visibility;
        FloatingActionButton floatingActionButton;
        if (!recyclerView.canScrollVertically(1)) {

            // Example: firstHeights[0] = 800 and lastHeights[0] = 1200 returns here and leaves the
            // button as it was; 1200 and 800 falls through and hides it.
            if (this.firstHeights[0] < this.lastHeights[0]) return;

            floatingActionButton = HomeScreen.shuffleButton;
            visibility = View.GONE;
        } else if (fragment.preferences.getShufflePages().contains(fragment.v().getString(R.string.folders_title))) {
            floatingActionButton = HomeScreen.shuffleButton;
            visibility = View.VISIBLE;
        } else {

            floatingActionButton = HomeScreen.shuffleButton;
            visibility = View.GONE;
        }
        floatingActionButton.setVisibility(visibility);
    }
}
