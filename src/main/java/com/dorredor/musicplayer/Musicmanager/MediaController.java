/*
 * Plays songs through one BASS stream at a time. load frees the previous stream, opens the song's
 * file, saves it as the last song, applies the saved effects in prepare and starts playback. An
 * end sync brings onSongEnd back to the main thread, which repeats the song, advances the queue or
 * stops. Pausing and starting can ramp the device's music volume over about a second. State lives
 * in static fields read by other screens and in the single getInstance object, and listener calls
 * run on the main thread through tell.
 */
package com.dorredor.musicplayer.Musicmanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import app.album.ui.EqualizerFragment;
import app.callback.SongListener;
import app.database.SongDatabase;
import app.media.MediaUtils;
import app.model.Equalizer;
import app.model.Holder;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.LyricalView.FloatingLyricsShowService;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;

import java.util.Random;

/**
 * The player: one BASS stream (sStream) holding MusicPreferance.playingSongDetail, moved along the
 * queue (tbl_songs by music_queueNum), telling listener and floatinglistener what happens.
 */
public class MediaController {
    /**
     * Handle of the open stream. It is 0 when none is open or opening failed, and the static
     * helpers below then do nothing or return 0.
     */
    public static int sStream;
    public static SongListener listener, floatinglistener;
    public static boolean repeatMode, shuffleMusic, isSleepTimerFired;
    // Off while a fade moves the music volume, so the volume receiver keeps the user's level.
    public static boolean isAudioChangeFromuser = true;
    /**
     * The user's volume, captured when a fade starts; fades return to this level.
     */
    public static int INT_VOLUME_MAX;
    private static MediaController instance;

    /**
     * Index into the queue cursor. playQueued wraps it, and load saves it as the last song number.
     */
    public int currentPlaylistNum;
    /**
     * Set before a fade-out ends, so isPlayingAudio already reports false while the volume is
     * still dropping.
     */
    public boolean isPaused;
    // The stream that has the end sync and the saved effects on it.
    private int preparedStream;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Handler fadeHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * The sync callback may run on a BASS thread, so all it does there is post onSongEnd to the
     * main handler.
     */
    private final BASS.SYNCPROC endSync = (handle, channel, data, user) -> handler.post(this::onSongEnd);

    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public static void seekTo(int seconds) {
        if (sStream != 0) {
            // Converts the seconds to a byte position in this stream's format before setting it.
            BASS.BASS_ChannelSetPosition(sStream, BASS.BASS_ChannelSeconds2Bytes(sStream, seconds), BASS.BASS_POS_BYTE);
        }
    }

    public static double getcurrentPositionOfSong() {
        return sStream == 0 ? 0 : BASS.BASS_ChannelBytes2Seconds(sStream, BASS.BASS_ChannelGetPosition(sStream, BASS.BASS_POS_BYTE));
    }

    public static double getDurationOfCurrentSong() {
        return sStream == 0 ? 0 : BASS.BASS_ChannelBytes2Seconds(sStream, BASS.BASS_ChannelGetLength(sStream, BASS.BASS_POS_BYTE));
    }

    public boolean isPlayingAudio(Context context) {
        // All three must hold: not paused by this class, a stream open, and BASS reporting it as
        // playing.
        return !isPaused && sStream != 0 && BASS.BASS_ChannelIsActive(sStream) == BASS.BASS_ACTIVE_PLAYING;
    }

    public boolean isAudioPaused() {
        return isPaused;
    }

    public SongInfo getPlayingSongDetail() {
        return MusicPreferance.playingSongDetail;
    }

    /**
     * Resumes when the song is the one loaded, else loads it and plays it from the start.
     */
    public boolean playAudio(Context context, SongInfo song) {
        SongInfo loaded = MusicPreferance.playingSongDetail;
        // The same file path as the loaded song counts as the same song: it is resumed if needed,
        // and true is returned without reloading.
        if (sStream != 0 && song != null && loaded != null && TextUtils.equals(song.filePath, loaded.filePath)) {
            if (!isPlayingAudio(context)) {
                resumeAudio(song);
            }
            return true;
        }
        return load(context, song);
    }

