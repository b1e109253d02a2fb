/*
 * Robolectric tests that drive the equalizer screen's tabs and the player's quick-effects and
 * speed dialogs, then read the result back from the playing BASS stream and from the saved
 * settings. Before each test, songs() writes two long WAV files and points media.source at them,
 * and playing() opens the home screen and starts the first track. Input helpers (pick, turn,
 * slide, drag) act like a user. Read-back helpers (level, attribute, bandGain, params, gone) check
 * state. The tests depend on static handles the app keeps, such as MediaController.sStream, the
 * effect ids in MediaUtils and EffectsFragment, and Equalizer.filters.
 */
package com.dorredor.musicplayer;

import static com.dorredor.musicplayer.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import app.album.ui.EffectsFragment;
import app.album.ui.SongsFragment;
import app.media.MediaUtils;
import app.model.Equalizer;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Utilities.MyEqualizerSeekBar;
import com.dorredor.musicplayer.Utilities.RotateStepBarView;
import com.dorredor.musicplayer.Utilities.TickSeekBar;
import app.prefs.SettingsStore;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Equalizer, reverb and 3D, volume booster, effects, and the player's quick effects and speed dialog (J14-J19). */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * The ten band levels expected from the Rock preset. assertRock scales a positive level by
     * BOOST_GAINS and any other level by CUT_GAINS, so band 3 expects 1 * BOOST_GAINS[3] and band
     * 4 expects -1 * CUT_GAINS[4].
     */
    static final float[] ROCK = {5, 4, 3, 1, -1, -1, 1, 3, 4, 5};

    /** Two five-minute songs (8 kHz mono 8-bit WAV), so no song ends while a test runs. */
    @Before
    public void songs() throws Exception {
        // Each test gets a new temp folder, so files from one test never reach another.
        File dir = Files.createTempDirectory("long").toFile();
        // Each file gets 300 as its length argument, which gives the five minutes named above.
        for (String name : new String[]{"long_a.wav", "long_b.wav"}) AppHost.wav(new File(dir, name), 300);
        // This is set in @Before, so it is in place before any test opens the home screen.
        System.setProperty("media.source", dir.getPath());
    }

    /** The home screen with the first song of the Tracks tab playing. */
    static Activity playing() throws Exception {
        Activity home = AppHost.home();
        // This reaches the first row through the fragment's static recyclerView, so the Tracks
        // list must already be filled when AppHost.home() returns.
        SongsFragment.recyclerView.getChildAt(0).findViewById(R.id.llMain).performClick();
        // Lets the work queued by the click run before the stream is checked.
        AppHost.idle(1);
        // Every later read of attributes or effects goes to sStream, so the test stops here unless
        // that stream is actually playing.
        assertEquals(BASS.BASS_ACTIVE_PLAYING, BASS.BASS_ChannelIsActive(MediaController.sStream));
        return home;
    }

    /**
     * Clicks the view with the given id and opens the activity that the click asked for, returning
     * that new activity instead of the caller.
     */
    static Activity openFrom(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return AppHost.open(AppHost.next(activity));
    }

    /** The EqualizerScreen on the given tab. */
    static Activity equalizer(Activity home, int tab) throws Exception {
        Activity screen = openFrom(home, R.id.llEqualizer);
        // Switching tab needs the idle that follows before the tab's views and listeners are
        // usable.
        screen.findViewById(tab).performClick();
        AppHost.idle(1);
        return screen;
    }

    /** A pick in a screen opened for a result, handed back to the screen that opened it. */
    static void pick(Activity opener, int open, int tile) throws Exception {
        opener.findViewById(open).performClick();
        Intent intent = AppHost.next(opener);
        Activity picker = AppHost.open(intent);
        picker.findViewById(tile).performClick();
        // A tile must finish the picker; otherwise no result code would exist to hand back.
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the result back by itself. This feeds the picker's result code
        // with null data to the opener, so only the code and the request in the intent reach it.
        shadowOf(opener).receiveResult(intent, shadowOf(picker).getResultCode(), null);
        AppHost.idle(1);
    }

    /**
     * Sets the knob and then calls its rotateListener directly with the same value, the way a
     * user's turn would report it.
     */
    static void turn(RotateStepBarView knob, int progress) {
        knob.setProgress(progress);
        knob.rotateListener.onRotateChanged(knob, progress);
    }

    static void slide(TickSeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Maps the fraction onto the track. For example, a track from 30 to 330 with fraction 1/3
        // gives x = 30 + 100 = 130.
        float x = bar.trackLeft() + fraction * (bar.trackRight() - bar.trackLeft());
        // A down and an up at the same point and time make a tap; y is fixed at 5 and meta state
        // at 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        AppHost.idle(1);
    }

    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // Reports the change with fromUser set to true, so listeners that act only on user changes
        // still run.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    static float level(int key) {
        Context context = RuntimeEnvironment.getApplication();
        // Settings are keyed by the text of the string resource, not by its id, so the same key
        // works across screens and restarts.
        return SettingsStore.getInstance(context).getEqualizerValues().get(context.getString(key));
    }

    static float attribute(int attrib) {
        BASS.FloatValue value = new BASS.FloatValue();
        // The assert fails the test outright if BASS cannot read the attribute, instead of
        // returning a default 0.
        assertTrue(BASS.BASS_ChannelGetAttribute(MediaController.sStream, attrib, value));
        return value.value;
    }

    static float bandGain(int band) {
        BASS_FX.BASS_BFX_PEAKEQ eq = new BASS_FX.BASS_BFX_PEAKEQ();
        // Each filter's index is the FX handle of that band's peak EQ on the stream.
        assertTrue("band " + band + " is on the stream", BASS.BASS_FXGetParameters(Equalizer.filters.get(band).index, eq));
        return eq.fGain;
    }

    static <T> T params(int fx, T params) {
        // Fails on a zero handle or unreadable parameters; on success the passed object comes back
        // filled in.
        assertTrue("effect " + fx + " is on the stream", fx != 0 && BASS.BASS_FXGetParameters(fx, params));
        return params;
    }

    static boolean gone(int fx) {
        // && binds tighter than ||, so a zero handle returns true without a BASS call. Otherwise
        // only a BASS_ERROR_HANDLE failure counts as gone, not any other read failure.
        return fx == 0 || !BASS.BASS_FXGetParameters(fx, new Object()) && BASS.BASS_ErrorGetCode() == BASS.BASS_ERROR_HANDLE;
    }

    static float freq() {
        BASS.BASS_CHANNELINFO info = new BASS.BASS_CHANNELINFO();
        // Tests compare attribute 65538 against this sample rate times a factor.
        BASS.BASS_ChannelGetInfo(MediaController.sStream, info);
        return info.freq;
    }

    static void assertRock() {
        for (int i = 0; i < 10; i++) {
            // A tolerance of 1e-4 allows for float rounding in the gain product.
            assertEquals(ROCK[i] * (ROCK[i] > 0 ? Equalizer.BOOST_GAINS[i] : Equalizer.CUT_GAINS[i]), bandGain(i), 1e-4);
        }
    }

    @Test
    public void equalizerPresetSetsTheTenBands() throws Exception {
        Activity screen = equalizer(playing(), R.id.txtEqualizer);
        // The equalizer is switched on before the preset is picked.
        screen.findViewById(R.id.switchEqualizer).performClick();
        pick(screen, R.id.llType, R.id.llRock);
        assertEquals("Rock", text(screen, R.id.txtType));
        assertRock();
        assertEquals(11f, level(R.string.equ_type), 0);
        assertEquals(1f, level(R.string.equ_on), 0);
    }

    @Test
    public void movingOneBandShowsCustom() throws Exception {
        Activity screen = equalizer(playing(), R.id.txtEqualizer);
        screen.findViewById(R.id.switchEqualizer).performClick();
        pick(screen, R.id.llType, R.id.llRock);
        // The third child of the band row is the bar for band index 2, which matches bandGain(2)
        // and equ_channel_3 below.
        MyEqualizerSeekBar bar = (MyEqualizerSeekBar) ((ViewGroup) screen.findViewById(R.id.llEqualizer)).getChildAt(2);
        // Bar value 80 is expected to give 9 times band 2's boost gain. Band 0 must keep its Rock
        // value, so only the moved band changes while the label becomes Custom.
        bar.progressListener.onProgressChanged(bar.getFlag(), 80f);
        assertEquals("Custom", text(screen, R.id.txtType));
        assertEquals(9 * Equalizer.BOOST_GAINS[2], bandGain(2), 1e-4);
        assertEquals(ROCK[0] * Equalizer.BOOST_GAINS[0], bandGain(0), 1e-4);
        assertEquals(12f, level(R.string.equ_type), 0);
        assertEquals(80f, level(R.string.equ_channel_3), 0);
        // switching the equalizer off takes the ten bands off the stream
        int band = Equalizer.filters.get(0).index;
        screen.findViewById(R.id.switchEqualizer).performClick();
        assertTrue(gone(band));
        assertEquals(0f, level(R.string.equ_on), 0);
    }

    @Test
    public void reverbRotateAndEcho() throws Exception {
        Activity screen = equalizer(playing(), R.id.txtEqualizer);
        screen.findViewById(R.id.llReverb).performClick();
        // The room list opens as a dialog, and it stays open for the second tap below.
        Dialog rooms = ShadowDialog.getLatestDialog();
        rooms.findViewById(R.id.txtLargeHall).performClick();
        assertEquals("Large Hall", text(screen, R.id.txtReverbType));
        assertEquals(0.9f, params(MediaUtils.reverbFx, new BASS_FX.BASS_BFX_FREEVERB()).fRoomSize, 0);
        // The Large Hall handle is kept, because tapping the same room again turns reverb off and
        // frees this handle.
        int hall = MediaUtils.reverbFx;
        rooms.findViewById(R.id.txtLargeHall).performClick();
        assertEquals("None", text(screen, R.id.txtReverbType));
        assertTrue(gone(hall));
        // The saved reverb value stays at 7 after reverb is turned off.
        assertEquals(7f, level(R.string.reverb_val), 0);

        screen.findViewById(R.id.switchRotate).performClick();
        // Knob 35 gives a rotate rate of 0.35.
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_rotate), 35);
        assertEquals(0.35f, params(MediaUtils.rotateFx, new BASS_FX.BASS_BFX_ROTATE()).fRate, 1e-6);
        screen.findViewById(R.id.switchReverse).performClick();
        // Knob 250 gives an echo delay of 0.25.
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_reverse), 250);
        assertEquals(0.25f, params(MediaUtils.echoFx, new BASS_FX.BASS_BFX_ECHO4()).fDelay, 1e-6);
        // Both handles are saved before their switches go off, so gone() can check the freed ones.
        int rotate = MediaUtils.rotateFx, echo = MediaUtils.echoFx;
        screen.findViewById(R.id.switchRotate).performClick();
        screen.findViewById(R.id.switchReverse).performClick();
        assertTrue(gone(rotate) && gone(echo));
        assertEquals(0f, level(R.string.rotate_on) + level(R.string.reverse_on), 0);
        // The stored rotate value is the rate 0.35, not the knob's 35, and it survives the switch
        // going off.
        assertEquals(0.35f, level(R.string.rotate_val), 1e-6);
    }

    @Test
    public void volumeBoosterBalancePitchTempoAndTypes() throws Exception {
        Activity screen = equalizer(playing(), R.id.txtVolume);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) screen.findViewById(R.id.seekbarVolume)).setProgress(50);
        // A seek bar at 50 sets the music stream to half its maximum, using integer division.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        screen.findViewById(R.id.switchAmplifier).performClick();
        ((SeekBar) screen.findViewById(R.id.seekbarAmplifier)).setProgress(80);
        // Amplifier 80 reads back as a BASS volume of 1.8.
        assertEquals(1.8f, attribute(BASS.BASS_ATTRIB_VOL), 1e-6);
        screen.findViewById(R.id.switchBalance).performClick();
        // Turning balance on starts it centred at 0.
        assertEquals(0f, attribute(3), 1e-6);
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_balance), 150);
        // Balance knob 150 reads back as 0.5.
        assertEquals(0.5f, attribute(3), 1e-6);
        screen.findViewById(R.id.switchPitch).performClick();
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_pitch), 700);
        // Pitch knob 700 reads back as 2.
        assertEquals(2f, attribute(65537), 1e-6);
        screen.findViewById(R.id.switchVolume).performClick();
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_tempo), 70);
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_simplerate), 60);
        // Tempo knob 70 gives 20, which is 50 below the knob.
        assertEquals(20f, attribute(65536), 1e-6);
        // Knob 60 sets attribute 65538 to 1.2 times the stream's sample rate.
        assertEquals(freq() * 1.2f, attribute(65538), 1e-2);
        // Moving any knob by hand makes the type label read Custom.
        assertEquals("Custom", text(screen, R.id.txtType));

        pick(screen, R.id.llType, R.id.llBright);
        assertEquals("Bright", text(screen, R.id.txtType));
        assertEquals(10f, level(R.string.volume_type), 0);
        float tempo = attribute(65536);
        // A preset's tempo follows the same rule as the knob: the saved value minus 50.
        assertEquals(level(R.string.tempo_val) - 50, tempo, 1e-6);
        pick(screen, R.id.llType, R.id.llBright);
        // Picking the active preset again deselects it, saving type 12 and setting tempo back to
        // 0.
        assertEquals(12f, level(R.string.volume_type), 0);
        assertEquals(0f, attribute(65536), 0);

        for (int id : new int[]{R.id.switchAmplifier, R.id.switchBalance, R.id.switchPitch, R.id.switchVolume}) {
            screen.findViewById(id).performClick();
        }
        // With all four switches off, every attribute returns to neutral: volume 1, balance 0,
        // pitch 0, tempo 0 and sample rate 1x.
        assertEquals(1f, attribute(BASS.BASS_ATTRIB_VOL), 0);
        assertEquals(0f, attribute(3), 0);
        assertEquals(0f, attribute(65537), 0);
        assertEquals(0f, attribute(65536), 0);
        assertEquals(freq(), attribute(65538), 1e-2);
        // The amplifier switch going off leaves its saved value of 80 untouched.
        assertEquals(80f, level(R.string.amplifier_val), 0);
    }

    @Test
    public void effectsTab() throws Exception {
        Activity screen = equalizer(playing(), R.id.txtLimit);
        screen.findViewById(R.id.switchSoundChanger).performClick();
        // Right after the switch goes on, no auto-wah effect is on the stream yet.
        assertTrue(gone(EffectsFragment.autowahFxId));
        slide((TickSeekBar) screen.findViewById(R.id.seekCompress), 1f / 3);
        // A tap at one third of the compressor bar gives gain 2; the full end gives 8, as checked
        // after the switch is turned off and on again.
        assertEquals(2f, params(EffectsFragment.compressFxId, new BASS_FX.BASS_BFX_COMPRESSOR2()).fGain, 0);
        slide((TickSeekBar) screen.findViewById(R.id.seekCompress), 1f);
        slide((TickSeekBar) screen.findViewById(R.id.seekAutowah), 1f);
        slide((TickSeekBar) screen.findViewById(R.id.seekDistortion), 1f);
        // off and on again: each slider's own preset comes back
        screen.findViewById(R.id.switchSoundChanger).performClick();
        screen.findViewById(R.id.switchSoundChanger).performClick();
        // Turning the group off and on again restores each slider's last value, not a default.
        assertEquals(8f, params(EffectsFragment.compressFxId, new BASS_FX.BASS_BFX_COMPRESSOR2()).fGain, 0);
        // Only presence is checked for auto-wah and distortion; params fails if either handle is
        // missing.
        params(EffectsFragment.autowahFxId, new BASS_FX.BASS_BFX_AUTOWAH());
        params(EffectsFragment.distortionFxId, new BASS_FX.BASS_BFX_DISTORTION());
        screen.findViewById(R.id.switchPhaser).performClick();
        params(EffectsFragment.phaserFxId, new BASS_FX.BASS_BFX_PHASER());
        screen.findViewById(R.id.switchChorus).performClick();
        turn((RotateStepBarView) screen.findViewById(R.id.rotate_chorus), 20);
        // Chorus knob 20 gives a maximum sweep of 4.
        assertEquals(4f, params(EffectsFragment.chorusFxId, new BASS_FX.BASS_BFX_CHORUS()).fMaxSweep, 1e-6);

        // Handles are read before the switches go off, because gone() must check the old handles.
        int[] fx = {EffectsFragment.compressFxId, EffectsFragment.autowahFxId, EffectsFragment.distortionFxId,
                EffectsFragment.phaserFxId, EffectsFragment.chorusFxId};
        for (int id : new int[]{R.id.switchSoundChanger, R.id.switchPhaser, R.id.switchChorus}) {
            screen.findViewById(id).performClick();
        }
        for (int handle : fx) {
            assertTrue(gone(handle));
        }
        assertEquals(0f, level(R.string.limit_on) + level(R.string.phaser_on) + level(R.string.chorus_on), 0);
        // The saved chorus value of 20 survives its switch going off.
        assertEquals(20f, level(R.string.chorus_val), 0);
    }

    static MusicPlayerScreen player(Activity home) throws Exception {
        // Clicking the bottom bar on home opens the full player screen.
        return (MusicPlayerScreen) openFrom(home, R.id.llBottom);
    }

    @Test
    public void quickEffects() throws Exception {
        MusicPlayerScreen player = player(playing());
        player.findViewById(R.id.llSoundEffect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bass = dialog.findViewById(R.id.relMegabass);
        bass.performClick();
        // Mega bass lifts band 0 and cuts band 5 by these factors of their gain tables.
        assertEquals(3.8f * Equalizer.BOOST_GAINS[0], bandGain(0), 1e-4);
        assertEquals(-6.5f * Equalizer.CUT_GAINS[5], bandGain(5), 1e-4);
        assertEquals(1f, level(R.string.mega_bass_on), 0);
        bass.performClick();
        // Turning it off leaves band 0 at 0.5 times its boost gain, not 0.
        assertEquals(0.5f * Equalizer.BOOST_GAINS[0], bandGain(0), 1e-4);
        assertEquals(0f, level(R.string.mega_bass_on), 0);

        dialog.findViewById(R.id.rel3dRotate).performClick();
        // 3D rotate adds a rotate effect at rate 0.08 together with a reverb.
        assertEquals(0.08f, params(MusicPlayerScreen.rotateFx, new BASS_FX.BASS_BFX_ROTATE()).fRate, 1e-6);
        params(MusicPlayerScreen.reverbFx, new BASS_FX.BASS_BFX_FREEVERB());
        int rotate = MusicPlayerScreen.rotateFx, reverb = MusicPlayerScreen.reverbFx, echo = MusicPlayerScreen.echoFx;
        dialog.findViewById(R.id.rel3dRotate).performClick();
        // Turning 3D off frees rotate, reverb and echo together.
        assertTrue(gone(rotate) && gone(reverb) && gone(echo));

        dialog.findViewById(R.id.relToneHigh).performClick();
        // High tone sets the rate to 1.1 times the stream's sample rate; off returns to 1.05x, not
        // 1x.
        assertEquals(freq() * 1.1f, attribute(65538), 1e-2);
        dialog.findViewById(R.id.relToneHigh).performClick();
        assertEquals(freq() * 1.05f, attribute(65538), 1e-2);
    }

    @Test
    public void speedAndTempoDialog() throws Exception {
        MusicPlayerScreen player = player(playing());
        player.findViewById(R.id.llSimplerateTempo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView label = dialog.findViewById(R.id.txtSimplerate);
        drag((SeekBar) dialog.findViewById(R.id.seekbarSimplerate), 90);
        // Seek bar 90 is labelled 15 and sets the rate to 1.5 times the stream's sample rate.
        assertEquals("15", label.getText().toString());
        assertEquals(freq() * 1.5f, attribute(65538), 1e-2);
        drag((SeekBar) dialog.findViewById(R.id.seekbarTempo), 80);
        // Tempo bar 80 gives tempo 30.
        assertEquals(30f, attribute(65536), 0);
        assertEquals(90f, level(R.string.simplerate_val), 0);

        dialog.findViewById(R.id.imgResetSimple).performClick();
        dialog.findViewById(R.id.imgResetTempo).performClick();
        // Reset brings the label back to 10 and the rate to 1.05x, the same base the tone switch
        // falls back to.
        assertEquals("10", label.getText().toString());
        assertEquals(freq() * 1.05f, attribute(65538), 1e-2);
        assertEquals(0f, attribute(65536), 0);
        // The tempo reset saves 50, which maps to tempo 0.
        assertEquals(50f, level(R.string.tempo_val), 0);
    }

    /**
     * Checks the set of effects built up by the last test: Rock bands, Large Hall reverb,
     * amplifier 80, phaser on and rate 1.5x.
     */
    static void assertKept() {
        assertRock();
        assertEquals(0.9f, params(MediaUtils.reverbFx, new BASS_FX.BASS_BFX_FREEVERB()).fRoomSize, 0);
        assertEquals(1.8f, attribute(BASS.BASS_ATTRIB_VOL), 1e-6);
        params(EffectsFragment.phaserFxId, new BASS_FX.BASS_BFX_PHASER());
        assertEquals(freq() * 1.5f, attribute(65538), 1e-2);
    }

    @Test
    public void effectsGoToTheNextSongAndStayAfterARestart() throws Exception {
        Activity home = playing();
        MusicPlayerScreen player = player(home);
        player.findViewById(R.id.llSimplerateTempo).performClick();
        drag((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbarSimplerate), 90);
        // The equalizer is opened from the player here, not from home, so both screens stay alive
        // for the skip below.
        Activity screen = openFrom(player, R.id.llEqualizer);
        screen.findViewById(R.id.switchEqualizer).performClick();
        pick(screen, R.id.llType, R.id.llRock);
        screen.findViewById(R.id.llReverb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLargeHall).performClick();
        // Each tab switch needs an idle before its switches can be clicked.
        screen.findViewById(R.id.txtVolume).performClick();
        AppHost.idle(1);
        screen.findViewById(R.id.switchAmplifier).performClick();
        ((SeekBar) screen.findViewById(R.id.seekbarAmplifier)).setProgress(80);
        screen.findViewById(R.id.txtLimit).performClick();
        AppHost.idle(1);
        screen.findViewById(R.id.switchPhaser).performClick();
        assertKept();

        // The first stream's handle is kept to prove that the next song really plays on a new
        // stream.
        int first = MediaController.sStream;
        player.findViewById(R.id.imgNext).performClick();
        AppHost.idle(1);
        assertNotEquals(first, MediaController.sStream);
        // The effects must be put on the new stream, not left on the old one.
        assertKept();

        // After a fresh process, everything must come back from saved settings alone.
        AppHost.newProcess();
        home = playing();
        assertKept();
        screen = openFrom(home, R.id.llEqualizer);
        assertEquals("Rock", text(screen, R.id.txtType));
        // The screen labels are restored from settings as well as the audio effects.
        assertEquals("Large Hall", text(screen, R.id.txtReverbType));
    }
}
