/*
 * Robolectric tests of app start-up that check what it stores: the songs in tbl_songs, the
 * "Default Playlist" rows, the folder list with per-folder song counts, and the effect values held
 * both in SettingsStore and in MusicPlayerApplication.bandLevels. start() makes AsyncTask work run
 * on the calling thread. Song indexing still finishes on another thread, so indexed() polls the
 * database until the expected row count appears. The splash and permission tests decide who
 * answers the prompt and then read which activity is started next. column() and defaultPlaylists()
 * query the database directly and take no part in the app's flow.
 */
package com.dorredor.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import app.database.SongDatabase;
import app.model.AlbumArtInfo;
import app.prefs.SettingsStore;
import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.SplashScreen;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The first start fills the song database, the default playlist, the folder list and the effect settings. */
@RunWith(RobolectricTestRunner.class)
public class LibraryDataTest {
    /**
     * Granted up front only in the splash test, so the splash scans folders without raising the
     * permission prompt.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"};
    /**
     * Used for string resources, SettingsStore and the song database, so every lookup shares one
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // With this executor an AsyncTask's background work runs on the thread that executes it.
        // Scans therefore finish before the following assertion is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Covers two starts: the first writes the songs, one default playlist and the default effects,
     * and the second must read the stored effects back without adding a second playlist.
     */
    @Test
    public void firstStartIndexesSongsAndStoresDefaultsThatTheNextStartReads() throws Exception {
        AppHost.home();
        // Blocks until four rows exist, because indexing runs on its own thread and has not
        // finished when home() returns.
        SQLiteDatabase db = indexed(4);
        // Each row is flattened to title|artist|album|genre and compared as a set, so row order
        // does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Morning Tone|Test Artist A|First Album|Pop", "Evening Tone|Test Artist A|First Album|Pop",
                "Blue Tone|Test Artist B|Second Album|Jazz", "Quiet Tone|Test Artist B|Second Album|Jazz")),
                column(db, "SELECT title || '|' || artist || '|' || album || '|' || music_genre FROM tbl_songs"));
        // Exactly one row means the default playlist was created once.
        assertEquals(1, defaultPlaylists(db));
        // A TreeMap sorts by folder name, so toString gives a stable order such as "{Music=3,
        // more=1}". Two folders with the same name would collapse, with the later count kept.
        Map<String, Integer> folders = new TreeMap<>();
        for (AlbumArtInfo folder : MusicPlayerApplication.folderList) folders.put(folder.name, folder.count);
        assertEquals("{Music=3, more=1}", folders.toString());
        // These are the defaults the first start writes: reverb 7, pitch 500 and 50 on equalizer
        // channel 1.
        HashMap<String, Float> effects = SettingsStore.getInstance(app).getEqualizerValues();
        assertEquals(7f, effects.get(app.getString(R.string.reverb_val)), 0);
        assertEquals(500f, effects.get(app.getString(R.string.pitch_val)), 0);
        assertEquals(50f, effects.get(app.getString(R.string.equ_channel_1)), 0);
        // The static map must hold the same values as the store, since both are read later.
        assertEquals(effects, MusicPlayerApplication.bandLevels);

        // The user picks another reverb; the next start reads it back instead of writing the defaults again.
        MusicPlayerApplication.saveBandLevel(app.getString(R.string.reverb_val), 3f);
        // After a new process the static map holds 3, not the default 7, so the stored value was
        // loaded.
        AppHost.newProcess();
        assertEquals(3f, MusicPlayerApplication.bandLevels.get(app.getString(R.string.reverb_val)), 0);
        // Opening home again must leave the saved reverb in place rather than writing the defaults
        // a second time.
        AppHost.home();
        assertEquals(3f, SettingsStore.getInstance(app).getEqualizerValues().get(app.getString(R.string.reverb_val)), 0);
        // A second start finds the same four songs and still only one default playlist.
        db = indexed(4);
        assertEquals(1, defaultPlaylists(db));
    }

    /**
     * With two folders the splash waits before going home. With eleven folders it goes home on
     * start, without waiting.
     */
    @Test
    public void splashGoesHomeAtOnceOnlyWithMoreThanTenFolders() throws Exception {
        File music = AppHost.device();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = splash();
        // The prepared device yields two folders, which is not more than ten, so the delayed path
        // is taken.
        assertEquals(2, MusicPlayerApplication.folderList.size());
        // Null shows that nothing has started yet: idle() runs only tasks already due, and the
        // navigation is posted with a delay.
        assertNull(AppHost.next(splash));
        // Moving the main looper's clock 2.5 s forward runs the delayed start of HomeScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(HomeScreen.class.getName(), AppHost.next(splash).getComponent().getClassName());

        // Nine new folders, each holding one copy of tone_a.wav, raise the count from 2 to 11.
        for (int n = 1; n <= 9; n++) {
            new File(music, "extra" + n).mkdirs();
            Files.copy(new File(music, "tone_a.wav").toPath(), new File(music, "extra" + n + "/tone.wav").toPath());
        }
        splash = splash();
        assertEquals(11, MusicPlayerApplication.folderList.size());
        // This time no clock advance is needed before HomeScreen is started.
        assertEquals(HomeScreen.class.getName(), AppHost.next(splash).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAreAskedForAgain() throws Exception {
        AppHost.device();
        Activity splash = AppHost.open(AppHost.launcher());
        // The splash's first started activity is the permission prompt, which is then opened.
        Activity prompt = AppHost.open(AppHost.next(splash));
        AppHost.answerPrompt(prompt, false);
        // After a denial, the prompt starts another TedPermissionActivity to ask again.
        Activity again = AppHost.open(AppHost.next(prompt));
        assertEquals(TedPermissionActivity.class, again.getClass());
        // No folders are scanned while permission is denied.
        assertEquals(0, MusicPlayerApplication.folderList.size());
        AppHost.answerPrompt(again, true);
        // After the grant, HomeScreen is started. awaitNext is used because that start is not
        // immediately available.
        assertEquals(HomeScreen.class.getName(), AppHost.awaitNext(again).getComponent().getClassName());
    }

    /** The splash with the permissions already granted, once its folder scan has posted its result. */
    private Activity splash() {
        // setup() drives the activity through create, start and resume with the launcher intent.
        Activity splash = Robolectric.buildActivity(SplashScreen.class, AppHost.launcher()).setup().get();
        // Runs the posted scan result but leaves delayed tasks pending, so the delayed navigation
        // has not yet fired.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** tbl_songs once the background indexing has written the given number of songs (it runs on its own thread). */
    private SQLiteDatabase indexed(int songs) throws InterruptedException {
        SQLiteDatabase db = SongDatabase.getInstance(app).getReadableDatabase();
        // Polls every 100 ms up to 100 times, about 10 s, and stops as soon as the row count
        // reaches the target.
        for (int i = 0; i < 100 && column(db, "SELECT _id FROM tbl_songs").size() < songs; i++) Thread.sleep(100);
        // Fails if the target was never reached or was exceeded.
        assertEquals(songs, column(db, "SELECT _id FROM tbl_songs").size());
        return db;
    }

    private static int defaultPlaylists(SQLiteDatabase db) {
        // The playlist name is bound as a parameter; each matching row counts, so duplicates would
        // raise the result above 1.
        try (Cursor c = db.rawQuery("SELECT * FROM tbl_song_playlist WHERE playlist_name = ?", new String[]{"Default Playlist"})) {
            return c.getCount();
        }
    }

    /**
     * Collects the first column of each row as a string into a set. Duplicate values collapse, so
     * indexed() in effect counts distinct _id values.
     */
    private static Set<String> column(SQLiteDatabase db, String sql) {
        Set<String> values = new HashSet<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }
}
