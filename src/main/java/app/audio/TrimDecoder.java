/*
 * Previews a range of the decoder's source file through MediaPlayer. play releases any earlier
 * preview, starts a new player at startMs, and watchEnd polls its position on the main looper
 * until endMs. The end poll, playback completion and callers all finish in stop, which drops the
 * poll, releases the player and runs onStopped.
 */
package app.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays the chosen range of the decoded file as a preview and stops at its end.
 */
public class TrimDecoder {
    public final AudioDecoder decoder;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer player;
    public int endMs;
    /** Run on the main thread whenever the preview stops. */
    public Runnable onStopped;
    /**
     * Reposts itself every 50 ms; once stop has cleared player, a run still queued just returns.
     */
    public final Runnable watchEnd = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            if (player.getCurrentPosition() >= endMs) stop();
            else handler.postDelayed(this, 50);
        }
    };

    public TrimDecoder(AudioDecoder decoder) {
        this.decoder = decoder;
    }

    public void play(int startMs, int endMs) throws IOException {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(decoder.file.getAbsolutePath());
            player.prepare();
        } catch (IOException | RuntimeException e) {
            // Releasing here keeps player null after a failed prepare, so isPlaying stays false
            // while the error still reaches the caller.
            player.release();
            player = null;
            throw e;
        }
        player.seekTo(startMs);
        player.setOnCompletionListener(mp -> stop());
        this.endMs = endMs;
        player.start();
        handler.post(watchEnd);
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        handler.removeCallbacks(watchEnd);
        if (player != null) {
            player.release();
            player = null;
            if (onStopped != null) onStopped.run();
        }
    }
}
