/*
 * Robolectric tests for lyrics read from .lrc files, the floating lyrics service, the visualizer
 * renderers and the screens for picking an .lrc file. start() writes the songs and .lrc files
 * before opening home, so every test begins with the same library. The tests act through clicks,
 * touch events and seek-bar callbacks. They read public state such as LyricalView.lines,
 * currentLine, label and paint, and VisualizerView.renderer. awaitFft polls, because FFT data
 * reaches the view from another thread while the rest runs on the main looper.
 */
package com.dorredor.musicplayer;

import static com.dorredor.musicplayer.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import app.prefs.SettingsStore;
import app.visualizer.BarRenderer;
import app.visualizer.CircleRenderer;
import app.visualizer.PeakBarRenderer;
import app.visualizer.RadialRenderer;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.LyricalView.FloatingLyricsShowService;
import com.dorredor.musicplayer.LyricalView.LyricalView;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Utilities.TickSeekBar;
import com.dorredor.musicplayer.visualizerView.VisualizerView;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

/** Lyrics from .lrc files, the floating lyrics overlay, the visualizer. */
@RunWith(RobolectricTestRunner.class)
public class LyricsVisualizerTest {
    // Two 20 s songs head the Tracks list: "A Lyric Song" with an .lrc beside it, and "A Plain Song" without.
    private static final String LRC = "[ti:A Lyric Song]\n[00:00.00]first line\n[00:02.00]second line\n"
            + "[00:04.00]third line\n[00:06.00]fourth line\n";
    /**
     * The device's music folder. Tests write extra .lrc files here while they run.
     */
    private File music;
    /**
     * Replaced with the new home activity when a test restarts the app.
     */
    private Activity home;

    @Before
    public void start() throws Exception {
        // Makes AsyncTask scans finish inline before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        music = AppHost.device();
        // The number is the song length in seconds, so both songs outlast every seek the tests
        // make.
        AppHost.wav(new File(music, "A Lyric Song.mp3"), 20);
        AppHost.wav(new File(music, "A Plain Song.mp3"), 20);
        // The .lrc shares the song's base name, which is how it ends up matched to "A Lyric Song".
        write(new File(music, "A Lyric Song.lrc"), LRC);
        // A second .lrc in a subfolder, with no matching song. It can only be chosen from the
        // lyrics lists.
        write(new File(music, "words/other.lrc"), "[00:01.00]other one\n[00:03.00]other two\n");
        home = AppHost.home();
    }

    /** The visualizer's timer thread stops with the test, not at the next test's start. */
    @After
    public void end() {
        AppHost.reset();
    }

    /**
     * Seeking moves the marked line to the last line whose time has passed.
     */
    @Test
    public void lyricsBesideTheSongFollowPlayback() throws Exception {
        MusicPlayerScreen player = play("A Lyric Song");
        // Tapping the album art swaps it for the lyrics view.
        player.findViewById(R.id.relalbumart).performClick();
        AppHost.idle(1);
        LyricalView lyrics = player.lyricalView;
        assertEquals(View.VISIBLE, lyrics.getVisibility());
        // The [ti:] header is not a lyric line, so only the four timed lines remain.
        assertEquals(List.of("first line", "second line", "third line", "fourth line"), texts(lyrics));
        assertEquals(4, lyrics.layouts.size());
        // the user drags the seek bar to 6 s, then back to 0 s
        seekBar(player, 6);
        assertEquals("fourth line", marked(lyrics));
        seekBar(player, 0);
        assertEquals("first line", marked(lyrics));
        // Once playback reaches 2 s, the [00:02.00] line becomes marked.
        AppHost.idle(2);
        assertEquals("second line", marked(lyrics));
    }

