/*
 * Runs the app under Robolectric from a fresh launch and checks drive mode, the lock-screen player
 * tied to ScreenOnOffService, the dialogs shown on back, and the promoted-apps, share and store
 * links. Screens are opened by taking the intent the app started with AppHost.next and building it
 * with AppHost.open. Dialogs are read through ShadowDialog.getLatestDialog, and background work
 * gets time by idling the main looper. Robolectric only records startService and stopService, so
 * the tests build, start and destroy ScreenOnOffService themselves. One test serves the
 * promoted-apps config from a local HTTP server.
 */
package com.dorredor.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.database.SongDatabase;
import app.prefs.SettingsStore;
import app.promo.apps.AppListProvider;
import com.dorredor.musicplayer.Activities.MoreAppScreen;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.dorredor.musicplayer.WakeupHelper.ScreenOnOffService;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drive mode; the lock-screen player; more apps, rate, share, update and exit. */
@RunWith(RobolectricTestRunner.class)
public class DriveLockTest {
    @Test
    public void driveModeStartsTheLibraryAndItsControlsWork() throws Exception {
        Activity home = AppHost.home();
        // Polls for up to 10 s (100 tries of 100 ms) until the song table holds all four stub
        // songs.
        for (int i = 0; i < 100 && android.database.DatabaseUtils.queryNumEntries(SongDatabase.getInstance(home).getReadableDatabase(), "tbl_songs") < 4; i++) {
            Thread.sleep(100); // the app indexes the library on a thread of its own
        }
        drawer(home, R.id.llDriveMode).performClick();
        // The drive-mode screen must be the next activity the home screen started.
        Activity drive = AppHost.open(AppHost.next(home));
        // On a first visit the safety notice hides the player until OK is pressed.
        assertEquals(View.VISIBLE, drive.findViewById(R.id.relSafety).getVisibility());
        assertEquals(View.GONE, drive.findViewById(R.id.llPlayer).getVisibility());
        drive.findViewById(R.id.btnOk).performClick();
        assertEquals(View.VISIBLE, drive.findViewById(R.id.llPlayer).getVisibility());

        View play = drive.findViewById(R.id.imgPlayPause);
        // an empty queue: the play button starts the library; the screen shows a new song 1 s after it starts
        play.performClick();
        settle();
        String first = title(drive);
        assertEquals(MediaController.getInstance().getPlayingSongDetail().title, first);
        // The whole library, four songs, became the queue.
        assertEquals(4, MusicPlayerApplication.songCursor.getCount());
        assertTrue(MediaController.getInstance().isPlayingAudio(drive));
        // Each tap toggles playback, checked off and then on again.
        play.performClick();
        assertFalse(MediaController.getInstance().isPlayingAudio(drive));
        play.performClick();
        assertTrue(MediaController.getInstance().isPlayingAudio(drive));

        drive.findViewById(R.id.imgNext).performClick();
        settle();
        // Read after settle(), once the screen has picked up the new song.
        String second = title(drive);
        assertNotEquals(first, second);
        assertEquals(MediaController.getInstance().getPlayingSongDetail().title, second);
        // Previous returns to the first title because shuffle is still off here; it is only turned
        // on further down.
        drive.findViewById(R.id.imgPrev).performClick();
        settle();
        assertEquals(first, title(drive));

        SeekBar seek = drive.findViewById(R.id.seekbar);
        seek.setProgress(0);
        // The listener is called directly, as if the user moved the bar to 1, and the assertion
        // expects a song position of 1.0.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 1, true);
        assertEquals(1.0, MediaController.getcurrentPositionOfSong(), 0.01);

        drive.findViewById(R.id.llShuffle).performClick();
        drive.findViewById(R.id.llRepeat).performClick();
        // Both the stored preference and the controller's static flag must change.
        assertTrue(MusicPreferance.getShuffel(drive) && MediaController.shuffleMusic);
        assertTrue(MusicPreferance.getRepeat(drive) && MediaController.repeatMode);
    }

    @Test
    public void driveModeNoticeIsShownUntilConfirmedOnce() throws Exception {
        Activity home = AppHost.home();
        drawer(home, R.id.llDriveMode).performClick();
        Activity drive = AppHost.open(AppHost.next(home));
        // Cancel closes drive mode without storing anything, so the next visit shows the notice
        // again.
        drive.findViewById(R.id.btnCancel).performClick();
        assertTrue(drive.isFinishing());
        drawer(home, R.id.llDriveMode).performClick();
        drive = AppHost.open(AppHost.next(home));
        assertEquals(View.VISIBLE, drive.findViewById(R.id.relSafety).getVisibility());
        // OK is stored; after leaving through imgBack, the third visit skips the notice and shows
        // the player at once.
        drive.findViewById(R.id.btnOk).performClick();
        drive.findViewById(R.id.imgBack).performClick();
        drawer(home, R.id.llDriveMode).performClick();
        drive = AppHost.open(AppHost.next(home));
        assertEquals(View.GONE, drive.findViewById(R.id.relSafety).getVisibility());
        assertEquals(View.VISIBLE, drive.findViewById(R.id.llPlayer).getVisibility());
    }

