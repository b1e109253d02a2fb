/*
 * Filters the song list on the add-songs screen each time the search text changes. onTextChanged
 * picks one of three cursor sources: recent plays from the local song database when the count
 * label reads Recent play, the shared all-songs cursor when the text is empty, or otherwise a
 * MediaStore query filtered by display name. The chosen cursor replaces the adapter's cursor. The
 * row count then sets which of the list, the empty-state layout and the passed layout are visible.
 */
package app.listeners;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import app.media.MediaUtils;

import com.dorredor.musicplayer.Activities.SongAddScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;

public class SongSearchWatcher implements TextWatcher {
    public final SongAddScreen screen;
    public final LinearLayout layout;

    public SongSearchWatcher(SongAddScreen screen, LinearLayout layout) {
        this.screen = screen;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Cursor query = null;

        // The mode comes from the label text, compared ignoring case. Any other label falls
        // through to the MediaStore branches.
        if (screen.songsCountText.getText().toString().equalsIgnoreCase("Recent play")) {
            if (s.length() <= 0) {
                query = this.screen.songDatabase.getRecentlyPlayed(this.screen.prefs.getRecentPlayedSongLimit());
            } else {
                // The search text is bound as a parameter wrapped in % wildcards, so rock matches
                // any title containing it. The limit is appended from the preference, and the
                // newest plays come first.
                query = this.screen.songDatabase.getWritableDatabase().rawQuery(" SELECT * FROM tbl_songplay_count inner join tbl_songs on tbl_songplay_count.song_song_id = tbl_songs._id Where tbl_songs.title like ? Order by song_play_time desc limit " + this.screen.prefs.getRecentPlayedSongLimit(), new String[]{"%" + s.toString() + "%"});
            }
        } else if (s.length() <= 0) {
            query = MusicPlayerApplication.allSongsCursor;
        } else {
            // sqlEscapeString quotes the lowercased pattern, so an apostrophe in the search cannot
            // break the selection. The name filter is ANDed onto the track selection preference.
            String selection = this.screen.prefs.getTrackSelectionArg() + " AND " + MediaStore.MediaColumns.DISPLAY_NAME.toLowerCase() + " like " + DatabaseUtils.sqlEscapeString("%" + s.toString().toLowerCase() + "%");
            MediaUtils instance = MediaUtils.getInstance();
            query = instance.queryAllSongs(this.screen, selection, this.screen.prefs.getTrackSortArg());
        }

        // currentAdapter is static, so this updates whichever adapter was last stored there.
        SongAddScreen.currentAdapter.swapCursor(query);
        SongAddScreen.currentAdapter.a_5.b();

        // An empty result hides the list and the passed layout and shows noMusicLayout. Any rows
        // reverse all three.
        if (query.getCount() <= 0) {
            this.layout.setVisibility(View.GONE);
            this.screen.noMusicLayout.setVisibility(View.VISIBLE);
            this.screen.songsList.setVisibility(View.GONE);
        } else {
            this.layout.setVisibility(View.VISIBLE);
            this.screen.noMusicLayout.setVisibility(View.GONE);
            this.screen.songsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
