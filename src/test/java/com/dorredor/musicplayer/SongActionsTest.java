/*
 * Exercises the actions the home screen's Library tabs offer on songs and groups: trim, tag
 * editing, artwork, ringtone, share, delete and hide. Each test checks both the lists shown and
 * the media store rows behind them. tab switches the pager and finds that page's list, row and
 * song find rows by their visible text, menu opens a row's popup, and answerRequest gives the
 * user's answer to a media store write or delete request, removing the asked-for rows itself when
 * allowed. The @Before step places external storage at the parent of the public Music folder and
 * makes every media source report 2000 ms. trim relies on that length when it waits for its seek
 * bar to load.
 */
package com.dorredor.musicplayer;

import static com.dorredor.musicplayer.AppHost.names;
import static com.dorredor.musicplayer.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.album.ui.LibraryFragment;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.Activities.TrimSongScreen;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Trim, edit tags, artwork, ringtone, share, delete and hide, from the home screen's lists. */
@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {
    /**
     * The Library pager's tab positions, passed to tab as the page index.
     */
    private static final int TRACKS = 0, ALBUMS = 1, ARTISTS = 2, GENRES = 3, FOLDERS = 4;

    @Before
    public void device() {
        // As on a device, the public Music folder is the Music folder of the external storage; the trim preview can play.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile().toPath());
        // Every source reports a 2000 ms duration and no preparation delay, so the trim screen's
        // end bar reaches 2000 once loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** The list of a Library tab, once the user has switched to it. */
    private static RecyclerView tab(Activity home, int index) {
        LibraryFragment.pager.setCurrentItem(index);
        AppHost.idle(1);
        List<RecyclerView> lists = new ArrayList<>();
        // Tracks and Folders use recycler_allSongs and the grids use recyclerview_grid. Since
        // several pages can hold a list with the same id, all matches are collected: Tracks takes
        // the first found and the others take the last.
        collect(home.getWindow().getDecorView(), index == TRACKS || index == FOLDERS ? R.id.recycler_allSongs : R.id.recyclerview_grid, lists);
        return lists.get(index == TRACKS ? 0 : lists.size() - 1);
    }

    private static void collect(View view, int id, List<RecyclerView> out) {
        // Depth-first walk of the view tree, adding matches in tree order.
        if (view.getId() == id && view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }

    private static View song(RecyclerView tracks, String title) {
        return row(tracks, R.id.txtName, title);
    }

    /** A row's item of the "more" menu: the popup of the album/artist/genre grids. */
    private static void menu(View row, int item) {
        row.findViewById(R.id.imgMore).performClick();
        AppHost.idle(1);
        // The popup's content is searched for the item, so it must be the latest popup the app
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** The user's answer to the media store's write or delete request; on "Allow" the system deletes what it was asked to. */
    private static void answerRequest(Activity activity, boolean allow) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull("a media store request", request);
        Intent asked = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        // Only a delete request is carried out here, by removing each URI listed in its clip_data.
        // A write request is only answered, and the app does its own writing on RESULT_OK.
        if (allow && asked.getAction().endsWith("delete_request")) {
            ClipData uris = asked.getParcelableExtra("clip_data");
            for (int i = 0; i < uris.getItemCount(); i++) activity.getContentResolver().delete(uris.getItemAt(i).getUri(), null, null);
        }
        // The result goes back under the request's own code, so the app can match it to the action
        // it started.
        shadowOf(activity).callOnActivityResult(request.requestCode, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        AppHost.idle(1);
    }

    private static Cursor store(String selection, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, args, null);
    }

    private static String column(Cursor c, String name) {
        // moveToFirst is asserted so that a query with no rows fails here, not on a later read.
        assertTrue(c.moveToFirst());
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    private static File music(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
    }

    /** Opens the trim screen for the song, waits for it to load, sets the range and saves it under the name. */
    private static TrimSongScreen trim(Activity home, Intent[] started, String title, int startMs, int endMs, String name) throws Exception {
        song(tab(home, TRACKS), title).findViewById(R.id.llTrim).performClick();
        started[0] = AppHost.next(home);
        TrimSongScreen screen = (TrimSongScreen) AppHost.open(started[0]);
        // Loaded: the decode thread has posted the preview, which sets the range to the whole song.
        for (int i = 0; i < 200 && screen.seekEnd.getMax() != 2000; i++) {
            // Polls at most 200 times at 50 ms, about ten seconds, since decoding runs on its own
            // thread and idling the looper alone does not finish it.
            Thread.sleep(50);
            AppHost.idle(1);
        }
        assertEquals(2000, screen.seekEnd.getProgress());
        // For example, 500 and 1500 of a 2000 ms song keep the middle second.
        screen.seekEnd.setProgress(endMs);
        screen.seekStart.setProgress(startMs);
        screen.findViewById(R.id.txtSave).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText(name);
        save.findViewById(R.id.save).performClick();
        // Waits until the save either raises a media store request or shows an alert other than
        // the progress dialog, again for at most 200 polls.
        for (int i = 0; i < 200 && shadowOf(screen).getLastIntentSenderRequest() == null && (ShadowAlertDialog.getLatestAlertDialog() == null || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            AppHost.idle(1);
        }
        return screen;
    }

    private static void editTags(RecyclerView tracks, String title, String... tags) {
        song(tracks, title).findViewById(R.id.llEditTrack).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.editSongName, R.id.editAlbum, R.id.editArtist, R.id.editGenre};
        // Tags fill title, album, artist and genre in that order, so callers must pass all four.
        for (int i = 0; i < fields.length; i++) ((EditText) edit.findViewById(fields[i])).setText(tags[i]);
        edit.findViewById(R.id.txtSave).performClick();
        AppHost.idle(1);
    }

    private static File png() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 PNG in the cache directory, returned to the picker as a file URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** In the open change-art sheet: Gallery, and the picker answers with the image. */
    private static void pickImage(Activity home, File image) {
        ShadowDialog.getLatestDialog().findViewById(R.id.txtGallery).performClick();
        Intent pick = AppHost.next(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The ACTION_PICK result is delivered with the image's URI as its data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        AppHost.idle(1);
    }

    private static void delete(View row, int deleteItem, boolean fromDevice) {
        // Track and folder rows have their own delete button. Grid rows reach delete through the
        // popup, which is why deleteItem selects the path.
        if (deleteItem == R.id.llDelete) row.findViewById(R.id.llDelete).performClick();
        else menu(row, deleteItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkDeletFromDevice)).setChecked(fromDevice);
        dialog.findViewById(R.id.txtDelete).performClick();
        AppHost.idle(1);
    }

    @Test
    public void trimWritesTheCutAsANewSongInTracks() throws Exception {
        Activity home = AppHost.home();
        Intent[] started = new Intent[1];
        TrimSongScreen screen = trim(home, started, "Blue Tone", 500, 1500, "Blue Cut");
        // Saving the trimmed cut needs a write request, and it is allowed here.
        answerRequest(screen, true);
        assertTrue(screen.isFinishing());
        // Hands the trim screen's result code back to the home screen, as when the trim screen
        // returns, so the home screen refreshes its lists.
        shadowOf(home).receiveResult(started[0], shadowOf(screen).getResultCode(), null);
        AppHost.idle(1);

        // The typed name gets a .wav suffix and goes in the public Music folder.
        assertEquals(music("Blue Cut.wav").getPath(), TrimSongScreen.outputPath);
        // 8 kHz mono 8-bit: one second of samples under a 44-byte header.
        assertEquals(44 + 8000, music("Blue Cut.wav").length());
        // The stored duration is 1500 minus 500, which is 1000 ms.
        assertEquals("1000", column(store("title = ?", "Blue Cut"), MediaStore.Audio.Media.DURATION));
        View cut = song(tab(home, TRACKS), "Blue Cut");
        // 1000 ms is shown as 0:01.
        assertEquals("0:01", ((TextView) cut.findViewById(R.id.txtDuration)).getText().toString());
    }

    @Test
    public void editTagsChangesTheListsAndTheMediaStore() throws Exception {
        Activity home = AppHost.home();
        editTags(tab(home, TRACKS), "Blue Tone", "Blue Renamed", "New Album", "New Artist", "Rock");
        // The tag change goes through a write request, which is allowed here.
        answerRequest(home, true);

        View row = song(tab(home, TRACKS), "Blue Renamed");
        assertEquals("New Artist", ((TextView) row.findViewById(R.id.txtArtist)).getText().toString());
        Cursor c = store("title = ?", "Blue Renamed");
        assertEquals("New Album", column(c, MediaStore.Audio.Media.ALBUM));
        assertEquals("New Artist", column(c, MediaStore.Audio.Media.ARTIST));
        assertEquals("Rock", column(c, MediaStore.Audio.Media.GENRE));
        // The new album and artist also appear in their grids, not only on the track row.
        assertTrue(names(tab(home, ALBUMS), R.id.line1).contains("New Album"));
        assertTrue(names(tab(home, ARTISTS), R.id.line1).contains("New Artist"));
    }

    @Test
    public void pickedArtworkShowsOnTheSongAndAlbumRowsAndResetRemovesIt() throws Exception {
        Activity home = AppHost.home();
        File image = png();
        RecyclerView tracks = tab(home, TRACKS);
        song(tracks, "Blue Tone").findViewById(R.id.llArtwork).performClick();
        pickImage(home, image);
        // Picked art shows the song's image and hides the default icon.
        assertEquals(View.VISIBLE, song(tracks, "Blue Tone").findViewById(R.id.imgAlbumArt).getVisibility());
        assertEquals(View.GONE, song(tracks, "Blue Tone").findViewById(R.id.imgDefault).getVisibility());
        song(tracks, "Blue Tone").findViewById(R.id.llArtwork).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtReset).performClick();
        AppHost.idle(1);
        assertEquals(View.VISIBLE, song(tracks, "Blue Tone").findViewById(R.id.imgDefault).getVisibility());

        RecyclerView albums = tab(home, ALBUMS);
        menu(row(albums, R.id.line1, "First Album"), R.id.txtArtwork);
        pickImage(home, image);
        assertEquals(View.VISIBLE, row(albums, R.id.line1, "First Album").findViewById(R.id.imgAlbumArt).getVisibility());
        // Only the album that was changed gets art. Second Album keeps none.
        assertEquals(View.GONE, row(albums, R.id.line1, "Second Album").findViewById(R.id.imgAlbumArt).getVisibility());
        menu(row(albums, R.id.line1, "First Album"), R.id.txtArtwork);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtReset).performClick();
        AppHost.idle(1);
        assertEquals(View.GONE, row(albums, R.id.line1, "First Album").findViewById(R.id.imgAlbumArt).getVisibility());
    }

    @Test
    public void setAsRingtoneOnceWriteSettingsIsGranted() throws Exception {
        Activity home = AppHost.home();
        AppOpsManager ops = home.getSystemService(AppOpsManager.class);
        // With write-settings denied, the app must send the user to the manage-write-settings
        // screen and set no ringtone yet.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
        song(tab(home, TRACKS), "Blue Tone").findViewById(R.id.llSetasRing).performClick();
        Intent settings = AppHost.next(home);
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));

        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The ringtone is set even though the result is RESULT_CANCELED, so the return path checks
        // the granted permission rather than the result code.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppHost.idle(1);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE);
        Cursor c = store("title = ?", "Blue Tone");
        // The ringtone is the song's media store URI with its _id appended, and its row is marked
        // IS_RINGTONE.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(column(c, "_id"))), ringtone);
        assertEquals("1", column(c, MediaStore.Audio.Media.IS_RINGTONE));
    }

    @Test
    public void thePlayersMoreSetsTheRingtoneOnBothPathsAndStays() throws Exception {
        Activity home = AppHost.home();
        AppOpsManager ops = home.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
        song(tab(home, TRACKS), "Blue Tone").findViewById(R.id.llMain).performClick();
        AppHost.idle(0);
        home.findViewById(R.id.llBottom).performClick();
        // The player is built from the intent the mini player bar started.
        Activity player = Robolectric.buildActivity(MusicPlayerScreen.class, AppHost.next(home)).setup().get();
        player.findViewById(R.id.llMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSetasRing).performClick();
        Intent settings = AppHost.next(player);
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(player).receiveResult(settings, Activity.RESULT_OK, null);
        AppHost.idle(1);
        assertEquals("Blue Tone set as ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(column(store("title = ?", "Blue Tone"), "_id"))),
                RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));

        // Permission is now granted, so on the next track the ringtone is set at once and the
        // player stays open.
        player.findViewById(R.id.imgNext).performClick();
        player.findViewById(R.id.llMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSetasRing).performClick();
        AppHost.idle(1);
        assertEquals("Evening Tone set as ringtone", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
    }

    @Test
    public void shareOpensAChooserWithTheSongsAudio() throws Exception {
        Activity home = AppHost.home();
        song(tab(home, TRACKS), "Blue Tone").findViewById(R.id.llShare).performClick();
        Intent chooser = AppHost.next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // a file uri may not leave the app: the song goes out as its media store row
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // AppHost.path maps the content URI back to the file path behind it.
        assertEquals(music("tone_c.wav").getPath(), AppHost.path(stream));
    }

    @Test
    public void deleteFromDeviceRemovesFileAndRowsWithoutItOnlyTheListRow() throws Exception {
        Activity home = AppHost.home();
        RecyclerView tracks = tab(home, TRACKS);
        delete(song(tracks, "Blue Tone"), R.id.llDelete, true);
        answerRequest(home, true);
        // Deleting from the device removes the list row, the file and the store row.
        assertFalse(names(tracks, R.id.txtName).contains("Blue Tone"));
        assertFalse(music("tone_c.wav").exists());
        assertEquals(0, store("title = ?", "Blue Tone").getCount());
        // Blue Tone was one of Second Album's songs, so that album's count drops to 1 song.
        assertEquals("1 song", ((TextView) row(tab(home, ALBUMS), R.id.line1, "Second Album").findViewById(R.id.line2)).getText().toString());

        // Without the device box checked, only the list row goes. The file and its store row
        // remain.
        delete(song(tab(home, TRACKS), "Evening Tone"), R.id.llDelete, false);
        assertEquals(List.of("Morning Tone", "Quiet Tone"), names(tab(home, TRACKS), R.id.txtName));
        assertTrue(music("tone_b.wav").exists());
        assertEquals(1, store("title = ?", "Evening Tone").getCount());

        delete(row(tab(home, ALBUMS), R.id.line1, "First Album"), R.id.txtDelete, true);
        // After a restart the deleted album is gone from the grid and from the store.
        home = AppHost.restart();
        assertEquals(List.of("Second Album"), names(tab(home, ALBUMS), R.id.line1));
        assertEquals(0, store("album = ?", "First Album").getCount());

        delete(row(tab(home, GENRES), R.id.line1, "Jazz"), R.id.txtDelete, true);
        // Deleting the Jazz genre from the device leaves the store with no rows, including the
        // file in the more subfolder.
        assertEquals(0, store(null).getCount());
        assertFalse(music("more/tone_d.wav").exists());
    }

    @Test
    public void hiddenAlbumArtistGenreAndFolderStayHiddenAfterARestart() throws Exception {
        Activity home = AppHost.home();
        // Deleting with the device box unchecked hides the group rather than removing files.
        delete(row(tab(home, ALBUMS), R.id.line1, "First Album"), R.id.txtDelete, false);
        delete(row(tab(home, ARTISTS), R.id.line1, "Test Artist B"), R.id.txtDelete, false);
        delete(row(tab(home, GENRES), R.id.line1, "Jazz"), R.id.txtDelete, false);
        View folder = row(tab(home, FOLDERS), R.id.txtName, "more");
        // The folder's delete dialog is confirmed without setting the device checkbox.
        folder.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        AppHost.idle(1);
        List<List<String>> shown = List.of(names(tab(home, ALBUMS), R.id.line1), names(tab(home, ARTISTS), R.id.line1),
                names(tab(home, GENRES), R.id.line1), names(tab(home, FOLDERS), R.id.txtName));
        assertEquals(List.of(List.of("Second Album"), List.of("Test Artist A"), List.of("Pop"), List.of("Music")), shown);

        // A new home screen must show the same reduced lists, so the hidden groups are kept across
        // a restart.
        home.finish();
        home = AppHost.home();
        assertEquals(shown, List.of(names(tab(home, ALBUMS), R.id.line1), names(tab(home, ARTISTS), R.id.line1),
                names(tab(home, GENRES), R.id.line1), names(tab(home, FOLDERS), R.id.txtName)));
        // Hiding touches no files, so all four store rows remain.
        assertEquals(4, store(null).getCount());
    }

    @Test
    public void emptyNamesAreRefused() throws Exception {
        Activity home = AppHost.home();
        // An empty file name brings an alert and no media store request, and the Music folder
        // still holds 4 entries, so no file was written.
        TrimSongScreen screen = trim(home, new Intent[1], "Blue Tone", 500, 1500, "");
        assertEquals(home.getString(R.string.no_unique_filename), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(screen).getLastIntentSenderRequest());
        assertEquals(4, music("").list().length);

        editTags(tab(home, TRACKS), "Blue Tone", "", "New Album", "New Artist", "Rock");
        // An empty title is refused with a toast before any request, and the album stays
        // unchanged.
        assertEquals(" Please insert valid name ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getLastIntentSenderRequest());
        assertEquals("Second Album", column(store("title = ?", "Blue Tone"), MediaStore.Audio.Media.ALBUM));
    }

    @Test
    public void declinedRequestsChangeNothing() throws Exception {
        Activity home = AppHost.home();
        editTags(tab(home, TRACKS), "Blue Tone", "Blue Renamed", "New Album", "New Artist", "Rock");
        // A declined write leaves the old title in the store and the list.
        answerRequest(home, false);
        assertEquals(0, store("title = ?", "Blue Renamed").getCount());
        assertTrue(names(tab(home, TRACKS), R.id.txtName).contains("Blue Tone"));

        delete(song(tab(home, TRACKS), "Evening Tone"), R.id.llDelete, true);
        // A declined delete keeps both the row and the file.
        answerRequest(home, false);
        assertTrue(names(tab(home, TRACKS), R.id.txtName).contains("Evening Tone"));
        assertTrue(music("tone_b.wav").exists());
    }

    @Test
    public void ringtoneIsSetAtOnceWhenWritingSettingsIsAllowed() throws Exception {
        Activity home = AppHost.home();
        AppOpsManager ops = home.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        song(tab(home, TRACKS), "Evening Tone").findViewById(R.id.llSetasRing).performClick();
        // With writing allowed, no settings screen is started and the ringtone is set straight
        // away.
        assertNull(AppHost.next(home));
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(column(store("title = ?", "Evening Tone"), "_id"))),
                RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Evening Tone set as ringtone", ShadowToast.getTextOfLatestToast());
    }
}