    /**
     * Walks the desktop-lyrics switch on, off and on, then plays a song and drives the overlay's
     * own buttons.
     */
    @Test
    public void floatingLyricsOverlay() throws Exception {
        // With the overlay permission granted, the switch turns the setting on directly, without
        // the settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(R.id.llSetting).performClick();
        AppHost.idle(1);
        home.findViewById(R.id.switchDesktopLrc).performClick();
        assertTrue(SettingsStore.getInstance(home).isDesktopLyricsOn());
        // the row beside the switch turns it off and on again
        home.findViewById(R.id.llDesktopLrc).performClick();
        assertFalse(SettingsStore.getInstance(home).isDesktopLyricsOn());
        home.findViewById(R.id.llDesktopLrc).performClick();
        assertTrue(SettingsStore.getInstance(home).isDesktopLyricsOn());
        // Goes back to the library tab so the Tracks list is on screen for play().
        home.findViewById(R.id.llLibrary).performClick();
        AppHost.idle(1);
        MusicPlayerScreen player = play("A Lyric Song");
        // Builds the service from the intent the player started.
        FloatingLyricsShowService overlay = overlay();
        LyricalView lyrics = overlay.lyricalView;
        assertEquals(List.of("first line", "second line", "third line", "fourth line"), texts(lyrics));
        // 4 s is the time of the third line.
        seekBar(player, 4);
        assertEquals("third line", marked(lyrics));
        // Pause and play each swap which of the two overlay buttons is visible.
        overlay.pauseButton.performClick();
        assertFalse(MediaController.getInstance().isPlayingAudio(home));
        assertEquals(View.VISIBLE, overlay.playButton.getVisibility());
        overlay.playButton.performClick();
        assertTrue(MediaController.getInstance().isPlayingAudio(home));
        assertEquals(View.VISIBLE, overlay.pauseButton.getVisibility());
        // The next song has no .lrc, so the overlay clears its lines and shows the prompt label.
        overlay.floatingView.findViewById(R.id.imgNext).performClick();
        AppHost.idle(1);
        assertEquals("A Plain Song", MediaController.getInstance().getPlayingSongDetail().title);
        assertEquals("Click to find lyrics", lyrics.label);
        assertTrue(lyrics.lines.isEmpty());
        overlay.floatingView.findViewById(R.id.imgClose).performClick();
        // The close button makes the service stop itself.
        assertTrue(shadowOf(overlay).isStoppedBySelf());
    }

