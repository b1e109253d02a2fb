/*
 * Re-runs the search screen's filter on every keystroke. The screen's expandedGroup chooses what
 * is filtered. Values 0, 1 and 2 re-query songs, artists or albums through MediaUtils, adding a
 * LIKE clause to the screen's saved selection and sort. Any other value filters the group name
 * list in memory. Cleared text restores the application-wide cursors or the full name list.
 * Replaced cursors go through closeIfOwned, and the empty view is then shown or hidden from the
 * result counts.
 */
package app.listeners;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.media.MediaUtils;

import com.dorredor.musicplayer.Activities.SearchSongScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;

import java.util.List;
import java.util.stream.Collectors;

public class SearchTextWatcher implements TextWatcher {

    /**
     * This is the screen whose cursors, group lists and adapter this watcher reads and replaces.
     */
    public final SearchSongScreen searchScreen;
    public final TextView emptyView;
    public final ExpandableListView resultList;


    public SearchTextWatcher(SearchSongScreen searchScreen, TextView emptyView, ExpandableListView resultList) {
        this.searchScreen = searchScreen;
        this.emptyView = emptyView;
        this.resultList = resultList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, even a single space, takes the query branch.
        if (s.length() > 0) {
            // Quotes are doubled so the typed text stays inside the SQL string literal
            String searchText = s.toString().replace("'", "''");
            switch (searchScreen.expandedGroup) {
                case 0:
                    // For example, typing rock with a track selection S gives S AND _display_name
                    // like '%rock%'.
                    String querySelection = searchScreen.searchState.getTrackSelectionArg() + " AND _display_name like '%" + searchText + "%'";
                    // The old cursor is released before its field is overwritten. The shared
                    // all-songs cursor is kept open because the cleared-text branch points back to
                    // it.
                    closeIfOwned(searchScreen.songCursor, MusicPlayerApplication.allSongsCursor);
                    searchScreen.songCursor = MediaUtils.getInstance().queryAllSongs(searchScreen, querySelection, (searchScreen.searchState.getTrackSortArg()));
                    break;
                case 1:
                    // An empty saved artist selection would leave a leading AND, so in that case
                    // the LIKE clause stands alone.
                    querySelection = !(searchScreen.searchState.getArtistSelectionArg().equalsIgnoreCase("")) ? searchScreen.searchState.getArtistSelectionArg() + " AND " + MediaStore.Audio.Artists.ARTIST + " like '%" + searchText + "%'" : MediaStore.Audio.Artists.ARTIST + " like '%" + searchText + "%'";
                    closeIfOwned(searchScreen.artistCursor, MusicPlayerApplication.artistsCursor);
                    searchScreen.artistCursor = MediaUtils.getInstance().queryArtists(searchScreen, querySelection, (searchScreen.searchState.getArtistSortArg()));
                    break;
                case 2:
                    querySelection = !(searchScreen.searchState.getAlbumSelectionArg().equalsIgnoreCase("")) ? searchScreen.searchState.getAlbumSelectionArg() + " AND " + MediaStore.Audio.Albums.ALBUM + " like '%" + searchText + "%'" : MediaStore.Audio.Albums.ALBUM + " like '%" + searchText + "%'";
                    closeIfOwned(searchScreen.albumCursor, MusicPlayerApplication.albumsCursor);
                    searchScreen.albumCursor = MediaUtils.getInstance().queryAlbums(searchScreen, querySelection, (searchScreen.searchState.getAlbumSortArg()));
                    break;
                default:
                    // Group names are matched as plain substrings, ignoring case, and without the
                    // quote doubling used for the SQL branches.
                    List<String> filtered = searchScreen.originalGroupNames
                            .stream()
                            .filter(string -> string.toLowerCase().contains(s.toString().toLowerCase()))
                            .collect(Collectors.toList());
                    // The list is changed in place rather than replaced, so anything holding this
                    // same list object sees the filtered content.
                    searchScreen.groupNames.clear();
                    searchScreen.groupNames.addAll(filtered);
                    break;
            }
        } else {
            // Clearing the text points the field back at the application's shared cursor instead
            // of querying again.
            switch (searchScreen.expandedGroup) {
                case 0:
                    closeIfOwned(searchScreen.songCursor, MusicPlayerApplication.allSongsCursor);
                    searchScreen.songCursor = MusicPlayerApplication.allSongsCursor;
                    break;
                case 1:
                    closeIfOwned(searchScreen.artistCursor, MusicPlayerApplication.artistsCursor);
                    searchScreen.artistCursor = MusicPlayerApplication.artistsCursor;
                    break;
                case 2:
                    closeIfOwned(searchScreen.albumCursor, MusicPlayerApplication.albumsCursor);
                    searchScreen.albumCursor = MusicPlayerApplication.albumsCursor;
                    break;
                default:
                    searchScreen.groupNames.clear();
                    searchScreen.groupNames.addAll(searchScreen.originalGroupNames);
                    break;
            }

        }

        // Each cursor count is checked only for the expanded group; the short-circuits mean
        // cursors of other groups are not read. An empty group name list shows the empty view
        // whatever group is expanded.
        if ((searchScreen.expandedGroup != 0 || searchScreen.songCursor.getCount() > 0)
                && (searchScreen.expandedGroup != 1 || searchScreen.artistCursor.getCount() > 0)
                && (searchScreen.expandedGroup != 2 || searchScreen.albumCursor.getCount() > 0)
                && searchScreen.groupNames.size() > 0) {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            // The adapter is refreshed only when results are shown.
            searchScreen.adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Compares by reference. A cursor identical to the shared one is left open, and anything else
     * is passed to closeUnlessPlaying.
     */
    private static void closeIfOwned(Cursor old, Cursor shared) {
        if (old != shared) MediaUtils.closeUnlessPlaying(old);
    }
}
