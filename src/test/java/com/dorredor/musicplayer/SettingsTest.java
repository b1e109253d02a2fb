/*
 * Drives the app through Robolectric to check that settings change what the app does: the sleep
 * timer stops or lets a track finish, a theme choice recolours the preview and the restarted home
 * screen, scans apply their ignore rules and picked folders, and toggles such as shake-to-change
 * and headset pause take effect. Each test starts from AppHost.home(), presses views by id through
 * click and lets posted work and timers run with AppHost.idle. Assertions read shared static state
 * directly: SettingsStore.prefs, MusicPreferance.playingSongDetail, the MediaController singleton
 * and HomeScreen.shuffleButton. Scan tests first create songs with song, which writes a file of a
 * set size and inserts its media store row.
 */
package com.dorredor.musicplayer;

import static com.dorredor.musicplayer.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.SettingsStore;
import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.Activities.ScanLibraryActivity;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPlayerService;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.dorredor.musicplayer.WakeupHelper.WakeScreen;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Sleep timer, settings toggles, themes and the library scan. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void sleepTimerOfTenMinutesStopsThePlayer() throws Exception {
        Activity home = AppHost.home();
        click(home, R.id.llSlipTimer);
        // The timer is chosen before any track plays, so it must already be armed when playback
        // starts.
        click(home, R.id.radio10Mins);
        home.onBackPressed();
        AppHost.idle(1);
        playFirstTrack(home);
        // The idle counts are seconds, as the split around the ten-minute mark shows: at 590
        // seconds the track still plays, and 20 more (610) pass 600 and it stops.
        AppHost.idle(9 * 60 + 50);
        assertTrue(playing());
        AppHost.idle(20);
        assertFalse(playing());
        // The service must also appear among the stopped services, so the timer ends the service
        // rather than only pausing playback.
        assertTrue(stopped(MusicPlayerService.class));
    }

    @Test
    public void themePickRecoloursPreviewAndHomeScreen() throws Exception {
        Activity home = AppHost.home();
        click(home, R.id.llTheme);
        Activity themes = AppHost.open(AppHost.next(home));
        View preview = themes.findViewById(R.id.relMainPreview);
        // relTheme2 is index 1 in MusicPlayerApplication.themes, so both the preview background
        // and the stored selectedTheme must come from that entry.
        click(themes, R.id.relTheme2);
        assertEquals(MusicPlayerApplication.themes.get(1).backgroundColor, ((ColorDrawable) preview.getBackground()).getColor());
        assertEquals(View.VISIBLE, themes.findViewById(R.id.imgCheck2).getVisibility());
        assertEquals(1, SettingsStore.prefs.getInt("selectedTheme", 0));
        themes.finish();
        // When the home screen resumes after the picker finishes, it starts a new HomeScreen, and
        // the theme is checked on that new instance.
        resume(home);
        Intent restart = AppHost.next(home);
        assertEquals(HomeScreen.class.getName(), restart.getComponent().getClassName());
        // The restarted activity's theme must now give drawerBgColor this colour, which theme
        // index 1 supplies.
        assertEquals(0xFF07386A, drawerColour(AppHost.open(restart)));
    }

    @Test
    public void scanCountsLongSongsAndUsesThePickedFolder() throws Exception {
        Activity home = AppHost.home();
        // AsyncTasks run on the calling thread, so a scan has finished by the time the click that
        // started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Lengths are 95 s, 20 s, 300 s and 95 s. With files under 60 s ignored, only short.mp3
        // drops out, which gives the 3 songs of the first scan.
        song("Podcasts/long.mp3", 95_000, 900_000);
        song("Podcasts/short.mp3", 20_000, 300_000);
        song("Audiobooks/book.mp3", 300_000, 3_000_000);
        song("Radio/show.mp3", 95_000, 900_000);
        click(home, R.id.llSetting);
        click(home, R.id.txtScanLibrary);
        Activity scan = AppHost.open(AppHost.next(home));
        click(scan, R.id.btnIgnore60Sec);
        assertTrue(SettingsStore.getInstance(scan).getIsIgnoreLess60secFile());
        click(scan, R.id.btnStartscan);
        assertTrue(text(scan, R.id.txtSongsDetails).startsWith("Get 3 songs"));

        // A fresh scan screen, opened directly, for the folder-picking half of the test.
        scan = AppHost.open(new Intent(home, ScanLibraryActivity.class));
        click(scan, R.id.imgScanSetting);
        Activity picker = AppHost.open(AppHost.next(scan));
        // Opens the row for the external storage root so its folders are listed.
        rowNamed(picker, Environment.getExternalStorageDirectory().getName()).findViewById(R.id.llRow).performClick();
        View row = rowNamed(picker, "Podcasts");
        // Of the two files in Podcasts only one is counted, as at the first scan where the
        // 20-second file fell under the 60-second rule.
        assertEquals("1 song", ((TextView) row.findViewById(R.id.scan_setting_item_extra)).getText().toString());
        // Podcasts and Audiobooks are picked and Radio is not.
        row.findViewById(R.id.scan_setting_item_checkbox).performClick();
        rowNamed(picker, "Audiobooks").findViewById(R.id.scan_setting_item_checkbox).performClick();
        click(picker, R.id.scan_setting_path_start);
        assertTrue(picker.isFinishing());
        // Once the picker has finished, resuming the scan screen makes it scan the folders it got
        // back. Radio/show.mp3 lies outside them, so the count falls from 3 to 2.
        resume(scan);
        AppHost.idle(1);
        // two picked folders: both their songs count
        assertTrue(text(scan, R.id.txtSongsDetails).startsWith("Get 2 songs"));
        Activity again = AppHost.open(new Intent(home, ScanLibraryActivity.class));
        // The ignore option row is shown again on a newly opened scan screen.
        assertEquals(View.VISIBLE, again.findViewById(R.id.llIgnore60SecLessFile).getVisibility());
    }

    @Test
    public void settingsTogglesChangeWhatTheirReadersDo() throws Exception {
        // Added before the home screen is built, so an accelerometer exists when the screen looks
        // for one.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity home = AppHost.home();
        playFirstTrack(home);
        click(home, R.id.llSetting);

        click(home, R.id.llChangeSongbyShaking);
        String before = MusicPreferance.playingSongDetail.filePath;
        // An x reading of 30 on top of 9.8 gravity on z is a strong jolt, and with shaking enabled
        // it must move playback to a different file.
        shadowOf((SensorManager) home.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                        .setValues(new float[]{30f, 0f, 9.8f}).build());
        AppHost.idle(0);
        assertNotEquals(before, MusicPreferance.playingSongDetail.filePath);
        assertTrue(playing());
        // paused, the home screen stops listening for shakes
        new Instrumentation().callActivityOnPause(home);
        // The listener checked is the one HomeScreen keeps in proximityListener.
        assertFalse(shadowOf((SensorManager) home.getSystemService(Context.SENSOR_SERVICE)).hasListener(((HomeScreen) home).proximityListener));
        resume(home);

        click(home, R.id.llPauseWhenHeadphoneUnplugged);
        click(home, R.id.llHeadsetControll);
        // A headset plug broadcast with state 0 means the headset was unplugged. With both toggles
        // on, playback must pause.
        home.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.idle(1);
        assertFalse(playing());

        click(home, R.id.llShowShuffleBtn);
        Dialog shuffle = ShadowDialog.getLatestDialog();
        // Presses each of the five list rows in the shuffle dialog. Afterwards the shuffle button
        // is hidden on the track list and shown on the Albums tab.
        for (int id : new int[]{R.id.llPlaylist, R.id.llTrack, R.id.llArtists, R.id.llGenres, R.id.llFolders}) {
            shuffle.findViewById(id).performClick();
        }
        shuffle.findViewById(R.id.txtOk).performClick();
        click(home, R.id.llViewas);
        // Choosing List sets album type 0, so the albums recycler must not use a
        // GridLayoutManager.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtList).performClick();
        assertEquals(0, SettingsStore.getInstance(home).getAlbumType());
        click(home, R.id.llTimeFormate);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtGrid).performClick();
        // After this toggle, clicking a track opens MusicPlayerScreen.
        click(home, R.id.llTrackClickOperation);

        home.onBackPressed();
        AppHost.idle(1);
        assertEquals(View.GONE, HomeScreen.shuffleButton.getVisibility());
        click(home, R.id.relAlbums);
        assertEquals(View.VISIBLE, HomeScreen.shuffleButton.getVisibility());
        RecyclerView albums = home.findViewById(R.id.recyclerview_grid);
        assertFalse(albums.layoutManager instanceof GridLayoutManager);
        click(home, R.id.relSongs);
        playFirstTrack(home);
        assertEquals(MusicPlayerScreen.class.getName(), AppHost.next(home).getComponent().getClassName());
        // After the time-format choice, the wake screen's clock reads as two digits, a colon and
        // two digits.
        assertTrue(text(AppHost.open(new Intent(home, WakeScreen.class)), R.id.txtTime).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void sleepTimerRefusesEmptyManualEntryAndPlaysToEnd() throws Exception {
        // Exact alarms are allowed so the sleep timer can schedule one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity home = AppHost.home();
        click(home, R.id.llSlipTimer);
        click(home, R.id.llCloseSleepmode);
        // Manual mode with the minutes field left empty: closing the panel must be refused with a
        // toast, and the field stays on screen.
        click(home, R.id.llManual);
        home.onBackPressed();
        AppHost.idle(1);
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        assertNotNull(home.findViewById(R.id.editManualTime));

        ((EditText) home.findViewById(R.id.editManualTime)).setText("2");
        // Play-to-end makes the timer wait for the current song to finish instead of cutting it
        // off.
        click(home, R.id.playToend);
        home.onBackPressed();
        AppHost.idle(1);
        assertEquals(2, SettingsStore.getInstance(home).getSleepTimerMinutes());
        playFirstTrack(home);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        // Two minutes are 120,000 ms after now, checked within one second.
        assertEquals(System.currentTimeMillis() + 120_000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        AppHost.idle(120);
        String song = MusicPreferance.playingSongDetail.filePath;
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppHost.idle(0);
        // Just after the alarm, the track still plays and the fired flag is set.
        assertTrue(playing());
        assertTrue(MediaController.isSleepTimerFired);
        AppHost.idle(3);
        assertFalse(playing());
        // Playback stops at the end of the same file, with no move to the next track.
        assertEquals(song, MusicPreferance.playingSongDetail.filePath);
    }

    @Test
    public void headsetUnplugPausesOnlyWhenItsToggleIsOn() throws Exception {
        Activity home = AppHost.home();
        playFirstTrack(home);
        click(home, R.id.llSetting);
        click(home, R.id.llHeadsetControll);
        home.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.idle(0);
        // With only headset control on, unplugging does not pause playback.
        assertTrue(playing());
        // With the pause toggle also on, the same broadcast pauses.
        click(home, R.id.llPauseWhenHeadphoneUnplugged);
        home.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.idle(0);
        assertFalse(playing());
    }

    @Test
    public void scanIgnoreRules() throws Exception {
        Activity home = AppHost.home();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        song("Podcasts/long.mp3", 95_000, 900_000);
        // The two 30-second files sit either side of 2,000,000 bytes, one byte apart, so the size
        // rule's boundary separates them.
        song("Podcasts/minute.mp3", 60_000, 2_500_000);
        song("Podcasts/big.mp3", 30_000, 2_000_000);
        song("Podcasts/small.mp3", 30_000, 1_999_999);
        String[] counts = new String[3];
        // Each pass adds one rule: none, then under-60-seconds, then the size rule as well.
        int[][] toggles = {{}, {R.id.btnIgnore60Sec}, {R.id.btnIgnore60Sec, R.id.btnIgnoreKb}};
        for (int i = 0; i < 3; i++) {
            Activity scan = AppHost.open(new Intent(home, ScanLibraryActivity.class));
            // A rule is clicked only if it is not already selected. A choice made in an earlier
            // pass stays on when the screen reopens, and clicking it again would turn it off.
            for (int id : toggles[i]) if (!scan.findViewById(id).isSelected()) click(scan, id);
            click(scan, R.id.btnStartscan);
            // Only the first line of the details text is kept, the line that holds the count.
            counts[i] = text(scan, R.id.txtSongsDetails).split("\n")[0];
        }
        assertEquals(Arrays.asList("Get 0 songs", "Get 1 songs", "Get 3 songs"), Arrays.asList(counts));
    }

    // ---- helpers

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets work the click posted run before the test reads anything.
        AppHost.idle(1);
    }

    /** The activity comes to the front again, as after the screen over it finished. */
    private static void resume(Activity activity) {
        // Calls onResume directly, then idles so anything the activity does on resume, such as
        // starting a restart, is queued before the test reads it.
        new Instrumentation().callActivityOnResume(activity);
        AppHost.idle(1);
    }

    private static boolean playing() {
        return MediaController.getInstance().isPlayingAudio(RuntimeEnvironment.getApplication());
    }

    private static void playFirstTrack(Activity home) {
        RecyclerView tracks = home.findViewById(R.id.recycler_allSongs);
        // Clicks the first row of the all-songs list and requires that playback started, so later
        // steps begin with a track playing.
        tracks.getChildAt(0).findViewById(R.id.llMain).performClick();
        AppHost.idle(0);
        assertTrue(playing());
    }

    private static boolean stopped(Class<?> service) {
        // Each getNextStoppedService call returns the next recorded stop. The loop ends at null,
        // when none are left.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    private static int drawerColour(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data holds the colour itself rather than a reference to it.
        activity.getTheme().resolveAttribute(R.attr.drawerBgColor, value, true);
        return value.data;
    }

    /** An mp3 file under external storage, indexed by the media store with the given length and size. */
    private static void song(String path, long durationMs, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // setLength gives the file exactly size bytes without writing any data.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        ContentValues values = new ContentValues();
        // The row holds the path, the duration in ms and the size in bytes that the scan filters
        // on.
        values.put("_data", file.getPath());
        values.put("duration", durationMs);
        values.put("_size", size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static View rowNamed(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.scan_setting_path_list);
        // The ListView makes no rows until it is measured and laid out, so a fixed 480 by 1600
        // pass is forced before a row is looked up by its title.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return AppHost.row(list, R.id.scan_setting_item_title, name);
    }
}