    /**
     * Checks that the default bar renderer receives FFT levels, and that after one tap the circle
     * renderer does too.
     */
    @Test
    public void visualizerDrawsTheFftData() throws Exception {
        MusicPlayerScreen player = play("A Lyric Song");
        // The soundwave icon shows the visualizer and hides the album art.
        player.findViewById(R.id.imgSoundwave).performClick();
        AppHost.idle(1);
        VisualizerView visualizer = player.visualizerView;
        assertEquals(View.VISIBLE, visualizer.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.relalbumart).getVisibility());
        PeakBarRenderer bars = (PeakBarRenderer) visualizer.renderer;
        assertTrue(bars.barCount > 0);
        // Passes once any bar level is above zero within the 5 s wait.
        assertTrue("bars rise with the tone", awaitFft(() -> max(bars.levels) > 0));
        visualizer.performClick();
        CircleRenderer circle = (CircleRenderer) visualizer.renderer;
        // Passes once the ring has line data in which at least one segment has separate end
        // points.
        assertTrue("the ring takes the next FFT data", awaitFft(() -> circle.middleLines != null && moved(circle.middleLines)));
    }

    /**
     * Tapping the second lyric line seeks the song to that line's time.
     */
    @Test
    public void tappingALineSeeksThere() throws Exception {
        MusicPlayerScreen player = play("A Lyric Song");
        player.findViewById(R.id.txtTap).performClick();
        AppHost.idle(1);
        LyricalView lyrics = player.lyricalView;
        float y = lyrics.getHeight() / 2f + lyrics.lineCenter(1) - lyrics.offset;
        // A down and an up at the same point make a tap; x = 20 keeps it inside the view.
        lyrics.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, y, 0));
        assertEquals(2.0, MediaController.getcurrentPositionOfSong(), 0.01);
        AppHost.idle(1);
        assertEquals("second line", marked(lyrics));
    }

    /**
     * With no .lrc beside it, the song shows the prompt label, and the lyrics dialog leads to a
     * web search.
     */
    @Test
    public void songWithoutLyricsShowsThePrompt() throws Exception {
        MusicPlayerScreen player = play("A Plain Song");
        player.findViewById(R.id.relalbumart).performClick();
        assertEquals("Click to find lyrics", player.lyricalView.label);
        assertTrue(player.lyricalView.lines.isEmpty());
        player.findViewById(R.id.imgLrc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Related Lyrics", text(dialog.findViewById(R.id.txtTitle)));
        // The dialog's txtCancel button starts a browser intent. The title's space is encoded as
        // %20, and "+.lrc" is appended.
        dialog.findViewById(R.id.txtCancel).performClick();
        assertEquals("http://www.google.com/search?q=A%20Plain%20Song+.lrc", AppHost.next(player).getDataString());
    }

    /**
     * A chosen .lrc replaces the matched one for this song, and a second choice survives an app
     * restart.
     */
    @Test
    public void chosenLrcKeptAfterRestart() throws Exception {
        MusicPlayerScreen player = play("A Lyric Song");
        // "All Lyrics" lists every .lrc on the device; the user picks other.lrc
        Activity local = localLyrics(player);
        // The popup item txtRecentPlay is picked before the list is read, which gives the order
        // asserted below.
        local.findViewById(R.id.llsongs).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtRecentPlay).performClick();
        ViewGroup list = local.findViewById(R.id.listSongs);
        assertEquals(List.of("A Lyric Song.lrc", "other.lrc"), List.of(text(list.getChildAt(0).findViewById(R.id.txtName)),
                text(list.getChildAt(1).findViewById(R.id.txtName))));
        // Picking other.lrc closes the list screen.
        list.getChildAt(1).performClick();
        assertTrue(local.isFinishing());
        // The reopened player now shows other.lrc's lines for "A Lyric Song".
        assertEquals(List.of("other one", "other two"), texts(reopenPlayer().lyricalView));
        // then the folder browser: storage, Music, words, new.lrc
        write(new File(music, "words/new.lrc"), "[00:00.00]picked from a folder\n");
        local.findViewById(R.id.imgFolder).performClick();
        Activity folder = AppHost.open(AppHost.next(local));
        // Taps down from the music folder's parent: the parent, then Music, words and the file
        // itself.
        for (String name : new String[]{music.getParentFile().getName(), "Music", "words", "new.lrc"}) {
            folderRow(folder, name).findViewById(R.id.llRow).performClick();
        }
        // Choosing a file closes the browser.
        assertTrue(folder.isFinishing());
        // The lyrics shown after the restart prove the choice was stored, not only held in memory.
        home = AppHost.restart();
        assertEquals(List.of("picked from a folder"), texts(reopenPlayer().lyricalView));
        // the choice belongs to that song only
        assertEquals("Click to find lyrics", play("A Plain Song").lyricalView.label);
    }

    /**
     * Dragging the size bar from its first tick to its last changes the lyric text from 18 sp to
     * 45 sp and keeps that size.
     */
    @Test
    public void textSizeDialogChangesTheView() throws Exception {
        MusicPlayerScreen player = play("A Lyric Song");
        player.findViewById(R.id.relalbumart).performClick();
        float before = player.lyricalView.paint.getTextSize();
        player.findViewById(R.id.imgText).performClick();
        AppHost.idle(1);
        TickSeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekCompress);
        // one drag from the first tick to the last
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // Moving to the full width puts the thumb on the last tick.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getWidth(), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        AppHost.idle(1);
        // scaledDensity turns sp into pixels, so 18 and 45 are sizes in sp.
        float sp = player.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18 * sp, before, 0.01);
        assertEquals(45 * sp, player.lyricalView.paint.getTextSize(), 0.01);
        // the dialog opens again where the user left it, and the next player keeps the size
        ShadowDialog.getLatestDialog().dismiss();
        player.findViewById(R.id.imgText).performClick();
        // The last tick reads as progress 100 when the dialog reopens.
        assertEquals(100, Math.round(((TickSeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekCompress)).progress));
        // A newly opened player uses the stored size, not the default.
        assertEquals(45 * sp, reopenPlayer().lyricalView.paint.getTextSize(), 0.01);
    }

    /**
     * Four taps starting from the bar renderer cycle Circle, Bar, Radial and back to PeakBar, so
     * the cycle wraps.
     */
    @Test
    public void visualizerStyleCycleWraps() throws Exception {
        MusicPlayerScreen player = play("A Lyric Song");
        player.findViewById(R.id.imgSoundwave).performClick();
        VisualizerView visualizer = player.visualizerView;
        List<Class<?>> styles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            visualizer.performClick();
            styles.add(visualizer.renderer.getClass());
        }
        assertEquals(List.of(CircleRenderer.class, BarRenderer.class, RadialRenderer.class, PeakBarRenderer.class), styles);
        // a second tap on the soundwave icon brings the art back
        player.findViewById(R.id.imgSoundwave).performClick();
        assertEquals(View.GONE, visualizer.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.relalbumart).getVisibility());
    }

    /**
     * Without the overlay permission, turning on desktop lyrics opens the system settings screen
     * and leaves the setting off.
     */
    @Test
    public void desktopLyricsNeedOverlayPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        home.findViewById(R.id.llSetting).performClick();
        AppHost.idle(1);
        CompoundButton desktop = home.findViewById(R.id.switchDesktopLrc);
        desktop.performClick();
        // The switch starts the system screen for granting overlay drawing.
        Intent ask = AppHost.next(home);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The switch still shows checked until the result comes back.
        assertTrue(desktop.isChecked());
        // back from the permission screen the setting is off, and playing starts no overlay
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        assertFalse(SettingsStore.getInstance(home).isDesktopLyricsOn());
        assertFalse(desktop.isChecked());
        home.findViewById(R.id.llLibrary).performClick();
        AppHost.idle(1);
        play("A Lyric Song");
        // Drains every started service intent and checks that none is the overlay.
        for (Intent i = shadowOf(home.getApplication()).getNextStartedService(); i != null; i = shadowOf(home.getApplication()).getNextStartedService()) {
            assertFalse(i.getComponent().getClassName().endsWith("FloatingLyricsShowService"));
        }
    }

    // ---- a user's hands

    /** Taps the song in Tracks, then the mini player, and returns the full player. */
    private MusicPlayerScreen play(String title) throws Exception {
        // Finds the Tracks row by its title text and taps the row's llMain area.
        AppHost.row(home.findViewById(R.id.recycler_allSongs), R.id.txtName, title).findViewById(R.id.llMain).performClick();
        AppHost.idle(1);
        return reopenPlayer();
    }

    /**
     * Tapping the mini player starts MusicPlayerScreen, and AppHost.open turns that intent into
     * the activity.
     */
    private MusicPlayerScreen reopenPlayer() throws Exception {
        home.findViewById(R.id.llBottom).performClick();
        return (MusicPlayerScreen) AppHost.open(AppHost.next(home));
    }

    /**
     * Shows the lyrics, opens the lyrics dialog and uses its txtDelete button, which leads to the
     * screen listing every .lrc.
     */
    private static Activity localLyrics(MusicPlayerScreen player) throws Exception {
        player.findViewById(R.id.relalbumart).performClick();
        player.findViewById(R.id.imgLrc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        return AppHost.open(AppHost.next(player));
    }

    /**
     * Scrolls the list to the File with this name so its row is laid out, then returns that row.
     * If several items match, the last one selected wins.
     */
    private static View folderRow(Activity folder, String name) {
        ListView list = folder.findViewById(R.id.scan_setting_path_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) list.setSelection(i);
        }
        AppHost.idle(1);
        return AppHost.row(list, R.id.scan_setting_item_title, name);
    }

    /**
     * Calls the listener directly with fromUser true, as a drag would. The progress value is in
     * seconds, as the lyric assertions show.
     */
    private static void seekBar(Activity player, int seconds) {
        SeekBar bar = player.findViewById(R.id.seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, seconds, true);
        AppHost.idle(1);
    }

    /** The overlay the player started: the service Android would create from its intent. */
    private static FloatingLyricsShowService overlay() {
        // Service intents that are not the overlay are consumed and skipped.
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(FloatingLyricsShowService.class.getName())) {
                // startCommand(0, 1) passes flags 0 and start id 1, as a first start would.
                FloatingLyricsShowService service = Robolectric.buildService(FloatingLyricsShowService.class, i).create().startCommand(0, 1).get();
                AppHost.idle(1);
                return service;
            }
        }
        throw new AssertionError("no floating lyrics were started");
    }

    /** The FFT timer runs on its own thread: waits up to 5 s for its data to reach the view. */
    private static boolean awaitFft(java.util.function.BooleanSupplier seen) throws InterruptedException {
        // 100 passes of 50 ms give 5 s. idle(0) runs work already posted to the main looper so the
        // data reaches the view.
        for (int i = 0; i < 100 && !seen.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppHost.idle(0);
        }
        // Checked once more, because the loop can end on its time limit.
        return seen.getAsBoolean();
    }

    /**
     * A null array gives 0. Starting from 0 also means negative levels give 0.
     */
    private static float max(float[] values) {
        float max = 0;
        for (float v : values == null ? new float[0] : values) max = Math.max(max, v);
        return max;
    }

    /**
     * Reads the array as segments of x0, y0, x1, y1, the layout Canvas.drawLines takes. The result
     * is true when any segment has separate end points. The length must be a multiple of four.
     */
    private static boolean moved(float[] lines) {
        for (int i = 0; i < lines.length; i += 4) {
            if (lines[i] != lines[i + 2] || lines[i + 1] != lines[i + 3]) return true;
        }
        return false;
    }

    /**
     * The texts of the parsed lines in order; the [ti:] header is not among them.
     */
    private static List<String> texts(LyricalView view) {
        List<String> texts = new ArrayList<>();
        view.lines.forEach(line -> texts.add(line.text));
        return texts;
    }

    /**
     * The line at currentLine, which follows seeks and playback.
     */
    private static String marked(LyricalView view) {
        return view.lines.get(view.currentLine).text;
    }

    /**
     * Creates missing parent folders, then writes the text as UTF-8, replacing any existing file.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