    @Test
    public void lockScreenPlayerOpensOnScreenOffAndTurnsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHost.home();
        // Settings opens from the drawer; the choice made in the time-format dialog is what makes
        // the wake screen clock below show HH:MM with no AM/PM.
        drawer(home, R.id.llSetting).performClick();
        AppHost.idle(1);
        home.findViewById(R.id.llTimeFormate).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtGrid)).performClick();
        // Turning the lock-screen switch on must start ScreenOnOffService; any other services
        // started are skipped.
        home.findViewById(R.id.switchMusicLockScreen).performClick();
        AppHost.idle(1);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(ScreenOnOffService.class.getName()));
        assertTrue(started != null);
        // Built from the recorded intent and given onStartCommand with flags 0 and start id 1.
        ScreenOnOffService service = Robolectric.buildService(ScreenOnOffService.class, started).create().startCommand(0, 1).get();

        drawer(home, R.id.llLibrary).performClick();
        // The first row of the all-songs list is clicked so that a song is loaded, which the wake
        // screen requires.
        AppHost.idle(1);
        ((android.view.ViewGroup) home.findViewById(R.id.recycler_allSongs)).getChildAt(0).findViewById(R.id.llMain).performClick();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppHost.idle(1);
        Activity wake = AppHost.open(AppHost.next(home));
        String clock = ((TextView) wake.findViewById(R.id.txtTime)).getText().toString();
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d"));
        assertEquals(MediaController.getInstance().getPlayingSongDetail().title, ((TextView) wake.findViewById(R.id.txtSongname)).getText().toString());

        // The favourite tapped on the wake screen must be saved in the song database.
        wake.findViewById(R.id.imgFav).performClick();
        int id = MediaController.getInstance().getPlayingSongDetail().id;
        assertTrue(SongDatabase.getInstance(wake).getSongById(id).favourite);
        boolean playing = MediaController.getInstance().isPlayingAudio(wake);
        wake.findViewById(R.id.imgPlaypause).performClick();
        assertEquals(!playing, MediaController.getInstance().isPlayingAudio(wake));
        String before = MediaController.getInstance().getPlayingSongDetail().title;
        // After one second the wake screen's song name must follow the new song.
        wake.findViewById(R.id.imgNext).performClick();
        AppHost.idle(1);
        assertNotEquals(before, MediaController.getInstance().getPlayingSongDetail().title);
        assertEquals(MediaController.getInstance().getPlayingSongDetail().title, ((TextView) wake.findViewById(R.id.txtSongname)).getText().toString());

        wake.findViewById(R.id.imgMore).performClick();
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals("TURN OFF", ((TextView) off.findViewById(R.id.txtDelete)).getText().toString());
        // TURN OFF finishes the wake screen and stores the setting as off.
        off.findViewById(R.id.txtDelete).performClick();
        assertTrue(wake.isFinishing());
        assertFalse(SettingsStore.getInstance(home).isWakeScreenOn());
        // Resuming the home screen by hand is what must lead to the stop request for
        // ScreenOnOffService.
        new android.app.Instrumentation().callActivityOnResume(home);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ScreenOnOffService.class.getName(), stopped.getComponent().getClassName());
        // The test destroys the service it built itself.
        service.onDestroy();
    }

    @Test
    public void lockScreenOpensOnlyWhenOnAndASongIsLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHost.home();
        ScreenOnOffService service = Robolectric.setupService(ScreenOnOffService.class);
        // With the setting off, screen-off opens nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(1);
        assertNull(AppHost.next(home));
        SettingsStore.getInstance(home).setLockScreenOn(true);
        // With the setting on but no song loaded, it still opens nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(1);
        assertNull(AppHost.next(home));

        ((android.view.ViewGroup) home.findViewById(R.id.recycler_allSongs)).getChildAt(0).findViewById(R.id.llMain).performClick();
        // With the first row's song loaded, the same broadcast opens the wake screen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(1);
        Activity wake = AppHost.open(AppHost.next(home));
        String clock = ((TextView) wake.findViewById(R.id.txtTime)).getText().toString();
        // Without a time-format choice the clock carries AM or PM.
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d (AM|PM|am|pm)"));
        service.onDestroy();
    }

    @Test
    public void backOffersTheRateDialogUntilRated() throws Exception {
        Activity home = AppHost.home();
        // The first back shows the rate dialog; cancel there finishes the home screen.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.txtCancel).performClick();
        assertTrue(home.isFinishing());

        home = AppHost.home();
        home.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        // Still unrated after a fresh home(), so back offers the star rating again.
        assertTrue(rate.findViewById(R.id.llStars) != null);
        rate.findViewById(R.id.txtOk).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), AppHost.next(home).getDataString());
        // Once rated, back shows an exit dialog without stars; cancel keeps the app open.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNull(exit.findViewById(R.id.llStars));
        exit.findViewById(R.id.txtCancel).performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void moreAppsRateShareUpdateAndExit() throws Exception {
        b.g.a.h.c = 1;
        Activity home = AppHost.home();
        // The latest dialog after launch is expected to be the update prompt, whose button opens
        // the store page.
        Dialog update = ShadowDialog.getLatestDialog();
        ((TextView) update.findViewById(R.id.txtUpdate)).performClick();
        Intent store = AppHost.next(home);
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), store.getDataString());

        drawer(home, R.id.llHotApps).performClick();
        // With no config fetched, the drawer entry starts nothing, and MoreAppScreen opened
        // directly shows an empty grid.
        assertNull(AppHost.next(home));
        Activity more = AppHost.open(new Intent(home, MoreAppScreen.class));
        assertEquals(0, ((GridView) more.findViewById(R.id.gridview)).getAdapter().getCount());
        more.findViewById(R.id.image_back).performClick();
        assertTrue(more.isFinishing());

        drawer(home, R.id.llShare).performClick();
        Intent chooser = AppHost.next(home);
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*Free Music Player App* \nIf you want the same, Download now \n http://play.google.com/store/apps/details?id="
                + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.llStars).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), AppHost.next(home).getDataString());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // After rating, back brings a different dialog, the exit one, whose OK finishes the app.
        assertNotEquals(rate, exit);
        exit.findViewById(R.id.txtOk).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aConfigsPromotedAppsOpenFromTheDrawerAndTheGift() throws Exception {
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
        // Port 0 lets the system pick a free port, read back for the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The first app's icon points at this server; the second has an empty icon URL.
        String config = "{\"more_apps\": [{\"name\": \"Tone Maker\", \"packageName\": \"com.example.tonemaker\", \"iconUrl\": \""
                + address + "icon.png\"}, {\"name\": \"Beat Pad\", \"packageName\": \"com.example.beatpad\", \"iconUrl\": \"\"}]}";
        server.createContext("/", exchange -> {
            // Any path ending in .png gets the 8x8 PNG; every other path gets the config JSON.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? icon.toByteArray() : config.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the app's config fetch at the local server before launch; cleared in the finally
        // block so later tests don't see it.
        System.setProperty("ads.config.url", address);
        try {
            Activity home = AppHost.home();
            // the config's reply may come after the splash has gone on
            for (int i = 0; i < 50 && AppListProvider.getInstance(home).getApps().isEmpty(); i++) {
                Thread.sleep(100);
                AppHost.idle(0);
            }
            drawer(home, R.id.llHotApps).performClick();
            Activity more = AppHost.open(AppHost.next(home));
            GridView grid = more.findViewById(R.id.gridview);
            assertEquals(2, grid.getAdapter().getCount());
            View first = grid.getAdapter().getView(0, null, grid), second = grid.getAdapter().getView(1, null, grid);
            assertEquals("Tone Maker Beat Pad", ((TextView) first.findViewById(R.id.tv_name)).getText() + " " + ((TextView) second.findViewById(R.id.tv_name)).getText());
            // The served 8 px icon was fetched and decoded.
            assertEquals(8, ((ImageView) first.findViewById(R.id.iv_icon)).getDrawable().getIntrinsicWidth());
            // The second app has no icon to load, so its progress view stays visible.
            assertEquals(View.VISIBLE, second.findViewById(R.id.progress).getVisibility());
            first.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.tonemaker", AppHost.next(more).getDataString());
            home.findViewById(R.id.giftanim).performClick();
            assertEquals(MoreAppScreen.class.getName(), AppHost.next(home).getComponent().getClassName());
        } finally {
            // Server and property are cleaned up even when an assertion fails.
            server.stop(0);
            System.clearProperty("ads.config.url");
        }
    }

    /** 1.1 s: the songs are 1 to 2 s long. */
    private static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    private static View drawer(Activity home, int id) {
        // Looked up inside the slide menu so that a view elsewhere with the same id is not
        // matched.
        return home.findViewById(R.id.Linear_slideMenu).findViewById(id);
    }

    private static String title(Activity drive) {
        return ((TextView) drive.findViewById(R.id.txtTitle)).getText().toString();
    }
}
