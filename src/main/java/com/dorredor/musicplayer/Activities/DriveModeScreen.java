/*
 * Shows a drive-mode player, gated by a safety notice until the user confirms it once. The
 * confirmation is stored in SettingsStore. setupViews reads the current song from MusicPreferance
 * and MediaController, fills the title, artist, art and seek bar, and wires play/pause, previous,
 * next, repeat and shuffle. It runs again after previous, next and each song change. The activity
 * registers itself as MediaController.listener, so playback callbacks flip the play/pause button's
 * selected state. The progressUpdater runnable reposts itself on handler every 100 ms while audio
 * plays. onDestroy removes it and unregisters the listener.
 */
package com.dorredor.musicplayer.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.database.SongDatabase;
import ads.banner.AdManager;
import app.callback.SongListener;
import app.model.SongInfo;
import app.media.MediaUtils;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

public class DriveModeScreen extends AppCompatActivity implements SongListener {

    /**
     * Selected means paused and not selected means playing. The playback callbacks and
     * onPlayPauseClicked both follow this rule.
     */
    public ImageView playPauseButton;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so progressUpdater runs there.
     */
    public Handler handler = new Handler();
    public Runnable progressUpdater;
    public SettingsStore preferences;
    public SongDatabase database;

    @Override
    public void onPlaybackStarted() {
        // The button is deselected, which shows it as playing.
        MediaUtils.runOnUiThread(() -> playPauseButton.setSelected(false));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_drive_mode);
        // The static field keeps a reference to this activity until onDestroy calls
        // removeListener.
        MediaController.listener = this;
        AdManager.showBannerAd(this, findViewById(R.id.llAdBanner), findViewById(R.id.txtNoSpace), false);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int backgroundColor = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, backgroundColor);
        database = SongDatabase.getInstance(this);
        setupViews();
    }

    public final void setupViews() {
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        RelativeLayout layoutSafety = findViewById(R.id.relSafety);
        RelativeLayout layoutPlayer = findViewById(R.id.llPlayer);
        ImageView imgAlbumArt = findViewById(R.id.imgAlbumArt);
        ImageView imageView = findViewById(R.id.imgDefault);
        preferences = SettingsStore.getInstance(this);
        // The flag is set only by onSafetyConfirmed, so after one confirmation the player shows at
        // once and the notice stays hidden.
        if (preferences.isDriveModeSafetyScreenShown()) {
            layoutPlayer.setVisibility(View.VISIBLE);
            layoutSafety.setVisibility(View.GONE);
        } else {
            layoutPlayer.setVisibility(View.GONE);
            layoutSafety.setVisibility(View.VISIBLE);
        }
        Button cancel = findViewById(R.id.btnCancel);
        Button ok = findViewById(R.id.btnOk);
        cancel.setOnClickListener(v -> finish());
        ok.setOnClickListener(v -> onSafetyConfirmed(layoutPlayer, layoutSafety, v));
        findViewById(R.id.imgClose).setOnClickListener(v -> finish());
        int rippleColor = MediaUtils.getInstance().getShuffleColor(this);
        findViewById(R.id.imgQue).setOnClickListener(this::onQueueClicked);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtArtist = findViewById(R.id.txtArtist);
        playPauseButton = findViewById(R.id.imgPlayPause);
        LinearLayout llRepeat = findViewById(R.id.llRepeat);
        LinearLayout llShuffel = findViewById(R.id.llShuffle);
        ImageView imgShuffle = findViewById(R.id.imgShuffle);
        ImageView imgRepeat = findViewById(R.id.imgRepeat);
        SeekBar seekBar = findViewById(R.id.seekbar);
        // These are set from the controller before any check for a current song. The branches
        // below set them again.
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        TextView textView = findViewById(R.id.txtdur);
        TextView textView2 = findViewById(R.id.txtTotal);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Calls to setProgress from progressUpdater also fire this method with fromUser
                // false. Only drags by the user seek.
                if (fromUser) {
                    MediaController.seekTo(i);
                    String str = "";
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    // The position is multiplied by 1000 and passed to formatDuration as a decimal
                    // string. For example, 75 becomes "75000".
                    sb.append(((int) MediaController.getcurrentPositionOfSong()) * 1000);
                    textView.setText(MediaUtils.getInstance().formatDuration(sb.toString()));
                    // Removing before posting keeps at most one refresh pending after a drag.
                    handler.removeCallbacks(progressUpdater);
                    handler.postDelayed(progressUpdater, 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ImageView imageView2 = findViewById(R.id.imgPrev);
        ImageView imageView3 = findViewById(R.id.imgNext);
        imgAlbumArt.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        SongInfo playingSongDetail = MusicPreferance.playingSongDetail;
        if (playingSongDetail != null) {
            txtTitle.setText(playingSongDetail.title);
            txtArtist.setText(playingSongDetail.artist);
            // A null art path or a content URI shows the placeholder image. Only other paths are
            // decoded with loadBitmap.
            if (playingSongDetail.artPath == null || playingSongDetail.artPath.startsWith("content")) {
                imageView.setVisibility(View.VISIBLE);
                imgAlbumArt.setVisibility(View.GONE);
            } else {
                imgAlbumArt.setImageBitmap(MediaUtils.getInstance().loadBitmap(playingSongDetail.artPath));
                imageView.setVisibility(View.GONE);
                imgAlbumArt.setVisibility(View.VISIBLE);
            }
            seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
            textView2.setText(MediaUtils.getInstance().formatDuration("" + (((int) MediaController.getDurationOfCurrentSong()) * 1000)));
            seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        } else {
            // With no current song the bar gets a max of 100 and a progress of 0.
            seekBar.setMax(100);
            seekBar.setProgress(0);
        }
        // Refreshes the progress every 100 ms while audio is playing.
        progressUpdater = () -> {
            MediaUtils.runOnUiThread(() -> {
                seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
                // At a position of 0 or less, both labels show 00:00 and no formatting is done.
                if (seekBar.getProgress() <= 0) {
                    textView.setText("00:00");
                    textView2.setText("00:00");
                    return;
                }
                String str = "";
                textView.setText(MediaUtils.getInstance().formatDuration(str + (((int) MediaController.getcurrentPositionOfSong()) * 1000)));
                MediaUtils instance = MediaUtils.getInstance();
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(((int) MediaController.getDurationOfCurrentSong()) * 1000);
                textView2.setText(instance.formatDuration(sb.toString()));
            });
            // The runnable reposts itself only while audio plays. Once playback stops the chain
            // ends, and only onPlayPauseClicked, a drag or a new run of setupViews posts it again.
            if (MediaController.getInstance().isPlayingAudio(this)) {
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100);
            }
        };
        // The button and the refresh loop start out matching the controller's state at setup time.
        if (MediaController.getInstance().isPlayingAudio(this)) {
            playPauseButton.setSelected(false);
            handler.postDelayed(progressUpdater, 100);
        } else {
            playPauseButton.setSelected(true);
        }
        // setupViews is run again after skipping, so the title, art, seek bar and listeners show
        // the new song.
        imageView2.setOnClickListener(v -> {
            MediaController.getInstance().playPreviousSong(this);
            setupViews();
        });
        imageView3.setOnClickListener(v -> {
            MediaController.getInstance().playNextSong(this);
            setupViews();
        });
        SongInfo songInfo = null;
        // With nothing playing, fall back to the stored song with music_id 1.
        if (MediaController.getInstance().getPlayingSongDetail() == null) {
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            songInfo = new SongInfo();
            Cursor cursor = writableDatabase.rawQuery("SELECT * FROM tbl_songs WHERE music_id = 1", null);
            try {
                // The loop keeps the last matching row. If there is no row, songInfo stays the
                // empty SongInfo created above. Errors are printed and the cursor is closed either
                // way.
                if (cursor.moveToFirst()) {
                    do {
                        songInfo = database.songFromCursor(cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Copied into an effectively final local so the lambda can capture it. When a song is
        // playing, that song is used instead.
        SongInfo finalSongInfo = songInfo != null ? songInfo : MediaController.getInstance().getPlayingSongDetail();
        playPauseButton.setOnClickListener(v -> onPlayPauseClicked(finalSongInfo, seekBar, v));
        llRepeat.setOnClickListener(v -> {
            // The stored preference and MediaController.repeatMode change together. The icon is
            // tinted with the shuffle color when repeat is on and with -1 (opaque white) when it
            // is off.
            int rep = rippleColor;
            if (MusicPreferance.getRepeat(this)) {
                MusicPreferance.setRepeat(this, false);
                MediaController.repeatMode = false;
                rep = -1;
            } else {
                MusicPreferance.setRepeat(this, true);
                MediaController.repeatMode = true;
            }
            imgRepeat.setColorFilter(rep);
        });
        llShuffel.setOnClickListener(v -> {
            // This works like repeat. The stored preference and MediaController.shuffleMusic
            // change together, and the icon is tinted the same way.
            int shuf = rippleColor;
            if (MusicPreferance.getShuffel(this)) {
                MusicPreferance.setShuffel(this, false);
                MediaController.shuffleMusic = false;
                shuf = -1;
            } else {
                MusicPreferance.setShuffel(this, true);
                MediaController.shuffleMusic = true;
            }
            imgShuffle.setColorFilter(shuf);
        });
    }

    /**
     * Selected means paused, so a tap on a selected button starts playback and any other tap
     * pauses. With an empty queue cursor, a playlist is built from songInfo. That is the music_id
     * 1 row when setupViews found nothing playing, and the playing song otherwise.
     */
    public void onPlayPauseClicked(SongInfo songInfo, SeekBar seekBar, View view) {
        if (playPauseButton.isSelected()) {
            playPauseButton.setSelected(false);
            // An empty queue cursor starts a new playlist at index 0 from songInfo. Otherwise the
            // controller plays its current song again.
            if (MusicPlayerApplication.songCursor.getCount() <= 0) {
                MediaController.getInstance().currentPlaylistNum = 0;
                MediaController.getInstance().setPlaylist(this, songInfo);
                // Depending on the setting, the song is added to the queue and the queue is
                // reloaded as songCursor, or the all-songs cursor becomes songCursor and
                // SongQueueTask is started on it.
                if (preferences.isSongClickAddToQueue()) {
                    database.addToQueue(songInfo.id);
                    MusicPlayerApplication.songCursor = database.getQueuedSongs();
                } else {
                    MusicPlayerApplication.songCursor = MusicPlayerApplication.allSongsCursor;
                    new MediaUtils.SongQueueTask(MusicPlayerApplication.allSongsCursor, true, this, false).execute();
                }
                if (preferences.isSongClickOpenPlayingPage()) {
                    startActivity(new Intent(this, MusicPlayerScreen.class));
                }
            } else {
                MediaController.getInstance().playAudio(this, MediaController.getInstance().getPlayingSongDetail());
            }
            // After playback starts, the bar's max is set again and the refresh loop restarts,
            // with the old post removed so only one stays pending.
            seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 100);
        } else {
            playPauseButton.setSelected(true);
            // The button becomes selected (paused) before the controller pauses the current song.
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), this);
        }
    }

    /**
     * The screen closes and the home screen shows fragment 5 after resetting its tab colors.
     * HomeScreen.homeCallback must hold a HomeScreen for the cast to work.
     */
    public void onQueueClicked(View view) {
        finish();
        HomeScreen homeScreen = (HomeScreen) HomeScreen.homeCallback;
        homeScreen.resetTabColors();
        homeScreen.showFragment(5);
    }

    public void onSafetyConfirmed(RelativeLayout layoutPlayer, RelativeLayout layoutSafety, View v) {
        // The confirmation is stored so later openings skip the notice.
        preferences.setDriveModeSafetyScreenShown(true);
        layoutPlayer.setVisibility(View.VISIBLE);
        layoutSafety.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The pending refresh is removed and the listener unregistered before super.onDestroy, so
        // neither can touch this activity's views afterwards.
        handler.removeCallbacks(progressUpdater);
        MediaController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPlaybackPaused() {
        MediaUtils.runOnUiThread(() -> playPauseButton.setSelected(true));
    }

    @Override
    public void onSongChanged(SongInfo songInfo) {
        // The new song is stored where setupViews reads it, and the screen is rebuilt 1000 ms
        // later through a separate Handler.
        MusicPreferance.playingSongDetail = songInfo;
        MediaUtils.runOnUiThread(() -> {
            new Handler().postDelayed(() -> setupViews(), 1000);
        });
    }
}