    public void resumeAudio(SongInfo song) {
        Context context = MusicPlayerApplication.appContext;
        if (sStream == 0) {
            // With no stream open, the song loads and plays from its start.
            load(context, song);
            return;
        }
        // A stream opened elsewhere (the last song, restored at start) continues from the saved
        // position.
        if (preparedStream != sStream) {
            prepare(context);
            seekTo(MusicPreferance.getLastPosition(context));
        }
        // restart false continues from the current position instead of the start.
        BASS.BASS_ChannelPlay(sStream, false);
        started(context);
    }

    public void pauseAudio(SongInfo song, Context context) {
        if (!isPlayingAudio(context)) {
            return;
        }
        isPaused = true;
        // Saved in whole seconds, so 83.7 s becomes 83.
        MusicPreferance.saveLastPosition(context, (int) getcurrentPositionOfSong());
        if (SettingsStore.getInstance(context).isVolumeFadeOn()) {
            // With fading on, the stream keeps playing until the fade-out's last step pauses it.
            fade(context, false);
        } else {
            BASS.BASS_ChannelPause(sStream);
        }
        tellPlaying(false);
        MusicPlayerService.show(context, false);
    }

    /**
     * Callers set currentPlaylistNum to the song's queue index first.
     */
    public void setPlaylist(Context context, SongInfo song) {
        load(context, song);
    }

    public void playNextSong(Context context) {
        playQueued(context, 1);
    }

    public void playPreviousSong(Context context) {
        playQueued(context, -1);
    }

    /**
     * From the notification's close button (pause, stopService both true) and from the service
     * being stopped (stopService false).
     */
    public void cleanupPlayer(Context context, boolean pause, boolean stopService) {
        if (pause) {
            pauseAudio(getPlayingSongDetail(), context);
        }
        if (stopService) {
            context.stopService(new Intent(context, MusicPlayerService.class));
        }
    }

    // Steps through the queue by one (or to a random song with shuffle on), wrapping at its ends.
    private void playQueued(Context context, int step) {
        SongDatabase database = SongDatabase.getInstance(context);
        Cursor queue = database.getQueuedSongs();
        int count = queue.getCount();
        if (count > 0) {
            // Shuffle picks any index, the current one included; otherwise the index moves by
            // step.
            int next = MusicPreferance.getShuffel(context) ? random.nextInt(count) : currentPlaylistNum + step;
            // Wraps at both ends: with 5 songs, 4 + 1 gives 0 and 0 − 1 gives 4.
            currentPlaylistNum = next < 0 ? count - 1 : next >= count ? 0 : next;
            queue.moveToPosition(currentPlaylistNum);
            load(context, database.songFromCursor(queue));
        }
        // An empty queue changes nothing, and the cursor is closed either way.
        queue.close();
    }

    private boolean load(Context context, SongInfo song) {
        if (song == null) {
            return false;
        }
        if (sStream != 0) {
            // Freeing the old stream first stops the previous song before the new file opens.
            BASS.BASS_StreamFree(sStream);
        }
        sStream = BASS.BASS_StreamCreateFile(song.filePath, 0L, 0L, 2293760);
        // The song, the queue number and a zero position are saved even when opening fails below.
        MusicPreferance.playingSongDetail = song;
        MusicPreferance.saveLastSong(context, song);
        MusicPreferance.savelastSongnumn(context, currentPlaylistNum);
        MusicPreferance.saveLastPosition(context, 0);
        // Listeners hear of the new song before the open result is known.
        tell(() -> {
            for (SongListener l : listeners()) {
                l.onSongChanged(song);
                l.onSongUpdated(song);
                l.onSongDeleted(song);
            }
        });
        if (sStream == 0) {
            // A failed open leaves sStream at 0 and the player marked paused, and the caller gets
            // false.
            isPaused = true;
            tellPlaying(false);
            return false;
        }
        prepare(context);
        SongDatabase.getInstance(context).recordSongPlay(song.id);
        // restart true plays from the beginning.
        BASS.BASS_ChannelPlay(sStream, true);
        started(context);
        return true;
    }

