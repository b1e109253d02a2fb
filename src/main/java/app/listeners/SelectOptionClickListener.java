package app.listeners;

import android.view.View;

import com.dorredor.musicplayer.Activities.SelectOptionFromPlaylistSongScreen;

/**
 * Redirects a click to the holder's btnSelect. Tapping this view therefore runs whatever click
 * handling btnSelect has.
 */
public final class SelectOptionClickListener implements View.OnClickListener  {
    public final SelectOptionFromPlaylistSongScreen.PlaylistSongAdapter.SongViewHolder viewHolder;

    public SelectOptionClickListener(SelectOptionFromPlaylistSongScreen.PlaylistSongAdapter.SongViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.viewHolder.btnSelect.performClick();
    }
}
