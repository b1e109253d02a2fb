/*
 * Shows a draggable overlay window, drawn over other apps, with synced lyrics and playback
 * buttons. onCreate inflates the layout, adds it through WindowManager and loads the current
 * song's .lrc file. A path stored per song id in SettingsStore wins over one derived from the
 * audio file name. It then registers this service as the MediaController listener and starts
 * lyricsSyncTask, which feeds the playback position to the lyric view every 100 ms while lyrics is
 * non-null. onSongChanged reloads lyrics and restarts or stops that loop, and onDestroy stops it,
 * unregisters and removes the overlay.
 */
package com.dorredor.musicplayer.LyricalView;

import a.h.k.m;
import a.u.u;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.callback.SongListener;
import app.lyric.LyricLine;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class FloatingLyricsShowService extends Service implements SongListener {

    public View floatingView;
    public WindowManager windowManager;
    public LyricalView lyricalView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Built with no Looper argument during service construction, so it posts to the main thread
     * and lyricsSyncTask can touch views directly.
     */
    public final Handler handler = new Handler();
    /**
     * Null means no lyric file was found; lyricsSyncTask checks this to decide whether to keep
     * rescheduling itself.
     */
    public List<LyricLine> lyrics = null;
    public SettingsStore lyricsStore;
    public ImageView pauseButton, playButton;

    @Override
    public void onSongChanged(SongInfo playingSongDetail) {
        //Handle lyrics if available
        String filepath = playingSongDetail.filePath;
        // Swaps the last extension for .lrc, so "/music/song.mp3" becomes "/music/song.lrc". With
        // no extension the group matches nothing and ".lrc" is appended: "/a.b/song" becomes
        // "/a.b/song.lrc", because [^./] cannot cross a slash.
        filepath = filepath.replaceFirst("(\\.[^./]*)?$", ".lrc");
        File lyricFile = new File(filepath);
        lyricalView = floatingView.findViewById(R.id.lrcView);

        // A stored path for this song id overrides the derived one, even if the stored file turns
        // out not to exist.
        if (lyricsStore.getLrcFiles().containsKey(playingSongDetail.id)) {
            lyricFile = new File(Objects.requireNonNull(lyricsStore.getLrcFiles().get(playingSongDetail.id)));
        }

        if (lyricFile.exists()) {
            lyrics = u.u0(lyricFile);
            lyricalView.setLrcData(lyrics);
        } else {
            lyrics = null;
            lyricalView.setLabel("Click to find lyrics");
        }
        if (lyrics != null) {
            // Removing first keeps a single polling chain alive; without it each song change would
            // add another chain and multiply the update rate.
            handler.removeCallbacks(lyricsSyncTask);
            handler.postDelayed(lyricsSyncTask, 100);
        } else handler.removeCallbacks(lyricsSyncTask);
    }

    @Override
    public void onPlaybackStarted() {
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackStopped() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_show_lyrics, null);
        int LAYOUT_FLAG;
        // The overlay window type depends on API level: TYPE_APPLICATION_OVERLAY from Android O,
        // TYPE_SYSTEM_ALERT below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);

        View dragView = floatingView.findViewById(R.id.relMain);
        dragView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX, initialY;
            private float touchStartX, touchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging uses raw screen coordinates relative to the touch-down point. For a
                // window at x=100 touched at rawX=300 and moved to rawX=350, x becomes 150.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        layoutParams.x = initialX + (int) (event.getRawX() - touchStartX);
                        layoutParams.y = initialY + (int) (event.getRawY() - touchStartY);
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        return true;

                    case MotionEvent.ACTION_UP:
                        return true;
                }
                return false;
            }
        });
        lyricsStore = SettingsStore.getInstance(this);

        //Handle lyrics if available
        String filepath = MediaController.getInstance().getPlayingSongDetail().filePath;
        filepath = filepath.replaceFirst("(\\.[^./]*)?$", ".lrc");
        File lyricFile = new File(filepath);
        lyricalView = floatingView.findViewById(R.id.lrcView);

        if (lyricsStore.getLrcFiles().containsKey(MediaController.getInstance().getPlayingSongDetail().id)) {
            lyricFile = new File(Objects.requireNonNull(lyricsStore.getLrcFiles().get(MediaController.getInstance().getPlayingSongDetail().id)));
        }

        // Both static slots point here so that MediaController song and playback callbacks reach
        // this overlay.
        MediaController.listener = this;
        MediaController.floatinglistener = this;

        if (lyricFile.exists()) {
            lyrics = u.u0(lyricFile);
            lyricalView.setLrcData(lyrics);
        }
        // The cast binds to time before the division, so a line at 65500 ms seeks to 65 (whole
        // seconds, truncated).
        lyricalView.setOnPlayIndicatorLineListener((time, content) -> MediaController.seekTo((int) time / 1000));
        // Posted even with no lyrics; in that case the task runs once and does not reschedule.
        handler.post(lyricsSyncTask);

        ImageView shuffleButton = floatingView.findViewById(R.id.imgShuffle);
        ImageView backButton = floatingView.findViewById(R.id.imgRepeat);
        ImageView CloseButton = floatingView.findViewById(R.id.imgClose);
        pauseButton = floatingView.findViewById(R.id.imgPause);
        playButton = floatingView.findViewById(R.id.imgPlay);
        ImageView forward_imgButton = floatingView.findViewById(R.id.imgNext);
        ImageView previous_imgButton = floatingView.findViewById(R.id.imgPrev);
        previous_imgButton.setOnClickListener(v -> MediaController.getInstance().playPreviousSong(getApplicationContext()));

        forward_imgButton.setOnClickListener(v -> MediaController.getInstance().playNextSong(getApplicationContext()));
        // Tints show saved state: accent colour when on, white when off.
        if (MusicPreferance.getRepeat(this)) {
            backButton.setColorFilter(HomeScreen.accentColor);
        } else backButton.setColorFilter(Color.WHITE);
        if (MusicPreferance.getShuffel(this)) {
            shuffleButton.setColorFilter(HomeScreen.accentColor);
        } else shuffleButton.setColorFilter(Color.WHITE);

        if (MediaController.getInstance().isPlayingAudio(getApplicationContext())) {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } else {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
        CloseButton.setOnClickListener(v -> stopSelf());

        // Each toggle saves the new value, mirrors it into MediaController's static flag so
        // playback follows at once, and retints the icon.
        shuffleButton.setOnClickListener(v -> {
            if (MusicPreferance.getShuffel(getApplicationContext())) {
                MusicPreferance.setShuffel(getApplicationContext(), false);
                MediaController.shuffleMusic = false;
                shuffleButton.setColorFilter(Color.WHITE);
            } else {
                MusicPreferance.setShuffel(getApplicationContext(), true);
                MediaController.shuffleMusic = true;
                shuffleButton.setColorFilter(HomeScreen.accentColor);
            }
        });
        // Although named backButton, this is the repeat control bound to imgRepeat.
        backButton.setOnClickListener(v -> {
            if (MusicPreferance.getRepeat(getApplicationContext())) {
                MusicPreferance.setRepeat(getApplicationContext(), false);
                MediaController.repeatMode = false;
                backButton.setColorFilter(Color.WHITE);
            } else {
                MusicPreferance.setRepeat(getApplicationContext(), true);
                MediaController.repeatMode = true;
                backButton.setColorFilter(HomeScreen.accentColor);
            }
        });
        playButton.setOnClickListener(this::onPlayClick);
        pauseButton.setOnClickListener(this::onPauseClick);
    }

    public Runnable lyricsSyncTask = new Runnable() {
        @Override
        public void run() {
            // The multiply applies before the cast, so a return of 12.7 gives 12700.
            int currentTimeMillis = (int) (MediaController.getcurrentPositionOfSong() * 1000);
            // Rescheduling only while lyrics is set lets the loop end by itself once a song has no
            // lyric file.
            if (lyrics != null) {
                lyricalView.updateTime(currentTimeMillis);
                handler.postDelayed(this, 100);
            }
        }
    };

    public void onPlayClick(View view) {
        // Icons switch at once instead of waiting for onPlaybackStarted, which sets the same state
        // again.
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        MediaController.getInstance().playAudio(getApplicationContext(), MusicPreferance.playingSongDetail);
        // The view's playing flag is set before refresh so the redraw reflects the new state.
        lyricalView.playing = true;
        m.N(lyricalView, lyricalView.delayedTask, lyricalView.taskDelay);
        lyricalView.refresh();
    }

    public void onPauseClick(View view) {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        MediaController.getInstance().pauseAudio(MusicPreferance.playingSongDetail, getApplicationContext());
        lyricalView.playing = false;
        lyricalView.refresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending polls so the task cannot run against a removed view.
        handler.removeCallbacks(lyricsSyncTask);
        MediaController.removeListener(this);
        // Cleared only if it still points here, so a listener registered later by another instance
        // is not lost.
        if (MediaController.floatinglistener == this) MediaController.floatinglistener = null;
        if (floatingView != null) {
            // Removes the overlay window; otherwise it would stay on screen after the service
            // ends.
            windowManager.removeView(floatingView);
        }
    }
}