    private void started(Context context) {
        isPaused = false;
        if (SettingsStore.getInstance(context).isVolumeFadeOn()) {
            fade(context, true);
        }
        tellPlaying(true);
        MusicPlayerService.show(context, true);
        // The floating lyrics service starts only when its setting is on and, from API 23, the
        // overlay permission has been granted.
        if (SettingsStore.getInstance(context).isDesktopLyricsOn()
                && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context))) {
            context.startService(new Intent(context, FloatingLyricsShowService.class));
        }
    }

    private void onSongEnd() {
        Context context = MusicPlayerApplication.appContext;
        // Without the sleep timer, repeat reloads the same song from its start, and otherwise the
        // queue advances. With the timer, the flag is cleared below so that only this one song end
        // stops playback.
        if (!isSleepTimerFired) {
            if (MusicPreferance.getRepeat(context)) {
                load(context, getPlayingSongDetail());
            } else {
                playNextSong(context);
            }
            return;
        }
        // Sleep timer set to "play to end": playback stops here, and so does the service unless the
        // timer only stops the player.
        isSleepTimerFired = false;
        tellPlaying(false);
        MusicPlayerService.show(context, false);
        if (!SettingsStore.getInstance(context).isStopPlayer()) {
            context.stopService(new Intent(context, MusicPlayerService.class));
        }
    }

    // A new stream gets the end sync and the saved effects; the old stream took its effects with it.
    private void prepare(Context context) {
        // Remembered so that resumeAudio knows this stream already has its sync and effects.
        preparedStream = sStream;
        BASS.BASS_ChannelSetSync(sStream, BASS.BASS_SYNC_END, 0, endSync, null);
        boolean equalizer = level(context, R.string.equ_on) == 1;
        for (Holder<?> holder : Equalizer.filters) {
            // The equalizer is applied when its switch level is 1 or any filter holder has a
            // nonzero index, and every index is set to zero before applyEffects.
            equalizer |= holder.index != 0;
            holder.index = 0;
        }
        if (equalizer) {
            EqualizerFragment.applyEffects(true);
        }
        MediaUtils effects = MediaUtils.getInstance();
        int reverb = (int) level(context, R.string.reverb_val);
        // Only levels 1 to 6 choose a reverb preset; 0 or a missing level leaves reverb off.
        if (reverb >= 1 && reverb <= 6) {
            effects.applyReverbPreset(context, reverb);
        }
        if (level(context, R.string.rotate_on) == 1) {
            effects.setRotate(level(context, R.string.rotate_val), true);
        }
        if (level(context, R.string.reverse_on) == 1) {
            effects.setEcho(level(context, R.string.reverse_val), true);
        }
        // Tempo and sample rate both come under the volume_on switch.
        if (level(context, R.string.volume_on) == 1) {
            effects.setTempo(level(context, R.string.tempo_val), true);
            effects.setSampleRate(level(context, R.string.simplerate_val));
        }
        if (level(context, R.string.balance_on) == 1) {
            effects.setBalance(level(context, R.string.balance_val));
        }
        if (level(context, R.string.pitch_on) == 1) {
            effects.setPitch((int) level(context, R.string.pitch_val));
        }
        if (level(context, R.string.amplifier_on) == 1) {
            effects.setAmplifier((int) level(context, R.string.amplifier_val), true);
        }
        if (level(context, R.string.limit_on) == 1) {
            int autowah = (int) level(context, R.string.autowah_thumb_pos);
            int compress = (int) level(context, R.string.compress_thumb_pos);
            int distortion = (int) level(context, R.string.distortion_thumb_pos);
            // Each of these presets is applied only when its saved position is above 0.
            if (autowah > 0) effects.setAutowahPreset(autowah);
            if (compress > 0) effects.setCompressorPreset(compress);
            if (distortion > 0) effects.setDistortionPreset(distortion);
        }
        if (level(context, R.string.phaser_on) == 1) {
            effects.setPhaserPreset((int) level(context, R.string.phaser_val));
        }
        if (level(context, R.string.chorus_on) == 1) {
            effects.setChorusPreset((int) level(context, R.string.chorus_val));
        }
    }

    private static float level(Context context, int key) {
        Float value = MusicPlayerApplication.bandLevels.get(context.getString(key));
        // A level that was never saved reads as 0, which leaves its effect off.
        return value == null ? 0 : value;
    }

    // Volume fade in/out: the music volume goes between 0 and INT_VOLUME_MAX in a second; a fade
    // out pauses the stream at its end and puts the volume back.
    private void fade(Context context, boolean in) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The current volume is taken as the target only outside a fade, so a fade started during
        // another keeps the user's level rather than a partial one.
        if (isAudioChangeFromuser) {
            INT_VOLUME_MAX = audioManager.getStreamVolume(3);
        }
        isAudioChangeFromuser = false;
        // Drops the steps of any fade still running before posting new ones.
        fadeHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i <= 10; i++) {
            // Eleven steps 100 ms apart. With a maximum of 15, a fade-in sets 0, 1, 3, 4, 6, 7, 9,
            // 10, 12, 13, 15 by integer division.
            int volume = INT_VOLUME_MAX * (in ? i : 10 - i) / 10;
            fadeHandler.postDelayed(() -> audioManager.setStreamVolume(3, volume, 0), i * 100L);
        }
        fadeHandler.postDelayed(() -> {
            // After the last step, a stream that is still paused is paused in BASS and the volume
            // returns to the saved level. If play resumed in the meantime, nothing stops.
            if (isPaused && sStream != 0) {
                BASS.BASS_ChannelPause(sStream);
                audioManager.setStreamVolume(3, INT_VOLUME_MAX, 0);
            }
            isAudioChangeFromuser = true;
        }, 1100L);
    }

    private void tellPlaying(boolean playing) {
        tell(() -> {
            showOnHome();
            for (SongListener l : listeners()) {
                if (playing) {
                    l.onPlaybackStarted();
                } else {
                    l.onPlaybackPaused();
                    l.onPlaybackStopped();
                }
                l.onPlaybackStateChanged();
                l.onPlaybackChanged();
                l.onPlayerStateChanged();
                l.onQueueChanged();
                l.onSongsUpdated();
                l.onDataChanged();
                l.onPlaylistChanged();
                l.onReload();
                l.onRefresh();
                l.onListChanged();
            }
        });
    }

    // The Home mini player shows the song and its play state; its seekbar takes the new length.
    private static void showOnHome() {
        // Home is skipped while its name view is unset or no song is loaded.
        if (HomeScreen.songNameText == null || MusicPreferance.playingSongDetail == null) {
            return;
        }
        HomeScreen.updateNowPlaying(MusicPreferance.playingSongDetail);
        // The bar's maximum is the length in whole seconds, the same unit seekTo takes.
        HomeScreen.seekBar.setMax((int) getDurationOfCurrentSong());
        HomeScreen.progressHandler.removeCallbacks(HomeScreen.progressUpdater);
        // Removing before posting keeps this call to one pending update.
        HomeScreen.progressHandler.post(HomeScreen.progressUpdater);
    }

    // Listeners touch views, so calls from other threads (sleep timer worker) go to the main thread.
    private void tell(Runnable call) {
        // On the main thread the call runs at once, so listeners see changes in the same order as
        // the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            handler.post(call);
        }
    }

    /** A screen that goes away clears listener only while it is still the one set there. */
    public static void removeListener(SongListener screen) {
        if (listener == screen) listener = null;
    }

    private static SongListener[] listeners() {
        if (floatinglistener == null || floatinglistener == listener) {
            // Each listener appears once, listener before floatinglistener, even when both fields
            // hold the same object.
            return listener == null ? new SongListener[0] : new SongListener[]{listener};
        }
        return listener == null ? new SongListener[]{floatinglistener} : new SongListener[]{listener, floatinglistener};
    }
}
