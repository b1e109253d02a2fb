/*
 * Drives the search screen and the library sort screen from the home activity. Search tests type
 * into the edit text and read the ExpandableListView. A row counts as a result if it has a
 * txtArtist view, and as a group header if it does not; tapping a header opens or closes that
 * group. Sort tests open a library tab, pick a tile by index from TILES, press Done and read the
 * tab's rows. A fresh home then confirms that each tab kept its choice.
 */
package com.dorredor.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search songs, artists and albums; sort the library. */
@RunWith(RobolectricTestRunner.class)
public class SearchSortTest {
    /**
     * sort() uses the option index to look up one of these tiles on the sort screen, so the index
     * order follows ll1 to ll8.
     */
    private static final int[] TILES = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8};

    @Test
    public void searchListsAndOpensSongsArtistsAndAlbums() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.imgSearch).performClick();
        Activity search = AppHost.open(AppHost.next(home));
        ExpandableListView list = search.findViewById(R.id.expandableListView);

        // A file-name fragment finds the track, which is listed by its title, Evening Tone.
        type(search, "tone_b");
        assertEquals(Arrays.asList("Evening Tone"), names(rows(list)));
        // Tapping a track result starts playback right away, without opening another screen.
        rows(list).get(0).performClick();
        AppHost.idle(1);
        assertEquals("Evening Tone", MediaController.getInstance().getPlayingSongDetail().title);
        assertTrue(MediaController.getInstance().isPlayingAudio(search));

        // Tracks is open from the start; tapping it closes it, and tapping Artists opens that
        // group so the next text filters artists.
        clickGroup(list, "Tracks");
        clickGroup(list, "Artists");
        type(search, "artist b");
        assertEquals(Arrays.asList("Test Artist B"), names(rows(list)));
        rows(list).get(0).performClick();
        Intent artist = AppHost.next(search);
        assertEquals("ArtistSongListScreen", artist.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The artist screen gets the name under the extra "key", and the album screen below gets
        // it under "name".
        assertEquals("Test Artist B", artist.getStringExtra("key"));

        clickGroup(list, "Artists");
        clickGroup(list, "Albums");
        type(search, "second");
        assertEquals(Arrays.asList("Second Album"), names(rows(list)));
        rows(list).get(0).performClick();
        Intent album = AppHost.next(search);
        assertEquals("AlbumSongsListScreen", album.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("Second Album", album.getStringExtra("name"));
    }

    @Test
    public void searchWithoutMatchShowsEmptyStateUntilCleared() throws Exception {
        Activity home = AppHost.home();
        home.findViewById(R.id.imgSearch).performClick();
        Activity search = AppHost.open(AppHost.next(home));
        ExpandableListView list = search.findViewById(R.id.expandableListView);
        View noFound = search.findViewById(R.id.txtNoFound);

        // A string with no match, and one with an apostrophe, both show the empty state and hide
        // the list.
        for (String text : new String[]{"zzz", "it's"}) {
            type(search, text);
            assertEquals(View.VISIBLE, noFound.getVisibility());
            assertEquals(View.GONE, list.getVisibility());
        }
        type(search, "");
        assertEquals(View.GONE, noFound.getVisibility());
        // Clearing the text shows all four tracks again in the open group.
        assertEquals(4, rows(list).size());

        // with no group open the text filters the group names
        clickGroup(list, "Tracks");
        // With no group open, the text is matched against the headers, and only "Albums" contains
        // "alb".
        type(search, "alb");
        assertEquals(Arrays.asList("Albums"), texts(list, R.id.txtName));
    }

    @Test
    public void sortReordersTracksAlbumsAndArtistsAndKeepsTheChoice() throws Exception {
        Activity home = AppHost.home();
        // Options 4 (and 3 on the artist tab) list every tab in reverse name order.
        assertEquals(Arrays.asList("Quiet Tone", "Morning Tone", "Evening Tone", "Blue Tone"), sort(home, R.id.relSongs, 4));
        assertEquals(Arrays.asList("Second Album", "First Album"), sort(home, R.id.relAlbums, 4));
        assertEquals(Arrays.asList("Test Artist B", "Test Artist A"), sort(home, R.id.relArtist, 3));

        // A new home activity shows the same orders without sorting again, so the choice was
        // stored.
        home = AppHost.home();
        assertEquals(Arrays.asList("Quiet Tone", "Morning Tone", "Evening Tone", "Blue Tone"), library(home, R.id.relSongs));
        assertEquals(Arrays.asList("Second Album", "First Album"), library(home, R.id.relAlbums));
        assertEquals(Arrays.asList("Test Artist B", "Test Artist A"), library(home, R.id.relArtist));
    }

    @Test
    public void eachSortOptionOrdersAsItsTileSays() throws Exception {
        Activity home = AppHost.home();
        // Stamps date_modified 1000 to 1003 on Quiet, Blue, Morning and Evening in that order, so
        // date-based options have a known expected order.
        int day = 0;
        for (String title : new String[]{"Quiet Tone", "Blue Tone", "Morning Tone", "Evening Tone"}) {
            ContentValues values = new ContentValues();
            values.put("date_modified", 1000 + day++);
            home.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "title = ?", new String[]{title});
        }
        home.findViewById(R.id.imgSort).performClick();
        Activity tiles = AppHost.open(AppHost.next(home));
        List<String> labels = new ArrayList<>();
        for (int id : new int[]{R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7}) labels.add(((TextView) tiles.findViewById(id)).getText().toString());
        // Reads the labels of tiles txt2 to txt7 to check which sort each of those tiles offers.
        assertEquals(Arrays.asList("Album", "Artist", "Title", "Z - A", "Year", "Date added"), labels);
        tiles.finish();
        List<String> az = Arrays.asList("Blue Tone", "Evening Tone", "Morning Tone", "Quiet Tone");
        List<String> artistA = Arrays.asList("Evening Tone", "Morning Tone");
        assertEquals(az, sort(home, R.id.relSongs, 0));
        // For the two artist-based options, only which two songs come first is checked, not their
        // order.
        assertEquals(new HashSet<>(artistA), new HashSet<>(sort(home, R.id.relSongs, 1).subList(0, 2)));
        assertEquals(new HashSet<>(artistA), new HashSet<>(sort(home, R.id.relSongs, 2).subList(0, 2)));
        assertEquals(az, sort(home, R.id.relSongs, 3));
        assertEquals(Arrays.asList("Quiet Tone", "Morning Tone", "Evening Tone", "Blue Tone"), sort(home, R.id.relSongs, 4));
        assertEquals(new HashSet<>(Arrays.asList("Blue Tone", "Quiet Tone")), new HashSet<>(sort(home, R.id.relSongs, 5).subList(0, 2)));
        // Options 6 and 7 give ascending and descending date_modified order, following the stamps
        // set above.
        assertEquals(Arrays.asList("Quiet Tone", "Blue Tone", "Morning Tone", "Evening Tone"), sort(home, R.id.relSongs, 6));
        assertEquals(Arrays.asList("Evening Tone", "Morning Tone", "Blue Tone", "Quiet Tone"), sort(home, R.id.relSongs, 7));

        List<String> albums = Arrays.asList("First Album", "Second Album");
        List<String> reversed = Arrays.asList("Second Album", "First Album");
        // 0 expects First before Second, 1 expects the reverse, and -1 leaves the result
        // unchecked; for example, option 3 is unchecked and option 4 is reversed.
        int[] albumOrder = {0, 0, 0, -1, 1, 0, 1};
        for (int option = 0; option < albumOrder.length; option++) {
            List<String> shown = sort(home, R.id.relAlbums, option);
            if (albumOrder[option] >= 0) assertEquals("album option " + option, albumOrder[option] == 0 ? albums : reversed, shown);
        }
        List<String> artists = Arrays.asList("Test Artist A", "Test Artist B");
        assertEquals(artists, sort(home, R.id.relArtist, 0));
        // Options 1 and 2 on the artist tab are checked only for still listing both artists.
        assertEquals(2, sort(home, R.id.relArtist, 1).size());
        assertEquals(2, sort(home, R.id.relArtist, 2).size());
        assertEquals(Arrays.asList("Test Artist B", "Test Artist A"), sort(home, R.id.relArtist, 3));
        assertEquals(artists, sort(home, R.id.relArtist, 4));
    }

    /** Opens a library tab, its sort screen, picks a tile and Done; returns the tab's rows. */
    private static List<String> sort(Activity home, int tab, int option) throws Exception {
        // The tab is tapped first so the sort screen applies to that tab.
        home.findViewById(tab).performClick();
        AppHost.idle(1);
        home.findViewById(R.id.imgSort).performClick();
        Activity sort = AppHost.open(AppHost.next(home));
        sort.findViewById(TILES[option]).performClick();
        sort.findViewById(R.id.imgDone).performClick();
        AppHost.idle(1);
        // Done must close the sort screen; the new order is read only after that.
        assertTrue(sort.isFinishing());
        return library(home, tab);
    }

    private static List<String> library(Activity home, int tab) {
        home.findViewById(tab).performClick();
        AppHost.idle(1);
        // Songs are read from the song list's txtName views. Albums and artists are read from
        // every shown line1 view in the window.
        return tab == R.id.relSongs ? texts(home.findViewById(R.id.recycler_allSongs), R.id.txtName)
                : texts(home.getWindow().getDecorView(), R.id.line1);
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.edittext)).setText(text);
        // Setting the text triggers the filter, and the idle lets its result reach the list.
        AppHost.idle(1);
    }

    private static void clickGroup(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Headers are the children without txtArtist. Only children now laid out are searched,
            // and a group not shown fails with "no group".
            if (child.findViewById(R.id.txtArtist) == null && name.equals(((TextView) child.findViewById(R.id.txtName)).getText().toString())) {
                int position = list.getPositionForView(child);
                // Uses the flat list position of the header, so the click opens or closes that
                // group.
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                AppHost.idle(1);
                return;
            }
        }
        throw new AssertionError("no group " + name);
    }

    /** Result rows (tracks, artists or albums), without the group headers. */
    private static List<View> rows(ExpandableListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row with a txtArtist view counts as a result; the order is the order on screen.
            if (list.getChildAt(i).findViewById(R.id.txtArtist) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
        return names;
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Depth-first; only shown TextViews with this id are added, so hidden tabs add nothing.
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }
}
