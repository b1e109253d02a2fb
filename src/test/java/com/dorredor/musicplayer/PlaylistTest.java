/*
 * Drives the music player through Robolectric as a user would: it taps real views on the home
 * screen and the screens it starts, then reads back the texts they show. The tests cover playlists
 * (create, rename, reorder, delete), favourites and the smart lists (recently added, recently
 * played, most played), including the smart-list track limit. Many checks run twice, once on the
 * live home and once on the activity from AppHost.restart(), so each change is shown to persist.
 * Helpers find rows by their exact visible text. next() checks which screen was started, and
 * click() idles after every tap so the work it posts runs before the next assertion.
 */
package com.dorredor.musicplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.database.SongDatabase;
import com.dorredor.musicplayer.Activities.PlaylistSongslistScreen;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Playlists, favourites and smart lists (J7-J11), driven from the home screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Test
    public void createPlaylistFromPlaylistTab() throws Exception {
        Activity home = AppHost.home();
        createPlaylist(home, "Road", "Blue Tone", "Quiet Tone");
        // The default playlist is listed first and new playlists follow in creation order. A count
        // of zero reads "0 song", and only counts above one take "songs".
        assertEquals("Default Playlist|0 song|Road|2 songs|", texts(playlistRows(home)));
        // The same flattened text on a restarted home shows the playlist and its song count were
        // stored, not only shown.
        assertEquals("Default Playlist|0 song|Road|2 songs|", texts(playlistRows(AppHost.restart())));
    }

    @Test
    public void addSongToNewPlaylistAndToFavourites() throws Exception {
        Activity home = AppHost.home();
        Activity add = openAddToPlaylist(home, "Blue Tone");
        click(add.findViewById(R.id.imgCreateNew));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The create dialog here comes prefilled, and the test accepts the suggested name without
        // typing one.
        assertEquals("New list 2", ((EditText) dialog.findViewById(R.id.txtPlaylistname)).getText().toString());
        click(dialog.findViewById(R.id.txtcreate));
        // Tapping the new row adds the song to it; the success toast and the finishing screen
        // confirm the add went through.
        click(row(add.findViewById(R.id.listPlaylists), "New list 2"));
        assertEquals("succeed", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The same screen's favourite action adds a second song, to favourites instead of a
        // playlist.
        click(openAddToPlaylist(home, "Evening Tone").findViewById(R.id.llFav));
        assertEquals("succeed", ShadowToast.getTextOfLatestToast());
        // Run 0 checks the live home and run 1 a restarted one; the loop body is the same for
        // both.
        for (int run = 0; run < 2; run++) {
            Activity start = run == 0 ? home : AppHost.restart();
            assertEquals("1 song", countOf(playlistRows(start), "New list 2"));
            assertEquals("1", ((TextView) start.findViewById(R.id.txtCountFav)).getText().toString());
        }
    }

    @Test
    public void renameReorderAndDeletePlaylists() throws Exception {
        Activity home = AppHost.home();
        createPlaylist(home, "Road", "Blue Tone");
        createPlaylist(home, "Gym", "Blue Tone", "Quiet Tone");
        RecyclerView rows = playlistRows(home);
        // Each playlist row has its own overflow button, which opens a popup with that playlist's
        // actions.
        click(row(rows, "Road").findViewById(R.id.imgMore));
        click(popup().findViewById(R.id.txtRenamePlaylist));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPlaylistname)).setText("Trip");
        click(dialog.findViewById(R.id.txtcreate));
        // The renamed playlist keeps its place and its song count.
        assertEquals("Default Playlist|0 song|Trip|1 song|Gym|2 songs|", texts(rows));

        // The home screen's own overflow opens the multi-select playlist screen, separate from the
        // per-row menus.
        click(home.findViewById(R.id.imgMore));
        click(popup().findViewById(R.id.txtSelect));
        Activity select = AppHost.open(next(home, "SelectPlaylistScreen"));
        RecyclerView list = select.findViewById(R.id.listPlaylist);
        // Moves the third visible row (Gym) to the top, and the two rows above it shift down by
        // one.
        drag(list, 2, 0);
        assertEquals("Gym|2 songs|Default Playlist|0 song|Trip|1 song|", texts(list));
        click(row(list, "Default Playlist").findViewById(R.id.btnSelect));
        click(select.findViewById(R.id.btnDeletePlaylist));
        // The confirmation dialog's button shares the id txtDelete with the popup entry used
        // later.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete));
        // Deleting the default playlist is allowed, and the order set by the drag is kept.
        assertEquals("Gym|2 songs|Trip|1 song|", texts(list));

        // Re-reading the home list shows that the reorder and the delete made on the select screen
        // carry over to the Playlist tab.
        rows = playlistRows(home);
        assertEquals("Gym|2 songs|Trip|1 song|", texts(rows));
        click(row(rows, "Trip").findViewById(R.id.imgMore));
        click(popup().findViewById(R.id.txtDelete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete));
        assertEquals("Gym|2 songs|", texts(rows));
        assertEquals("Gym|2 songs|", texts(playlistRows(AppHost.restart())));
    }

    @Test
    public void playlistSongsSortAndBulkActions() throws Exception {
        Activity home = AppHost.home();
        createPlaylist(home, "Road", "Blue Tone", "Morning Tone", "Quiet Tone");
        click(row(playlistRows(home), "Road"));
        Activity songs = AppHost.open(next(home, "PlaylistSongslistScreen"));
        // Polls the screen's static playlistSongIds until all three songs are there, because the
        // rows are read only after that.
        waitFor(() -> PlaylistSongslistScreen.playlistSongIds.size() == 3);
        RecyclerView list = songs.findViewById(R.id.listSongs);
        // The songs are listed in the order they were picked in createPlaylist.
        assertEquals("Blue Tone|Morning Tone|Quiet Tone|", names(list));
        click(songs.findViewById(R.id.imgMore));
        click(popup().findViewById(R.id.txtAllSongs));
        Activity select = AppHost.open(next(songs, "SelectOptionFromPlaylistSongScreen"));
        drag(select.findViewById(R.id.listPlaylistSongs), 2, 0);
        assertEquals("Quiet Tone|Blue Tone|Morning Tone|", names(select.findViewById(R.id.listPlaylistSongs)));
        SongDatabase db = SongDatabase.getInstance(select);
        // Reads the order back from the database, so the drag is shown to be saved and not just
        // displayed.
        assertEquals("Quiet Tone|Blue Tone|Morning Tone|", titles(db.querySortedPlaylistSongs(0, "Road", 0)));
        // The select screen is closed so the following menu clicks go to the playlist's song
        // screen again.
        select.finish();
        click(songs.findViewById(R.id.imgMore));
        click(popup().findViewById(R.id.txtRecentPlay));
        click(popup().findViewById(R.id.txtDesc));
        // This sort is applied to the playlist's own song list, which still holds the order read
        // before.
        assertEquals("Quiet Tone|Morning Tone|Blue Tone|", names(list));

        click(songs.findViewById(R.id.imgMore));
        click(popup().findViewById(R.id.txtAllSongs));
        select = AppHost.open(next(songs, "SelectOptionFromPlaylistSongScreen"));
        RecyclerView rows = select.findViewById(R.id.listPlaylistSongs);
        // pick toggles each row's select button; the title then counts the selected rows.
        pick(rows, "Blue Tone", "Quiet Tone");
        assertEquals("2 Songs Selected", ((TextView) select.findViewById(R.id.txt_title)).getText().toString());
        click(select.findViewById(R.id.llEnque));
        assertEquals("2 songs added to queue", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getQueuedSongs().getCount());
        // Before each bulk action the rows are picked again. The counts in the toasts show that
        // each action works on exactly the rows picked for it.
        pick(rows, "Blue Tone", "Quiet Tone");
        click(select.findViewById(R.id.llFav));
        assertEquals("2 songs added to favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getFavouriteCount());
        pick(rows, "Morning Tone");
        click(select.findViewById(R.id.llAddto));
        Intent addTo = next(select, "AddsongToPlaylistScreen");
        click(row(AppHost.open(addTo).findViewById(R.id.listPlaylists), "Default Playlist"));
        // The add-to-playlist screen is a separate activity, so its result is handed back by hand;
        // this triggers the "added to playlist" toast on the select screen.
        shadowOf(select).receiveResult(addTo, Activity.RESULT_OK, null);
        assertEquals("1 song added to playlist", ShadowToast.getTextOfLatestToast());
        pick(rows, "Quiet Tone");
        click(select.findViewById(R.id.llShare));
        // Share starts a chooser. The real send intent is carried in EXTRA_INTENT, and the file
        // Uris are in its EXTRA_STREAM list.
        ArrayList<Uri> quiet = ((Intent) AppHost.next(select).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, quiet.size());
        assertTrue(AppHost.path(quiet.get(0)).endsWith("tone_d.wav"));
        pick(rows, "Blue Tone", "Quiet Tone");
        click(select.findViewById(R.id.llRemove));
        assertEquals("2 songs removed", ShadowToast.getTextOfLatestToast());
        // Removing two of the three songs leaves only Morning Tone in Road.
        assertEquals("Morning Tone|", names(rows));
        pick(rows, "Morning Tone");
        click(select.findViewById(R.id.llShare));
        Intent share = AppHost.next(select).getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertTrue(AppHost.path(streams.get(0)).endsWith("tone_a.wav"));
        // Default Playlist now holds the one song added to it above, and Road keeps its single
        // remaining song.
        assertEquals("Default Playlist|1 song|Road|1 song|", texts(playlistRows(AppHost.restart())));
    }

    @Test
    public void smartListsShowFavouriteAddedAndPlayedSongs() throws Exception {
        // Must come before AppHost.home(), so that the long files set up here are the songs that
        // home screen sees.
        longSongs();
        Activity home = AppHost.home();
        // Song A is played twice and Song B once. Recently played lists each song once, newest
        // first, and most played lists A (2 plays) before B (1 play).
        play(home, "Song A", "Song B", "Song A");
        click(openAddToPlaylist(home, "Song C").findViewById(R.id.llFav));
        for (int run = 0; run < 2; run++) {
            Activity start = run == 0 ? home : AppHost.restart();
            playlistRows(start);
            // Each tile shows its count: 1 favourite, all 4 songs recently added, and 2 distinct
            // songs played.
            assertEquals("Favourites|1|Recently added|4|Recently played|2|Most played|2|Default Playlist|0 song|", texts(start.findViewById(R.id.home_frame)));
            assertEquals("Song C|", smartList(start, R.id.llFav));
            assertEquals(4, smartList(start, R.id.llRecentAdd).split("\\|").length);
            assertEquals("Song A|Song B|", smartList(start, R.id.llRecentPlay));
            assertEquals("Song A|Song B|", smartList(start, R.id.llMostPlay));
        }
    }

    // ---- rules and branches

    @Test
    public void emptyOrSpecialNamesAreRefused() throws Exception {
        Activity home = AppHost.home();
        playlistRows(home);
        click(home.findViewById(R.id.btnAdd));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair holds the typed name and the toast expected for it. A refused name keeps the
        // dialog open and starts no song-picking screen.
        for (String[] refused : new String[][] {{"", "Playlist name cannot be empty"}, {"Rock!", "Name should not contain special character"}}) {
            ((EditText) dialog.findViewById(R.id.txtPlaylistname)).setText(refused[0]);
            click(dialog.findViewById(R.id.txtcreate));
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertNull(AppHost.next(home));
        }
        Activity add = openAddToPlaylist(home, "Blue Tone");
        click(add.findViewById(R.id.imgCreateNew));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPlaylistname)).setText("");
        click(dialog.findViewById(R.id.txtcreate));
        assertEquals("Playlist name cannot be empty", ShadowToast.getTextOfLatestToast());
        // The add-to-playlist screen's create dialog refuses an empty name too, and the stored
        // playlist count stays at the default one.
        assertEquals("Default Playlist|0 song|", texts(add.findViewById(R.id.listPlaylists)));
        assertEquals(1, SongDatabase.getInstance(home).getPlaylistCount());
    }

    @Test
    public void smartListLimitCapsRecentAndMostPlayedButNotFavourites() throws Exception {
        longSongs();
        Activity home = AppHost.home();
        // Three songs are played and two are made favourites, so each smart list has more entries
        // than the limit of 1 set below.
        play(home, "Song A", "Song B", "Song C");
        click(openAddToPlaylist(home, "Song C").findViewById(R.id.llFav));
        click(openAddToPlaylist(home, "Song D").findViewById(R.id.llFav));
        click(home.findViewById(R.id.Linear_slideMenu).findViewById(R.id.llSetting));
        click(home.findViewById(R.id.llTrackLimit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editLimitCount)).setText("5");
        click(dialog.findViewById(R.id.txtcreate));
        assertEquals("Track Limit should be lower than total number of songs in device.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editLimitCount)).setText("1");
        click(dialog.findViewById(R.id.txtcreate));
        assertEquals("1", ((TextView) home.findViewById(R.id.txtSmartPlaylistTrackLimit)).getText().toString());
        for (int run = 0; run < 2; run++) {
            Activity start = run == 0 ? home : AppHost.restart();
            playlistRows(start);
            // With the limit at 1, every tile except Favourites shows 1; favourites are not
            // capped.
            assertEquals("Favourites|2|Recently added|1|Recently played|1|Most played|1|Default Playlist|0 song|", texts(start.findViewById(R.id.home_frame)));
            assertEquals(2, smartList(start, R.id.llFav).split("\\|").length);
            assertEquals(1, smartList(start, R.id.llRecentAdd).split("\\|").length);
            // Of the three played songs, only the most recent one is kept.
            assertEquals("Song C|", smartList(start, R.id.llRecentPlay));
            assertEquals(1, smartList(start, R.id.llMostPlay).split("\\|").length);
            // Later clicks after the loop must go to the restarted activity, so home is pointed at
            // it.
            home = start;
        }
        click(home.findViewById(R.id.Linear_slideMenu).findViewById(R.id.llSetting));
        click(home.findViewById(R.id.llTrackLimit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtReset));
        assertEquals("No limit", ((TextView) home.findViewById(R.id.txtSmartPlaylistTrackLimit)).getText().toString());
        // After the reset, recently played lists all three songs again, newest first.
        assertEquals("Song C|Song B|Song A|", smartList(home, R.id.llRecentPlay));
    }

    @Test
    public void deleteEmptyPlaylistsKeepsTheOthers() throws Exception {
        Activity home = AppHost.home();
        createPlaylist(home, "Road", "Blue Tone");
        createPlaylist(home, "Empty");
        assertEquals("Default Playlist|0 song|Road|1 song|Empty|0 song|", texts(playlistRows(home)));
        click(home.findViewById(R.id.Linear_slideMenu).findViewById(R.id.llSetting));
        // The Settings entry deletes every playlist with no songs, including Default Playlist, and
        // keeps Road.
        click(home.findViewById(R.id.llPlaylistSetting));
        assertEquals("Deleted Empty playlists.", ShadowToast.getTextOfLatestToast());
        assertEquals("Road|1 song|", texts(playlistRows(home)));
        assertEquals("Road|1 song|", texts(playlistRows(AppHost.restart())));
    }

    // ---- helpers

    @Before
    public void start() {
        // Runs paused AsyncTasks inline on the calling thread, so their database work is done
        // before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Four one-minute songs "Song A".."Song D", so that a played song is still playing when the next is picked. */
    private static void longSongs() throws Exception {
        File dir = Files.createTempDirectory("long").toFile();
        // The 60 passed with each file is what makes these songs one minute long, per the comment
        // above.
        for (String name : new String[] {"Song A", "Song B", "Song C", "Song D"}) AppHost.wav(new File(dir, name + ".wav"), 60);
        // Points the media.source property at the temporary folder. The tests call this before
        // AppHost.home().
        System.setProperty("media.source", dir.getPath());
    }

    /**
     * Switches home to the Playlist tab and returns its list. Some callers use it only to switch
     * tabs and ignore the result.
     */
    private static RecyclerView playlistRows(Activity home) {
        click(home.findViewById(R.id.Linear_slideMenu).findViewById(R.id.llPlaylist));
        return home.findViewById(R.id.listPlaylist);
    }

    /** The Playlist tab's "+": names the playlist, then picks its songs on the screen that opens. */
    private void createPlaylist(Activity home, String name, String... songs) throws Exception {
        playlistRows(home);
        click(home.findViewById(R.id.btnAdd));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPlaylistname)).setText(name);
        click(dialog.findViewById(R.id.txtcreate));
        // After naming the playlist, the app starts SongAddScreen so its songs can be picked.
        Activity add = AppHost.open(next(home, "SongAddScreen"));
        for (String song : songs) click(row(add.findViewById(R.id.listSongs), song));
        // With no songs, Back is pressed instead of Done. The playlist still exists afterwards, as
        // deleteEmptyPlaylistsKeepsTheOthers shows with "Empty".
        click(add.findViewById(songs.length > 0 ? R.id.imgDone : R.id.imgBack));
        assertTrue(add.isFinishing());
    }

    /** The "Playlist" action of a song's row on the Tracks tab. */
    private Activity openAddToPlaylist(Activity home, String song) throws Exception {
        // This llPlaylist is the row's own action; it is looked up inside the row, not in the
        // slide menu.
        click(tracks(home, song).findViewById(R.id.llPlaylist));
        return AppHost.open(next(home, "AddsongToPlaylistScreen"));
    }

    /**
     * Switches to the Library tab. It then finds the first shown list under home_frame that holds
     * a view with exactly this song's text, and returns that song's row.
     */
    private static View tracks(Activity home, String song) {
        click(home.findViewById(R.id.Linear_slideMenu).findViewById(R.id.llLibrary));
        return row(findList(home.findViewById(R.id.home_frame), song), song);
    }

    /** Taps the songs on the Tracks tab one after another, two seconds apart. */
    private static void play(Activity home, String... songs) {
        for (String song : songs) {
            // Tapping the row's main area plays the song; the idle that follows lets playback run
            // before the next tap.
            click(tracks(home, song).findViewById(R.id.llMain));
            AppHost.idle(2);
        }
    }

    /** Opens a smart-list tile of the Playlist tab and returns the song names it lists. */
    private String smartList(Activity home, int tile) throws Exception {
        playlistRows(home);
        click(home.findViewById(tile));
        // Each tile opens SongsListScreen, and the song names are read from its list.
        return names(AppHost.open(next(home, "SongsListScreen")).findViewById(R.id.recylerList));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Up to 100 rounds of a 50 ms sleep plus an idle, about five seconds of waiting.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppHost.idle(1);
        }
        // Checked once more after the loop, so a condition still false after all the rounds fails
        // the test.
        assertTrue(condition.getAsBoolean());
    }

    private static void pick(RecyclerView rows, String... songs) {
        // Each tap toggles the row's select button; tapping an already picked row would unpick it.
        for (String song : songs) click(row(rows, song).findViewById(R.id.btnSelect));
    }

    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Only direct children of the list are read, so matching views nested deeper inside a row
        // are left out.
        for (View row : AppHost.shown(list)) if (row.getParent() == list) out.append(AppHost.text(row.findViewById(R.id.txtName))).append("|");
        return out.toString();
    }

    private static String titles(Cursor songs) {
        StringBuilder out = new StringBuilder();
        while (songs.moveToNext()) out.append(songs.getString(songs.getColumnIndex("title"))).append("|");
        return out.toString();
    }

    private static View popup() {
        // Returns the newest popup window's content, so it must be called right after the click
        // that opens that popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Presses the drag handle of row from and moves the finger row by row onto row to. */
    private static void drag(RecyclerView list, int from, int to) {
        // from and to are child indexes, meaning positions among the rows now laid out, not
        // adapter positions.
        View row = list.getChildAt(from), handle = row.findViewById(R.id.imgDefault);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves one row height per step. For example, from 2 to 0 the signum is -1, so
        // at becomes 1 and then 0, and y moves by -1 and then -2 row heights.
        for (int at = from; at != to; ) {
            at += Integer.signum(to - from);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + (at - from) * row.getHeight(), 0));
            // An idle between moves lets the list react to each step before the next one.
            AppHost.idle(0);
        }
        // Lifting the finger at the target row ends the drag there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + (to - from) * row.getHeight(), 0));
        AppHost.idle(1);
    }

    /**
     * Depth-first search; the first shown RecyclerView holding the text wins, even if it sits
     * inside another list.
     */
    private static RecyclerView findList(View view, String text) {
        if (view instanceof RecyclerView && view.isShown() && find(view, text) != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Intent next(Activity from, String screen) {
        Intent intent = AppHost.next(from);
        assertNotNull("nothing started, expected " + screen, intent);
        // The greedy regex strips everything up to the last dot, so "a.b.Activities.SongAddScreen"
        // becomes "SongAddScreen".
        assertEquals(screen, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    private static String countOf(RecyclerView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.txtSongCount)).getText().toString();
    }

    private static View row(RecyclerView list, String text) {
        // Only rows laid out as children are searched, so off-screen rows are not found. The
        // failure message lists every text the list shows.
        for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static TextView find(View view, String text) {
        // Needs an exact, case-sensitive match of the whole text; a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(View view) {
        // performClick is true only when a click listener ran, so tapping a view with no listener
        // fails the test.
        assertTrue(view.performClick());
        AppHost.idle(1);
    }

    /** The shown texts under a view, each followed by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (String text : AppHost.texts(view)) out.append(text).append("|");
        return out.toString();
    }
}
