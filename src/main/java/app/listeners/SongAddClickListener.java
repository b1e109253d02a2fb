/*
 * Redirects a click to the holder's itemView through performClick. Tapping this view therefore
 * runs whatever click handling the row itself has.
 */
package app.listeners;

import android.view.View;

import com.dorredor.musicplayer.Activities.SongAddScreen;

public final class SongAddClickListener implements  View.OnClickListener {
    public final SongAddScreen.SongListAdapter.SongViewHolder viewHolder;

    public SongAddClickListener(SongAddScreen.SongListAdapter.SongViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.viewHolder.itemView.performClick();
    }
}
