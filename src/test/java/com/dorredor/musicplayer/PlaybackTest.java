/*
 * Robolectric tests that play music as a user would: from Tracks rows, the Home mini player, the
 * full MusicPlayerScreen, the queue screen, notification actions and media-button broadcasts.
 * Results are checked through view text, MediaController's play state and the stored queue. The
 * four tones have known lengths, so ms() can move the main looper's clock past a song's end to see
 * which song follows. Helpers differ in how much time passes after a click: tap() lets 400 ms run,
 * click() and idle(0) let none. The playing song can therefore move on during a sequence of taps
 * unless it is paused first.
 */
package com.dorredor.musicplayer;

import static com.dorredor.musicplayer.AppHost.row;
import static com.dorredor.musicplayer.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import app.album.ui.SongsFragment;
import app.database.SongDatabase;
import app.prefs.SettingsStore;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPlayerService;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Playing from Tracks, the mini and full player, shuffle and repeat, the queue, media broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    // Tracks lists Blue Tone (2 s), Evening Tone (1.5 s), Morning Tone (1 s), Quiet Tone (1.2 s).
    private Activity home;

    @Before
    public void start() throws Exception {
        // AsyncTask work runs inline, so database writes finish before each assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = AppHost.home();
    }

    /**
     * Starts Blue Tone from Tracks, then checks timing, pause, seek, next and previous from both
     * players.
     */
    @Test
    public void tracksRowPlaysAndBothPlayersControlIt() throws Exception {
        // Also lets 400 ms of playback pass.
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.llMain);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llBottom).getVisibility());
        assertEquals("Blue Tone Test Artist B", text(mini(R.id.txtName)) + " " + text(mini(R.id.txtArtist)));
        // Unselected means playing; the button turns selected when paused.
        assertFalse(mini(R.id.imgPlayPause).isSelected());

        Activity player = player();
        // The 2 s song shows a total of 0:02.
        assertEquals("Blue Tone 0:02", text(player, R.id.txt_title) + " " + text(player, R.id.txtTotal));
        // 1.1 s in, the elapsed time reads 0:01.
        ms(1100);
        assertEquals("0:01", text(player, R.id.txtdur));
        player.findViewById(R.id.imgPlaypause).performClick();
        assertTrue(player.findViewById(R.id.imgPlaypause).isSelected());
        // While paused, the position must stay put as 500 ms pass.
        double at = MediaController.getcurrentPositionOfSong();
        ms(500);
        assertEquals(at, MediaController.getcurrentPositionOfSong(), 0);
        player.findViewById(R.id.imgPlaypause).performClick();
        assertTrue(MediaController.getInstance().isPlayingAudio(player));

        SeekBar bar = player.findViewById(R.id.seekbar);
        // Progress 1 with fromUser true seeks to 1 s.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1, true);
        assertEquals(1, MediaController.getcurrentPositionOfSong(), 0.01);
        // Next follows Tracks order: Blue Tone, then Evening Tone.
        click(player.findViewById(R.id.imgNext));
        assertEquals("Evening Tone", text(player, R.id.txt_title));
        click(player.findViewById(R.id.imgPrev));
        assertEquals("Blue Tone", text(player, R.id.txt_title));
        // With the full player finished, the mini player must drive playback alone.
        player.finish();
        AppHost.idle(0);
        mini(R.id.imgNext).performClick();
        assertEquals("Evening Tone", text(mini(R.id.txtName)));
        mini(R.id.imgPlayPause).performClick();
        assertFalse(MediaController.getInstance().isPlayingAudio(home));
        assertTrue(mini(R.id.imgPlayPause).isSelected());
    }

    /**
     * Shuffle toggles with a toast. Then repeat holds the current song at its end, and without
     * repeat Tracks order continues.
     */
    @Test
    public void shuffleAndRepeatChooseTheNextSong() throws Exception {
        // The shuffle button also starts playback.
        home.findViewById(R.id.btnShuffle).performClick();
        assertEquals("Shuffle songs on", ShadowToast.getTextOfLatestToast());
        assertTrue(MediaController.getInstance().isPlayingAudio(home));
        home.findViewById(R.id.btnShuffle).performClick();
        assertEquals("Shuffle songs off", ShadowToast.getTextOfLatestToast());

        tap(row(SongsFragment.recyclerView, R.id.txtName, "Evening Tone"), R.id.llMain);
        Activity player = player();
        // Repeat on: 1.6 s passes Evening Tone's 1.5 s end, and the same song plays again.
        player.findViewById(R.id.llRepeat).performClick();
        ms(1600);
        assertEquals("Evening Tone", text(player, R.id.txt_title));
        assertTrue(MediaController.getInstance().isPlayingAudio(player));
        // Repeat off: after Evening Tone comes Morning Tone, the next in Tracks order.
        player.findViewById(R.id.llRepeat).performClick();
        ms(1600);
        assertEquals("Morning Tone", text(player, R.id.txt_title));
        assertFalse(MusicPreferance.getRepeat(player));
    }

    /**
     * "Next" puts a song right after the playing one. "Enqueue" moves a song to the end, and each
     * song appears only once.
     */
    @Test
    public void playNextAndEnqueueFillTheQueueScreen() throws Exception {
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.llMain);
        // The four taps let 1.6 s of Blue Tone's 2 s pass, so it is still playing when the queue
        // is read.
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Quiet Tone"), R.id.imgMore);
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Quiet Tone"), R.id.llNext);
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Morning Tone"), R.id.imgMore);
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Morning Tone"), R.id.llEnqueue);
        home.findViewById(R.id.llQueue).performClick();
        AppHost.idle(0);
        // Morning Tone has left its earlier place and is now last.
        assertEquals(Arrays.asList("Blue Tone", "Quiet Tone", "Evening Tone", "Morning Tone"), queue());
    }

    /**
     * Drags in the queue are stored, and later moves keep the playing song and the dragged order.
     */
    @Test
    public void playNextEnqueueAndDragKeepThePlayingSongAndTheStoredOrder() throws Exception {
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Morning Tone"), R.id.llMain);
        // Pausing stops Morning Tone's 1 s from running out during the 400 ms taps.
        mini(R.id.imgPlayPause).performClick();
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.imgMore);
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.llNext);
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Evening Tone"), R.id.imgMore);
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Evening Tone"), R.id.llEnqueue);
        home.findViewById(R.id.llQueue).performClick();
        AppHost.idle(0);
        assertEquals(Arrays.asList("Morning Tone", "Blue Tone", "Quiet Tone", "Evening Tone"), queue());
        RecyclerView list = home.findViewById(R.id.listQueue);
        View quiet = row(list, R.id.txtName, "Quiet Tone");
        // Dragging up by one row height moves Quiet Tone above Blue Tone.
        drag(list, quiet, -quiet.getHeight());
        // Opening the queue again rebuilds the list, so the order shown is the stored one.
        click(home.findViewById(R.id.llQueue));
        assertEquals(Arrays.asList("Morning Tone", "Quiet Tone", "Blue Tone", "Evening Tone"), queue());
        // Next follows the dragged order.
        mini(R.id.imgNext).performClick();
        assertEquals("Quiet Tone", text(mini(R.id.txtName)));

        list = home.findViewById(R.id.listQueue);
        // In the queue list, the llNext menu item removes the song, as
        // queueReordersRemovesAndClears also shows.
        tap(row(list, R.id.txtName, "Morning Tone"), R.id.imgMore);
        tap(row(list, R.id.txtName, "Morning Tone"), R.id.llNext);
        View evening = row(list, R.id.txtName, "Evening Tone");
        drag(list, evening, -evening.getHeight());
        click(home.findViewById(R.id.llQueue));
        // Morning Tone is gone, and the drag has moved Evening Tone above Blue Tone.
        assertEquals(Arrays.asList("Quiet Tone", "Evening Tone", "Blue Tone"), queue());
    }

    /**
     * Drags, removes and clears the queue. After clearing, the empty state shows, the mini player
     * hides, and no queued rows remain in the database.
     */
    @Test
    public void queueReordersRemovesAndClears() throws Exception {
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.llMain);
        mini(R.id.imgPlayPause).performClick();
        home.findViewById(R.id.llQueue).performClick();
        AppHost.idle(0);
        RecyclerView list = home.findViewById(R.id.listQueue);
        View first = list.getChildAt(0);
        // Dragging the first row down by its own height swaps Blue Tone and Evening Tone.
        drag(list, first, first.getHeight());
        assertEquals(Arrays.asList("Evening Tone", "Blue Tone", "Morning Tone", "Quiet Tone"), queue());
        click(home.findViewById(R.id.llQueue));
        assertEquals(Arrays.asList("Evening Tone", "Blue Tone", "Morning Tone", "Quiet Tone"), queue());
        list = home.findViewById(R.id.listQueue);

        tap(row(list, R.id.txtName, "Morning Tone"), R.id.imgMore);
        tap(row(list, R.id.txtName, "Morning Tone"), R.id.llNext);
        assertEquals(Arrays.asList("Evening Tone", "Blue Tone", "Quiet Tone"), queue());

        home.findViewById(R.id.imgClearQueue).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // txtDelete confirms the clear.
        dialog.findViewById(R.id.txtDelete).performClick();
        AppHost.idle(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llNomusic).getVisibility());
        assertEquals("The queue is empty", text(home, R.id.txtNomusic));
        assertEquals(View.GONE, home.findViewById(R.id.llBottom).getVisibility());
        // The stored queue must be empty too, not just the screen.
        assertEquals(0, SongDatabase.getInstance(home).getQueuedSongs().getCount());
    }

    /**
     * Builds the player service from the intent it was started with, then sends the notification's
     * Next and Pause actions.
     */
    @Test
    public void notificationButtonsBroadcastNextAndPauseToTheReceiver() throws Exception {
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.llMain);
        Activity player = player();
        // The first service started after play is the player service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicPlayerService.class.getName(), started.getComponent().getClassName());
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Blue Tone", notification.extras.getString(Notification.EXTRA_TITLE));
        press(notification, "Next");
        assertEquals("Evening Tone", text(player, R.id.txt_title));
        // A second start command leads the service to post a new foreground notification, which is
        // then read for its Pause action.
        service.onStartCommand(started, 0, 2);
        press(shadowOf(service).getLastForegroundNotification(), "Pause");
        assertFalse(MediaController.getInstance().isPlayingAudio(player));
        assertTrue(player.findViewById(R.id.imgPlaypause).isSelected());
    }

    // ---- rules the jobs rest on

    @Test
    public void withoutShuffleNextAndPreviousWrapAroundTheQueueAndTheLastSongRepeatsOrWraps() throws Exception {
        // Quiet Tone is last in Tracks, so Next wraps to Blue Tone and Previous wraps back.
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Quiet Tone"), R.id.llMain);
        mini(R.id.imgNext).performClick();
        assertEquals("Blue Tone", text(mini(R.id.txtName)));
        mini(R.id.imgPrev).performClick();
        assertEquals("Quiet Tone", text(mini(R.id.txtName)));
        // 1.3 s passes Quiet Tone's 1.2 s end, and without repeat playback wraps to Blue Tone.
        ms(1300);
        assertEquals("Blue Tone", text(mini(R.id.txtName)));
        // With repeat on, Quiet Tone plays again once it ends.
        MusicPreferance.setRepeat(home, true);
        mini(R.id.imgPrev).performClick();
        ms(1300);
        assertEquals("Quiet Tone", text(mini(R.id.txtName)));
    }

    /**
     * Headset control is off at first, so media-button broadcasts change nothing until it is
     * turned on.
     */
    @Test
    public void headsetButtonsActOnlyWhenHeadsetControlIsOn() throws Exception {
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Blue Tone"), R.id.llMain);
        broadcast(mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT));
        assertEquals("Blue Tone", MusicPreferance.playingSongDetail.title);
        SettingsStore.getInstance(home).setHeadsetControlOn(true);
        broadcast(mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT));
        assertEquals("Evening Tone", MusicPreferance.playingSongDetail.title);
        // HEADSETHOOK toggles between pause and play.
        broadcast(mediaButton(KeyEvent.KEYCODE_HEADSETHOOK));
        assertFalse(MediaController.getInstance().isPlayingAudio(home));
        broadcast(mediaButton(KeyEvent.KEYCODE_HEADSETHOOK));
        assertTrue(MediaController.getInstance().isPlayingAudio(home));
    }

    /**
     * Removing the playing song moves on to the next one, and removing the rest empties the
     * player.
     */
    @Test
    public void removingThePlayingSongMovesOnAndRemovingTheLastEmptiesThePlayer() throws Exception {
        tap(row(SongsFragment.recyclerView, R.id.txtName, "Evening Tone"), R.id.llMain);
        home.findViewById(R.id.llQueue).performClick();
        AppHost.idle(0);
        RecyclerView list = home.findViewById(R.id.listQueue);
        // The song removed here is the playing one, so Blue Tone starts.
        tap(row(list, R.id.txtName, "Evening Tone"), R.id.imgMore);
        tap(row(list, R.id.txtName, "Evening Tone"), R.id.llNext);
        assertEquals("Blue Tone", MusicPreferance.playingSongDetail.title);
        // After the last removal nothing plays, the empty state shows and the mini player hides.
        for (String title : new String[]{"Blue Tone", "Morning Tone", "Quiet Tone"}) {
            tap(row(list, R.id.txtName, title), R.id.imgMore);
            tap(row(list, R.id.txtName, title), R.id.llNext);
        }
        assertFalse(MediaController.getInstance().isPlayingAudio(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llNomusic).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llBottom).getVisibility());
    }

    // ---- a user's hands

    private static void ms(long millis) {
        // Moves the main looper's clock forward, running every task that falls due, including
        // progress updates and song ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The full player, opened from the mini player, before the song moves on. */
    private Activity player() {
        // setup() runs the player built from the mini player's intent through to resumed.
        home.findViewById(R.id.llBottom).performClick();
        return Robolectric.buildActivity(MusicPlayerScreen.class, AppHost.next(home)).setup().get();
    }

    /**
     * Each tap lets 400 ms of playback pass.
     */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        ms(400);
    }

    /** Taps a notification button: its broadcast goes out and is delivered. */
    private static void press(Notification notification, String title) throws Exception {
        // Sends every action whose title matches.
        for (Notification.Action action : notification.actions) {
            if (title.equals(action.title.toString())) action.actionIntent.send();
        }
        AppHost.idle(0);
    }

    private static void broadcast(Intent intent) {
        // idle(0) lets the broadcast reach its receivers before the caller checks the result.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        AppHost.idle(0);
    }

    private static Intent mediaButton(int key) {
        // Only a key-down event is sent, and the tests rely on it alone.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    /** A view of the Home mini player (list rows use the same ids). */
    private View mini(int id) {
        // Searches inside llBottom, because list rows reuse the same ids.
        return home.findViewById(R.id.llBottom).findViewById(id);
    }

    private static void click(View view) {
        // No time passes, so playback position is unchanged.
        view.performClick();
        AppHost.idle(0);
    }

    /** The Queue screen's titles from top to bottom. */
    private List<String> queue() {
        // Lets layout settle. Rows are then sorted by getTop, because child order need not match
        // screen order after a drag.
        ms(100);
        RecyclerView list = home.findViewById(R.id.listQueue);
        List<View> rows = new ArrayList<>();
        // Only attached children are read, so only rows on screen are seen.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        rows.sort(Comparator.comparingInt(View::getTop));
        List<String> titles = new ArrayList<>();
        for (View row : rows) titles.add(text(row.findViewById(R.id.txtName)));
        return titles;
    }

    /** Presses a queue row's handle and moves the finger down by dy. */
    private static void drag(RecyclerView list, View row, int dy) {
        long now = SystemClock.uptimeMillis();
        // The finger starts at the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0);
        // The same down event reaches the list and the row's imgDefault handle. The move and up
        // that follow go to the list alone, with one shared down time.
        list.dispatchTouchEvent(down);
        row.findViewById(R.id.imgDefault).dispatchTouchEvent(down);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
        // Lets the drop finish before the order is read.
        ms(100);
    }
}
