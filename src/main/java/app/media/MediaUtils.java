/*
 * Gathers the app's media helpers around three kinds of shared state: the MediaStore, a play queue
 * kept as rows of the song database, and the audio stream in MediaController.sStream. The query
 * methods return raw cursors that callers must close, and cursorToSongDetail turns a row from
 * either MediaStore or the song table into a SongInfo. Playback starts in playSongDetail, which
 * rearms the sleep timer, sets MediaController's current index and
 * MusicPlayerApplication.songCursor, then rewrites the queue directly or through SongQueueTask;
 * each queue change here ends in renumberQueue, so positions run from 0 with no gaps. Each effect
 * setter removes the effect handle it stored on the previous call before adding a new one, so
 * repeated calls replace the effect instead of stacking it. The remaining methods are formatting,
 * sharing, file and theme helpers, many with alias methods that simply forward.
 */
package app.media;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import app.album.ui.EffectsFragment;

import app.database.SongDatabase;
import app.model.AlbumArtInfo;
import app.model.SongEntry;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.dorredor.musicplayer.Utilities.ColorArcProgressBar;
import com.dorredor.musicplayer.Utilities.RotateStepBarView;
import com.dorredor.musicplayer.Utilities.SleepTimerBroadcast;
import com.dorredor.musicplayer.Utilities.SleepTimerWorker;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** MediaStore queries, queue building, sharing, ringtone, sound effects and theme helpers. */
public class MediaUtils {
    /**
     * Created on the first getInstance call; every field of the class is static, so this one
     * object serves all callers.
     */
    public static MediaUtils instance;
    /** "type" extras of AddsongToPlaylistScreen: song, album, artist, genre, folder, queue row, whole queue, selection. */
    public static final int presetOne = 1, presetTwo = 2, presetThree = 3, presetFour = 4, presetFive = 5,
            presetSix = 6, presetSeven = 7, presetEight = 8;
    /**
     * Aliases into the preset values: songType is 7, listType is 8 and sourceType is 3.
     */
    public static final int songType = presetSeven, listType = presetEight, sourceType = presetThree;
    public static final String[] songProjection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.YEAR};
    /** Written to tbl_songs.date_modified; sorts as text in time order. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Both lists live for the whole process and grow with each collectFolders call; nothing here
     * clears them, so a folder already seen is skipped on later scans.
     */
    public static ArrayList<AlbumArtInfo> folderList = new ArrayList<>();
    public static ArrayList<String> scannedFolderPaths = new ArrayList<>();
    /**
     * State sets for colour state lists: a minus sign before an attribute means that state must be
     * absent, so the first set matches views that are selected but not enabled.
     */
    public static final int[] stateSetDisabled = {-android.R.attr.state_enabled, android.R.attr.state_selected};
    public static final int[] stateSetSelected = {android.R.attr.state_selected};
    public static final int[] emptyIntArray = {};
    public static final int[] stateSetPressedEnabled = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    // BASS effect handles on MediaController.sStream
    public static int reverbFx, echoFx, rotateFx;

    /**
     * Lazy creation with no locking; later calls return the same object.
     */
    public static MediaUtils getInstance() {
        if (instance == null) instance = new MediaUtils();
        return instance;
    }

    // ---- MediaStore queries
    public Cursor queryAllSongs(Context context, String selection, String sortOrder) {
        // A null projection returns every column, and no IS_MUSIC filter is added, unlike the song
        // queries that go through querySongs.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);
    }

    public Cursor queryAlbums(Context context, String selection, String sortOrder) {
        return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);
    }

    public Cursor queryArtists(Context context, String selection, String sortOrder) {
        return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);
    }

    public Cursor queryGenres(Context context, String selection, String sortOrder) {
        return context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null, selection, null, sortOrder);
    }

    public Cursor queryAlbumSongs(Context context, String album, String sortOrder) {
        // Exact match on the album name, with the IS_MUSIC filter that querySongs adds.
        return querySongs(context, MediaStore.Audio.Media.ALBUM + " = ?", new String[]{album}, sortOrder);
    }

    public Cursor queryArtistSongs(Context context, String artist, String sortOrder, String selection) {
        String where = MediaStore.Audio.Media.ARTIST + " = ?";
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // artist condition; a null or blank selection is ignored. This query has no IS_MUSIC
        // filter.
        if (selection != null && selection.trim().length() > 0) where += " AND (" + selection + ")";
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where, new String[]{artist}, sortOrder);
    }

    public Cursor queryArtistTracks(Context context, String artist, String selection, String sortOrder) {
        // Same query as queryArtistSongs; only the order of the last two parameters differs.
        return queryArtistSongs(context, artist, sortOrder, selection);
    }

    /** Songs lying directly in the folder, not in its subfolders. */
    public Cursor queryFolderSongs(Context context, File folder, String sortOrder) {
        // The trailing slash keeps a sibling such as "/a/bc" from matching folder "/a/b". With dir
        // "/Music/", "/Music/x.mp3" passes both patterns, while "/Music/Sub/x.mp3" also matches
        // "/Music/%/%" and is left out.
        String dir = folder.getAbsolutePath() + "/";
        return querySongs(context, MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.DATA + " NOT LIKE ?",
                new String[]{dir + "%", dir + "%/%"}, sortOrder);
    }

    private Cursor querySongs(Context context, String where, String[] args, String sortOrder) {
        // Every caller's clause is joined after the IS_MUSIC test with AND, so only rows flagged
        // as music are returned.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + where, args, sortOrder);
    }

    /** The artist record (MediaStore id and name) for an artist name. */
    public SongEntry queryArtist(Context context, String artist) {
        SongEntry entry = new SongEntry();
        entry.title = artist;
        // The title is always the requested name; when no artist row matches, id keeps the default
        // it got from the SongEntry constructor.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Artists.ARTIST + " = ?", new String[]{artist}, null);
        if (c != null) {
            if (c.moveToFirst()) entry.id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
            c.close();
        }
        return entry;
    }

    /** Reads the song at the cursor's row; works for MediaStore rows and tbl_songs rows. */
    public SongInfo cursorToSongDetail(Cursor c, Context context) {
        // str and num return null or 0 for columns the cursor lacks, which lets one reader handle
        // both MediaStore rows and song-table rows.
        String path = str(c, MediaStore.Audio.Media.DATA);
        String title = str(c, MediaStore.Audio.Media.TITLE);
        if (title == null) title = str(c, MediaStore.Audio.Media.DISPLAY_NAME);
        String modified = str(c, MediaStore.Audio.Media.DATE_MODIFIED);
        // MediaStore keeps DATE_MODIFIED as seconds since the epoch, so all-digit values are
        // multiplied by 1000 and formatted; text already in dateFormat form, as stored in the song
        // table, contains other characters and passes through unchanged.
        if (modified != null && modified.matches("\\d+")) modified = dateFormat.format(new Date(Long.parseLong(modified) * 1000));
        // The folder is the parent directory's name only, e.g. "/sdcard/Music/a.mp3" gives
        // "Music".
        String folder = path == null ? null : new File(path).getParentFile().getName();
        String genre = str(c, MediaStore.Audio.Media.GENRE);
        // MediaStore rows carry GENRE, while song-table rows carry music_genre.
        if (genre == null) genre = str(c, "music_genre");
        String year = str(c, MediaStore.Audio.Media.YEAR);
        // The duration goes in as text; a missing or non-numeric year becomes 0, and the favourite
        // flag is true only when music_is_favourite equals 1, so MediaStore rows, which lack that
        // column, are never favourites.
        SongInfo song = new SongInfo(num(c, MediaStore.Audio.Media._ID), num(c, MediaStore.Audio.Media.ALBUM_ID),
                str(c, MediaStore.Audio.Media.ARTIST), title, path, "" + num(c, MediaStore.Audio.Media.DURATION),
                str(c, MediaStore.Audio.Media.ALBUM), str(c, "music_albumart"), folder, modified,
                year == null || !year.matches("\\d+") ? 0 : Integer.parseInt(year), num(c, "music_is_favourite") == 1);
        song.genre = genre;
        return song;
    }

    public SongInfo getSongFromCursor(Cursor c, Context context) {
        return cursorToSongDetail(c, context);
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static int num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getInt(i);
    }

    /** Folders under root holding songs, each once: name, path, song count and date. */
    public static ArrayList<AlbumArtInfo> collectFolders(File root, Activity activity) {
        // A 12-hour clock with am/pm, unlike dateFormat; the result is stored in the folder's
        // artwork field.
        SimpleDateFormat folderDate = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
        String rootPath = root.getAbsolutePath() + "/";
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.IS_MUSIC + " != 0 AND "
                        + MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{rootPath + "%"}, null);
        // On a failed query the shared list is returned as it stands.
        if (c == null) return folderList;
        while (c.moveToNext()) {
            File dir = new File(c.getString(0)).getParentFile();
            // Skips folders already scanned, in this or an earlier call, and folders whose name is
            // in the settings' deleted set.
            if (scannedFolderPaths.contains(dir.getPath()) || SettingsStore.getInstance(activity).getDeletedFolderIds().contains(dir.getName())) continue;
            scannedFolderPaths.add(dir.getPath());
            AlbumArtInfo folder = new AlbumArtInfo();
            folder.name = dir.getName();
            folder.path = dir.getPath();
            // The count covers only songs lying directly in the folder, by the rule of
            // queryFolderSongs.
            Cursor songs = getInstance().queryFolderSongs(activity, dir, null);
            folder.count = songs == null ? 0 : songs.getCount();
            if (songs != null) songs.close();
            // File.lastModified gives 0 when the folder cannot be read, which formats as the start
            // of the epoch.
            folder.artwork = folderDate.format(new Date(dir.lastModified()));
            folderList.add(folder);
        }
        c.close();
        return folderList;
    }

    public ArrayList<File> findLyricFiles(File dir) {
        ArrayList<File> found = new ArrayList<>();
        // listFiles returns null for an unreadable path or for one that is not a directory, and
        // that ends the branch with nothing found.
        File[] files = dir.listFiles();
        if (files == null) return found;
        for (File f : files) {
            // Recurses into every subfolder; the extension test ignores case, so ".LRC" files
            // count too.
            if (f.isDirectory()) found.addAll(findLyricFiles(f));
            else if (f.getName().toLowerCase(Locale.ENGLISH).endsWith(".lrc")) found.add(f);
        }
        return found;
    }

    // ---- queue and playback (queue = tbl_songs rows flagged music_is_added_queue, by music_queueNum)
    public void playSongDetail(Context context, SongInfo song, int position, Cursor cursor) {
        SettingsStore settings = SettingsStore.getInstance(context);
        SongDatabase db = SongDatabase.getInstance(context);
        // Every tap on a song rearms or cancels the sleep timer from the current settings.
        scheduleSleepTimer(context);
        // The index of the tapped row in the list; the append branch below overwrites it.
        MediaController.getInstance().currentPlaylistNum = position;
        // In append mode the tapped song joins the end of the existing queue instead of replacing
        // it.
        if (settings.isSongClickAddToQueue()) {
            db.insertSong(song);
            db.addToQueue(song.id);
            // followPlaying is false here because the next line points the index at the new song
            // itself.
            renumberQueue(db, false);
            MusicPlayerApplication.songCursor = db.getQueuedSongs();
            // Takes the added song to be the last queue row after renumbering.
            MediaController.getInstance().currentPlaylistNum = MusicPlayerApplication.songCursor.getCount() - 1;
        } else {
            // The list cursor becomes the player's list immediately, while the queue rows are
            // rewritten later in the background; SongQueueTask reads every row of the cursor in
            // its constructor, on this thread.
            MusicPlayerApplication.songCursor = cursor;
            new SongQueueTask(cursor, true, context, false).execute();
        }
        // Runs after the index and cursor above are set.
        MediaController.getInstance().setPlaylist(context, song);
        if (settings.isSongClickOpenPlayingPage()) {
            Intent intent = new Intent(context, MusicPlayerScreen.class);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Makes the cursor's songs the queue and plays the first. */
    public void playAll(Cursor cursor, Context context) {
        // moveToFirst also places the cursor on the row that cursorToSongDetail reads; an empty or
        // null cursor plays nothing.
        if (cursor == null || !cursor.moveToFirst()) return;
        playSongDetail(context, cursorToSongDetail(cursor, context), 0, cursor);
    }

    /** Puts the cursor's songs right after the current song. */
    public void playNext(Cursor cursor, Context context) {
        if (cursor != null) new SongQueueTask(cursor, false, context, true).execute();
    }

    public void enqueueSongs(Context context, Cursor cursor) {
        if (cursor != null) new SongQueueTask(cursor, false, context, false).execute();
    }

    public void enqueue(Context context, Cursor cursor) {
        enqueueSongs(context, cursor);
    }

    public void addSongToQueue(Context context, SongInfo song) {
        SongDatabase db = SongDatabase.getInstance(context);
        db.insertSong(song);
        db.addToQueue(song.id);
        // followPlaying keeps currentPlaylistNum on the playing song after positions shift.
        renumberQueue(db, true);
        MusicPlayerApplication.songCursor = db.getQueuedSongs();
    }

    /** Plays the song next: it is queued right after the current song. */
    public void replaceQueueWith(SongInfo song, Context context) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        songs.add(song);
        queueAfterCurrent(SongDatabase.getInstance(context), songs);
        MusicPlayerApplication.songCursor = SongDatabase.getInstance(context).getQueuedSongs();
    }

    static void queueAfterCurrent(SongDatabase db, List<SongInfo> songs) {
        ArrayList<Integer> order = new ArrayList<>();
        // Collects song ids in queue order, since getQueuedSongs returns rows by music_queueNum.
        Cursor q = db.getQueuedSongs();
        while (q.moveToNext()) order.add(q.getInt(q.getColumnIndex(MediaStore.Audio.Media._ID)));
        q.close();
        // The insertion point is just after the current song, clamped into 0..size, so an index of
        // -1 inserts at the front and an index past the end appends.
        int at = Math.min(Math.max(MediaController.getInstance().currentPlaylistNum + 1, 0), order.size());
        for (SongInfo s : songs) {
            // A song already queued is moved rather than duplicated; old is an int, so remove
            // treats it as an index. If it sat before the insertion point, that point moves back
            // by one: with queue [20, 30], current index 1 and song 20 added, at is 2, 20 is
            // removed from 0, at becomes 1 and the queue ends as [30, 20].
            int old = order.indexOf(s.id);
            if (old >= 0) {
                order.remove(old);
                if (old < at) at--;
            }
            db.insertSong(s);
            db.addToQueue(s.id);
            // at grows after each insert, so several songs keep their given order, e.g. adding 40
            // and 50 after current 0 of [10, 20] gives [10, 40, 50, 20].
            order.add(at++, s.id);
        }
        // Writes the new order, then renumberQueue reads it back and points the current index at
        // the playing song.
        for (int i = 0; i < order.size(); i++) db.updateQueueNumber(i, order.get(i));
        renumberQueue(db, true);
    }

    /** Numbers the queue from 0 in its order, as the Queue screen's drags do; the playing song can stay the current one. */
    public static void renumberQueue(SongDatabase db, boolean followPlaying) {
        // Rows come back in music_queueNum order, so rewriting each with its cursor position
        // closes gaps and duplicates: numbers 0, 3, 7 become 0, 1, 2.
        Cursor q = db.getQueuedSongs();
        while (q.moveToNext()) {
            int id = q.getInt(q.getColumnIndex(MediaStore.Audio.Media._ID));
            db.updateQueueNumber(q.getPosition(), id);
            // Only when asked to, and only when a song is playing, the current index follows that
            // song's new position.
            if (followPlaying && MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.id == id) {
                MediaController.getInstance().currentPlaylistNum = q.getPosition();
            }
        }
        q.close();
    }

    /** Writes a cursor's songs into the queue in the background: replacing it, appending, or after the current song. */
    public static class SongQueueTask extends AsyncTask<Void, Void, Void> {
        /**
         * Rows are copied into SongInfo objects up front, so the background work never touches the
         * cursor.
         */
        final ArrayList<SongInfo> songs = new ArrayList<>();
        final boolean replace, next;
        final Context context;

        public SongQueueTask(Cursor cursor, boolean replace, Context context, boolean next) {
            this.replace = replace;
            this.next = next;
            this.context = context;
            // The cursor's position is restored after reading, leaving callers such as
            // playSongDetail with the row they had.
            int pos = cursor.getPosition();
            if (cursor.moveToFirst()) {
                do songs.add(getInstance().cursorToSongDetail(cursor, context)); while (cursor.moveToNext());
            }
            cursor.moveToPosition(pos);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SongDatabase db = SongDatabase.getInstance(context);
            if (next) {
                queueAfterCurrent(db, songs);
                return null;
            }
            // Replace mode clears the queue first; append mode adds to whatever is queued.
            if (replace) db.resetQueue();
            for (SongInfo s : songs) {
                db.insertSong(s);
                db.addToQueue(s.id);
            }
            // After a replace the index set by playSongDetail is kept; after an append it follows
            // the playing song.
            renumberQueue(db, !replace);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // In replace mode playSongDetail has already made the source cursor the player's list,
            // so only the other modes reload the queue, on the main thread after the writes
            // finish.
            if (!replace) MusicPlayerApplication.songCursor = SongDatabase.getInstance(context).getQueuedSongs();
        }
    }

    /**
     * Arms the sleep timer when it is on, else cancels it: an exact alarm (SleepTimerBroadcast) where the
     * system allows exact alarms, else delayed work (SleepTimerWorker).
     */
    public void scheduleSleepTimer(Context context) {
        SettingsStore settings = SettingsStore.getInstance(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and target give back the same PendingIntent each call, so the
        // cancel below matches an alarm set earlier.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, SleepTimerBroadcast.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.cancel(alarm);
        // Both paths are cancelled before rearming, so at most one timer is pending.
        WorkManager.getInstance(context).cancelUniqueWork("sleepTimer");
        if (!settings.isSleepTimerOn()) return;
        // The long literal keeps the product from overflowing int: 30 minutes gives 1,800,000 ms.
        long delay = settings.getSleepTimerMinutes() * 60000L;
        // canScheduleExactAlarms exists only from Android 12 (S) on; older versions always take
        // the exact alarm path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
            alarms.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, alarm);
        } else {
            // REPLACE drops any earlier work under the same name.
            WorkManager.getInstance(context).enqueueUniqueWork("sleepTimer", ExistingWorkPolicy.REPLACE,
                    new OneTimeWorkRequest.Builder(SleepTimerWorker.class).setInitialDelay(delay, TimeUnit.MILLISECONDS).build());
        }
    }

    // ---- sharing, files, ringtone
    public ArrayList<Uri> getSongUris(Cursor cursor) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            // Builds file uris from the path column for every row; the cursor is left past its
            // last row.
            do uris.add(Uri.fromFile(new File(str(cursor, MediaStore.Audio.Media.DATA)))); while (cursor.moveToNext());
        }
        return uris;
    }

    public ArrayList<Uri> getTrackList(Cursor cursor) {
        return getSongUris(cursor);
    }

    /** Closes a list's cursor, if still open, unless it became the player's list (songCursor), which goes on reading it. */
    public static void closeUnlessPlaying(Cursor cursor) {
        // Compares by identity: only the exact cursor object the player holds is kept open.
        if (cursor != null && cursor != MusicPlayerApplication.songCursor && !cursor.isClosed()) cursor.close();
    }

    /**
     * Shares the list of song uris, or (list null) the one song given as path or uri. A file uri may not leave
     * the app, so each song goes out as its media store uri.
     */
    public void shareSongs(Context context, ArrayList<Uri> uris, String song) {
        Intent send;
        if (uris != null) {
            // Rewrites the caller's list in place.
            uris.replaceAll(uri -> mediaUri(context, uri));
            send = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            // A string containing "://" is taken as a uri, anything else as a file path.
            Uri uri = song.contains("://") ? Uri.parse(song) : Uri.fromFile(new File(song));
            send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, mediaUri(context, uri));
        }
        send.setType("audio/*");
        Intent chooser = Intent.createChooser(send, "Share via");
        // The chooser is an activity start, so a non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** The media store uri of a song's file uri; other uris, and files the store doesn't hold, stay as they are. */
    private static Uri mediaUri(Context context, Uri uri) {
        // Only file uris are looked up; content and other uris return unchanged.
        if (!"file".equals(uri.getScheme())) return uri;
        // The lookup is an exact match on the stored path; try-with-resources closes the cursor,
        // and a null cursor is skipped.
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?", new String[]{uri.getPath()}, null)) {
            return c != null && c.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0)) : uri;
        }
    }

    public void shareSong(Context context, ArrayList<Uri> uris, String song) {
        shareSongs(context, uris, song);
    }

    public void share(Context context, ArrayList<Uri> uris, String song) {
        shareSongs(context, uris, song);
    }

    public void setAsRingtone(Context context, SongInfo song) {
        // The content uri is built from the song's MediaStore id.
        Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + song.id);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        context.getContentResolver().update(uri, values, null, null);
        // Setting the default ringtone writes system settings, which Android allows only with the
        // write-settings permission.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(context, song.title + " set as ringtone", Toast.LENGTH_SHORT).show();
    }

    /** Writes the edited title, artist, album and genre to the song's MediaStore row. */
    public void updateSongMediaStore(SongInfo song, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, song.title);
        values.put(MediaStore.Audio.Media.ARTIST, song.artist);
        values.put(MediaStore.Audio.Media.ALBUM, song.album);
        values.put(MediaStore.Audio.Media.GENRE, song.genre);
        // The row is chosen by its id uri alone; no where clause is used.
        context.getContentResolver().update(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + song.id), values, null, null);
    }

    public Bitmap loadBitmap(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public Bitmap getBitmap(String path) {
        return loadBitmap(path);
    }

    /** Decodes the picked image so that its longer side is at most size pixels. */
    public Bitmap loadScaledBitmap(Uri uri, Context context, float size) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            // The scale never exceeds 1, so images are only shrunk: 4000x3000 with size 1000 gives
            // scale 0.25 and 1000x750, while 500x400 keeps its size.
            float scale = Math.min(1f, size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Math.max keeps each side at least 1 pixel for very thin images.
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves artwork as a JPEG in the app's files and returns its path (null on failure). */
    public String saveBitmapToFile(Context context, Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), "albumart");
        dir.mkdirs();
        // Named by the current time in milliseconds, so saves made at different moments do not
        // overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; a failure to create the folder shows up as an exception when the
            // stream opens, and the method then returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- text
    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public String formatDuration(String millis) {
        // Whole seconds, rounded down: "3725000" gives 1:02:05 and "185000" gives 3:05. Text that
        // is not a number throws NumberFormatException.
        long s = Long.parseLong(millis.trim()) / 1000;
        return s >= 3600 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.ENGLISH, "%d:%02d", s / 60, s % 60);
    }

    public String formatFileSize(int bytes) {
        // 1048576 is 1024 x 1024: 1572864 bytes gives "1.50 MB" and 2048 gives "2.00 KB";
        // Locale.ENGLISH keeps the dot as the decimal sign.
        return bytes >= 1048576 ? String.format(Locale.ENGLISH, "%.2f MB", bytes / 1048576f)
                : String.format(Locale.ENGLISH, "%.2f KB", bytes / 1024f);
    }

    /** Drops quotes and backslashes so the value can stand in the app's SQL string literals. */
    public static String stripSpecialChars(String s) {
        // Removes single quotes, double quotes, backticks and backslashes, e.g. Rock'n"Roll
        // becomes RocknRoll.
        return s == null ? null : s.replaceAll("['\"`\\\\]", "");
    }

    public static String escapeQuotes(String s) {
        // Doubles each single quote, the SQL way to escape it: "Don't" becomes "Don''t".
        return s == null ? null : s.replace("'", "''");
    }

    /** Playlist names become table names: only letters, digits and spaces are allowed. */
    public boolean hasSpecialChars(String s) {
        // Letters and digits of any script pass; "My List 2" gives false and "Rock&Roll" gives
        // true. An empty name matches the pattern, so it also gives false.
        return !s.matches("[\\p{L}\\p{N} ]*");
    }

    // ---- UI and theme
    private static final int[] THEMES = {R.style.AppTheme1, R.style.AppTheme2, R.style.AppTheme3, R.style.AppTheme4,
            R.style.AppTheme5, R.style.AppTheme6, R.style.AppTheme7, R.style.AppTheme8, R.style.AppTheme9};

    public int getThemeStyle(Context context) {
        int i = SettingsStore.getInstance(context).getSelectedTheme();
        // A stored index outside the table falls back to the first theme.
        return THEMES[i >= 0 && i < THEMES.length ? i : 0];
    }

    public int getThemeResId(Context context) {
        return getThemeStyle(context);
    }

    /** The accent colour (attr shuffleBgColor) of the context's theme. */
    public int getShuffleColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference to a colour resource is followed through to the
        // colour value held in data.
        context.getTheme().resolveAttribute(R.attr.shuffleBgColor, value, true);
        return value.data;
    }

    public int getThemeColor(Context context) {
        return getShuffleColor(context);
    }

    public void applyStatusBarColor(Activity activity, int color) {
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public void setStatusBarColor(Activity activity, int color) {
        applyStatusBarColor(activity, color);
    }

    public void applyBackgroundColor(Activity activity, int color) {
        applyStatusBarColor(activity, color);
        // Colours the whole window background as well as the status bar.
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    /** The view's bounds on screen, to anchor popups. */
    public Rect getViewRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates of the top-left corner plus the view's size; right and bottom lie one
        // past the last pixel, as Rect expects.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public Rect getViewBounds(View view) {
        return getViewRect(view);
    }

    public float dpToPixelsContext(Context context, float dp) {
        // Scales by the display density: 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public int dpToPixelsForContext(Context context, float dp) {
        // Rounds to the nearest pixel: 10.5 dp at density 1.5 gives 15.75, rounded to 16.
        return Math.round(dpToPixelsContext(context, dp));
    }

    /** Gives the arc around a knob the knob's range, progress and the theme accent. */
    public void styleProgressBar(Context context, RotateStepBarView knob, ColorArcProgressBar arc) {
        // The knob's maximum is set before the progress, so the arc measures progress against the
        // knob's range.
        arc.setMaxValues(knob.getmax());
        arc.setArcColor(getShuffleColor(context));
        arc.setProgress(knob.getProgress());
    }

    public void bindRotateProgress(Context context, RotateStepBarView knob, ColorArcProgressBar arc) {
        styleProgressBar(context, knob, arc);
    }

    /** Hides the home toolbar's page-specific buttons; each page shows its own again. */
    public static void hideHomeViews() {
        for (View v : new View[]{HomeScreen.sortButton, HomeScreen.searchButton, HomeScreen.moreButton, HomeScreen.giftAnimation,
                HomeScreen.addButton, HomeScreen.shuffleButton, HomeScreen.addToQueueButton, HomeScreen.clearQueueButton}) {
            // Views not yet created are null and skipped.
            if (v != null) v.setVisibility(View.GONE);
        }
    }

    /** Shows the home mini player with the play state of the current song. */
    public void refreshHomeScreen() {
        if (HomeScreen.bottomPlayerLayout != null) HomeScreen.bottomPlayerLayout.setVisibility(View.VISIBLE);
        if (HomeScreen.playPauseButton != null)
            HomeScreen.playPauseButton.setSelected(!MediaController.getInstance().isPlayingAudio(HomeScreen.context));
    }

    public static void runOnUiThread(Runnable runnable) {
        // The handler is made on first use on the main looper; post always queues, so even a call
        // on the main thread runs the runnable later, not inline.
        if (MusicPlayerApplication.mainHandler == null) MusicPlayerApplication.mainHandler = new Handler(Looper.getMainLooper());
        MusicPlayerApplication.mainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    // ---- sound effects on MediaController.sStream (BASS / BASS_FX)
    public boolean isSpeakerphoneOff() {
        return !((AudioManager) MusicPlayerApplication.appContext.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
    }

    /** Tempo from knob progress: 50 is normal speed, each step one percent. */
    public void setTempo(float progress, boolean enable) {
        // Knob 62 gives 12 and knob 40 gives -10; turning the effect off writes 0.
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65536, enable ? progress - 50f : 0f);
    }

    public void setVolume(float progress, boolean enable) {
        // Forwards to setTempo with the same arguments.
        setTempo(progress, enable);
    }

    /** Playback rate from knob progress: (progress + 60) percent of the stream's own rate; 40 is normal. */
    public void setSampleRate(float progress) {
        BASS.BASS_CHANNELINFO info = new BASS.BASS_CHANNELINFO();
        BASS.BASS_ChannelGetInfo(MediaController.sStream, info);
        // Scales the stream's own frequency: a 44100 Hz stream at knob 52 gets 44100 x 1.12 =
        // 49392.
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65538, info.freq * (progress + 60f) / 100f);
    }

    public void setPlaybackRate(float progress) {
        setSampleRate(progress);
    }

    /** Pan from knob progress 0..200, 100 is centre. */
    public void setBalance(float progress) {
        // Knob 150 gives 0.5; values beyond 0..200 are clamped to -1..1.
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, Math.max(-1f, Math.min(1f, (progress - 100f) / 100f)));
    }

    /** Pitch from knob progress, 500 is unchanged, 100 steps a semitone. */
    public void setPitch(int progress) {
        // Integer knob steps become fractions: knob 700 gives 2.0 and knob 450 gives -0.5.
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, (progress - 500) / 100f);
    }

    /** Volume gain: level percent above full volume while on. */
    public void setAmplifier(int level, boolean enable) {
        // Level 50 gives 1.5 times; turning the effect off returns to 1.0.
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 2, enable ? 1f + level / 100f : 1f);
    }

    public void setVolumeBoost(float level, boolean enable) {
        // The cast truncates, so 49.9 becomes 49.
        setAmplifier((int) level, enable);
    }

    public void setRotate(float rate, boolean enable) {
        // The old effect is removed first and the handle cleared, so a later call never removes a
        // handle that is already gone.
        if (rotateFx != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, rotateFx);
        rotateFx = 0;
        if (!enable) return;
        // Priority 0; the returned handle is what the next call removes.
        rotateFx = BASS.BASS_ChannelSetFX(MediaController.sStream, 65536, 0);
        BASS_FX.BASS_BFX_ROTATE p = new BASS_FX.BASS_BFX_ROTATE();
        p.fRate = rate;
        p.lChannel = -1;
        BASS.BASS_FXSetParameters(rotateFx, p);
    }

    public void setEcho(float delay, boolean enable) {
        if (echoFx != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, echoFx);
        echoFx = 0;
        if (!enable) return;
        echoFx = BASS.BASS_ChannelSetFX(MediaController.sStream, 65556, 0);
        BASS_FX.BASS_BFX_ECHO4 p = new BASS_FX.BASS_BFX_ECHO4();
        // Only the delay varies from call to call; the mix and feedback are fixed.
        p.fDryMix = 0.999f;
        p.fWetMix = 0.999f;
        p.fFeedback = -0.7f;
        p.fDelay = delay;
        p.bStereo = true;
        p.lChannel = -1;
        BASS.BASS_FXSetParameters(echoFx, p);
    }

    // {dry, wet, room size, damp, width} for small room, middle room, large room, middle hall, large hall, plate
    private static final float[][] REVERBS = {{0.9f, 0.3f, 0.2f, 0.6f, 0.5f}, {0.8f, 0.4f, 0.4f, 0.5f, 0.7f},
            {0.7f, 0.5f, 0.6f, 0.4f, 0.9f}, {0.7f, 0.6f, 0.75f, 0.3f, 1f}, {0.6f, 0.7f, 0.9f, 0.2f, 1f}, {0.8f, 0.5f, 0.5f, 0.1f, 1f}};

    /** Reverb room 1..6, or 7 for none; stored as reverb_val. */
    public void applyReverbPreset(Context context, int room) {
        // The choice is saved before it is applied, so 7 (none) is stored too; any value outside
        // 1..6 just removes the current reverb.
        MusicPlayerApplication.saveBandLevel(context.getString(R.string.reverb_val), room);
        if (reverbFx != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, reverbFx);
        reverbFx = 0;
        if (room < 1 || room > REVERBS.length) return;
        // Rooms count from 1: room 3 reads {0.7, 0.5, 0.6, 0.4, 0.9}, the large room.
        float[] r = REVERBS[room - 1];
        reverbFx = BASS.BASS_ChannelSetFX(MediaController.sStream, 65558, 0);
        BASS_FX.BASS_BFX_FREEVERB p = new BASS_FX.BASS_BFX_FREEVERB();
        p.fDryMix = r[0];
        p.fWetMix = r[1];
        p.fRoomSize = r[2];
        p.fDamp = r[3];
        p.fWidth = r[4];
        p.lChannel = -1;
        BASS.BASS_FXSetParameters(reverbFx, p);
    }

    // {tempo knob, sample rate knob} of the 12 volume types, tile order 0..11
    private static final int[][] TEMPO_TYPES = {{62, 52}, {48, 40}, {55, 48}, {45, 38}, {58, 55}, {52, 44},
            {60, 50}, {42, 36}, {50, 30}, {46, 42}, {65, 58}, {40, 34}};

    public void applyTempoPreset(Context context, int type) {
        // The type is clamped into 0..11, so 15 uses {40, 34}: tempo -10 and 94 percent of the
        // stream's rate.
        int[] t = TEMPO_TYPES[Math.max(0, Math.min(type, TEMPO_TYPES.length - 1))];
        // Both knob values are stored before they are applied, so the screen can show them later.
        MusicPlayerApplication.saveBandLevel(context.getString(R.string.tempo_val), t[0]);
        MusicPlayerApplication.saveBandLevel(context.getString(R.string.simplerate_val), t[1]);
        setTempo(t[0], true);
        setSampleRate(t[1]);
    }

    /** Slider counts 1, 2 and 3 pick the first, second and third preset. */
    private static int preset(int n, int count) {
        // n = 0 gives 0 and n = 5 with three presets gives 2, so any slider value picks a valid
        // row.
        return Math.max(0, Math.min(n - 1, count - 1));
    }

    private static int replaceFx(int old, int type) {
        // Removes the previous effect when there is one, then adds the new one at priority 0;
        // callers store the returned handle back in EffectsFragment so the next call can remove
        // it.
        if (old != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, old);
        return BASS.BASS_ChannelSetFX(MediaController.sStream, type, 0);
    }

    // {dry, wet, feedback, rate, range, freq}: slow, fast, hi-fast
    private static final float[][] AUTOWAHS = {{0.5f, 1.5f, 0.5f, 2f, 4.3f, 50f}, {1f, 1f, 0.5f, 5f, 5.3f, 50f}, {0.5f, 1.5f, 0.5f, 5f, 4.3f, 500f}};

    public void setAutowahPreset(int n) {
        EffectsFragment.autowahFxId = replaceFx(EffectsFragment.autowahFxId, 65545);
        // Slider value 2 picks the fast row {1, 1, 0.5, 5, 5.3, 50}.
        BASS.BASS_FXSetParameters(EffectsFragment.autowahFxId, wah(new BASS_FX.BASS_BFX_AUTOWAH(), AUTOWAHS[preset(n, AUTOWAHS.length)]));
    }

    /** Fills auto-wah or phaser parameters from {dry, wet, feedback, rate, range, freq}. */
    private static BASS_FX.BASS_BFX_AUTOWAH wah(BASS_FX.BASS_BFX_AUTOWAH p, float... a) {
        // The array must hold six values in the order shown, or this throws
        // ArrayIndexOutOfBoundsException.
        p.fDryMix = a[0];
        p.fWetMix = a[1];
        p.fFeedback = a[2];
        p.fRate = a[3];
        p.fRange = a[4];
        p.fFreq = a[5];
        p.lChannel = -1;
        return p;
    }

    // {gain dB, threshold dB, ratio, attack ms, release ms}: light, medium, hard
    private static final float[][] COMPRESSORS = {{2f, -10f, 2f, 20f, 200f}, {5f, -15f, 3f, 10f, 250f}, {8f, -20f, 5f, 5f, 300f}};

    public void setCompressorPreset(int n) {
        // Slider value 2 picks the medium row: gain 5 dB, threshold -15 dB, ratio 3, attack 10 ms,
        // release 250 ms.
        float[] a = COMPRESSORS[preset(n, COMPRESSORS.length)];
        EffectsFragment.compressFxId = replaceFx(EffectsFragment.compressFxId, 65553);
        BASS_FX.BASS_BFX_COMPRESSOR2 p = new BASS_FX.BASS_BFX_COMPRESSOR2();
        p.fGain = a[0];
        p.fThreshold = a[1];
        p.fRatio = a[2];
        p.fAttack = a[3];
        p.fRelease = a[4];
        p.lChannel = -1;
        BASS.BASS_FXSetParameters(EffectsFragment.compressFxId, p);
    }

    // {drive, dry, wet, feedback, volume}: soft, medium, hard
    private static final float[][] DISTORTIONS = {{0.2f, 1f, 0.1f, 0.1f, 1f}, {0.2f, 0.7f, 0.5f, 0.1f, 1f}, {1f, 0.2f, 1f, 0.1f, 1f}};

    public void setDistortionPreset(int n) {
        // Slider value 3 picks the hard row: drive 1, dry 0.2, wet 1.
        float[] a = DISTORTIONS[preset(n, DISTORTIONS.length)];
        EffectsFragment.distortionFxId = replaceFx(EffectsFragment.distortionFxId, 65552);
        BASS_FX.BASS_BFX_DISTORTION p = new BASS_FX.BASS_BFX_DISTORTION();
        p.fDrive = a[0];
        p.fDryMix = a[1];
        p.fWetMix = a[2];
        p.fFeedback = a[3];
        p.fVolume = a[4];
        p.lChannel = -1;
        BASS.BASS_FXSetParameters(EffectsFragment.distortionFxId, p);
    }

    /** Phaser: dial step 0 is a light shift, higher steps sweep faster and wider. */
    public void setPhaserPreset(int step) {
        EffectsFragment.phaserFxId = replaceFx(EffectsFragment.phaserFxId, 65547);
        // Step 0 gives rate 0.5 and range 4; step 10 gives rate 1.5 and range 4.5.
        BASS.BASS_FXSetParameters(EffectsFragment.phaserFxId, wah(new BASS_FX.BASS_BFX_PHASER(), 0.999f, 0.999f, 0.5f, 0.5f + step / 10f, 4f + step / 20f, 100f));
    }

    /** Chorus: dial step sets sweep rate and depth. */
    public void setChorusPreset(int step) {
        EffectsFragment.chorusFxId = replaceFx(EffectsFragment.chorusFxId, 65549);
        BASS_FX.BASS_BFX_CHORUS p = new BASS_FX.BASS_BFX_CHORUS();
        p.fDryMix = 0.9f;
        p.fWetMix = 0.35f;
        p.fFeedback = 0.5f;
        p.fMinSweep = 1f;
        // Step 10 gives a maximum sweep of 3 and a rate of 1.5; the minimum sweep stays 1.
        p.fMaxSweep = 2f + step / 10f;
        p.fRate = 1f + step / 20f;
        p.lChannel = -1;
        BASS.BASS_FXSetParameters(EffectsFragment.chorusFxId, p);
    }

    /** The where clause that picks the audio rows of a genre's member songs. */
    public String genreSongsWhere(ContentResolver contentResolver, int genreId) {
        StringBuilder ids = new StringBuilder("_id IN (");
        // Reads the audio ids of the genre's members; the int genre id widens to the long that
        // getContentUri takes.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext())
                ids.append(cursor.getLong(0)).append(cursor.isLast() ? "" : ",");
            cursor.close();
        }
        // With no members, or a null cursor, the clause is "_id IN ()", which SQLite accepts and
        // which matches no rows.
        return ids.append(")").toString();
    }
}
