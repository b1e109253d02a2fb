package app.listeners;

import android.view.View;

import com.dorredor.musicplayer.Activities.SelectPlaylistScreen;

/**
 * Redirects a click to the holder's btnSelect. Tapping this view therefore runs whatever click
 * handling btnSelect has.
 */
public final class PlaylistButtonClickListener implements View.OnClickListener  {
    public final SelectPlaylistScreen.PlaylistAdapter.PlaylistViewHolder viewHolder;

    public PlaylistButtonClickListener(SelectPlaylistScreen.PlaylistAdapter.PlaylistViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.viewHolder.btnSelect.performClick();
    }
}
