/*
 * Full-screen lock-screen player that shows the clock, the date and the song MediaController is
 * playing. It lets the user play, pause, skip, toggle shuffle, repeat and favourite, or turn the
 * lock screen off. onCreate wires the views and registers this screen as MediaController's
 * listener, and onSongChanged then routes each track change through showSong on the main thread.
 * Progress stays live through progressUpdater, which reposts itself every 100 ms on the shared
 * handler while audio is playing. Shuffle and repeat state is kept both in MusicPreferance and in
 * MediaController's static fields, and favourites are kept in SongDatabase keyed by song id.
 */
package com.dorredor.musicplayer.WakeupHelper;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.CommonUtils;
import app.database.SongDatabase;
import app.callback.SongListener;
import app.media.MediaUtils;
import app.model.SongInfo;
import app.prefs.SettingsStore;
import app.player.core.ui.SeekBarListener;

import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WakeScreen extends SwipeToBackScreen implements SongListener {
    public SettingsStore settings;
    public SongInfo currentSong;
    public SongDatabase songStore;
    public TextView songNameText, artistText, totalTimeText, elapsedText;
    public ImageView favoriteImage, albumImage, defaultAlbumImage;
    public SwipeBackView swipeBackView;
    public Handler handler=new Handler();
    public int accentColor;
    public SeekBar seekBar;
    public Runnable progressUpdater;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    public String[] dayNames = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.layout_wake_up);
        // Show over the lock screen, turn the screen on and go full screen
        getWindow().setFlags(6816768, 2622464);
        swipeBackView= swipeBackHelper.swipeBackView;
        swipeBackView.setEdgeTrackingEnabled(2);
        accentColor = MediaUtils.getInstance().getShuffleColor(WakeScreen.this);
        MediaController.listener = this;
        settings = SettingsStore.getInstance(this);
        songStore = SongDatabase.getInstance(this);
        // Each tick reads the position and refreshes both the seek bar and the elapsed label. It
        // reposts itself only while audio plays, so it stops on its own after a pause.
        // removeCallbacks runs first, so at most one copy is ever pending.
        progressUpdater = () -> {
            MediaUtils.runOnMainThread(() -> {
                seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
                // The (int) cast binds before * 1000, so a position of 65.8 becomes 65, then
                // 65000, and that number goes to formatDuration as a string.
                elapsedText.setText(MediaUtils.getInstance().formatDuration("" + (int) MediaController.getcurrentPositionOfSong() * 1000));
            });
            if (MediaController.getInstance().isPlayingAudio(this)) {
                handler.removeCallbacks(progressUpdater);
                handler.postDelayed(progressUpdater, 100);
            }
        };
        // The playing detail's id is the lookup key. The result must not be null, because
        // currentSong is dereferenced throughout this method.
        currentSong = songStore.getSongById(MediaController.getInstance().getPlayingSongDetail().id);

        TextView currentTimText = findViewById(R.id.txtTime);
        TextView currentdate = findViewById(R.id.txtDay);
        songNameText = findViewById(R.id.txtSongname);
        artistText = findViewById(R.id.txtArtist);
        elapsedText = findViewById(R.id.txtdur);
        totalTimeText = findViewById(R.id.txtTotal);
        ImageView shuffleImage = findViewById(R.id.imgShuffle);
        ImageView repeatImage = findViewById(R.id.imgRepeat);
        ImageView nextImage = findViewById(R.id.imgNext);
        ImageView prevImage = findViewById(R.id.imgPrev);
        ImageView playImage = findViewById(R.id.imgPlaypause);
        seekBar = findViewById(R.id.seekbar);
        ImageView settingImage = findViewById(R.id.imgMore);
        favoriteImage = findViewById(R.id.imgFav);
        albumImage = findViewById(R.id.imgAlbum);
        defaultAlbumImage = findViewById(R.id.imgDefault);

        SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
        Calendar calendar = Calendar.getInstance();
        // The preference defaults to true, so the 12-hour pattern is used until it is set. At
        // 14:05 it gives 02:05 plus the locale's PM marker, while the 24-hour pattern gives 14:05.
        // In this class the label is set only here, so it is not refreshed while the screen stays
        // open.
        if (SettingsStore.preferences.getBoolean("is12HourFormat", true))
            currentTimText.setText(CommonUtils.newBuilder("").append(sdf12.format(new Date())).toString());
        else
            currentTimText.setText(CommonUtils.newBuilder("").append(sdf24.format(new Date())).toString());
        // A Wednesday gives DAY_OF_WEEK 4, which is index 3, followed by the day and short month
        // from the dd MMM pattern.
        currentdate.setText(dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + ", " + dateFormat.format(new Date()));
        songNameText.setText(currentSong.title);
        artistText.setText(currentSong.artist);
        favoriteImage.setOnClickListener(this::onFavoriteClick);
        // Reuses the delete-song dialog layout as a confirmation: the delete-from-device view is
        // hidden, the action button is relabelled, and the window matches the parent's width and
        // wraps its content's height.
        settingImage.setOnClickListener(v -> {
            Dialog lockDialog = new Dialog(WakeScreen.this);
            lockDialog.setContentView(R.layout.dialog_deletesong);
            lockDialog.getWindow().setLayout(-1, -2);
            TextView Title = lockDialog.findViewById(R.id.txtTitle);
            TextView msg = lockDialog.findViewById(R.id.txtMsg);
            TextView Cancel = lockDialog.findViewById(R.id.txtCancel);
            TextView delete = lockDialog.findViewById(R.id.txtDelete);
            View delFile = lockDialog.findViewById(R.id.checkDeletFromDevice);
            delFile.setVisibility(View.GONE);
            delete.setText("TURN OFF");
            Cancel.setOnClickListener(view -> lockDialog.dismiss());
            // Confirming stores the lock-screen setting as off and closes this screen as well as
            // the dialog.
            delete.setOnClickListener(view -> {
                settings.setLockScreenOn(false);
                lockDialog.dismiss();
                finish();
            });
            Title.setText("Turn off Lock Screen");
            msg.setText("Using the shortcut to switch songs\nquickly\nTurn it on by Setting-Lockscreen\nSetting");
            lockDialog.show();
        });

        // Toggle icons show their state by tint: the accent color when the preference is on and -1
        // when it is off.
        if (MusicPreferance.getShuffel(this))
            shuffleImage.setColorFilter(accentColor);
        else
            shuffleImage.setColorFilter(-1);

        if (MusicPreferance.getRepeat(this))
            repeatImage.setColorFilter(accentColor);
        else
            repeatImage.setColorFilter(-1);
        // Favourite state is read again from the store by the same id, not taken from currentSong.
        if (songStore.getSongById(currentSong.id).favourite)
            favoriteImage.setSelected(true);
        else
            favoriteImage.setSelected(false);
        // Only a non-null art path that is not a content URI is loaded as a bitmap. Otherwise the
        // placeholder shows and the favourite icon gets the -1 tint, which is cleared while real
        // art is visible.
        if (currentSong.artPath != null && !currentSong.artPath.startsWith("content")) {
            defaultAlbumImage.setVisibility(View.GONE);
            albumImage.setVisibility(View.VISIBLE);
            favoriteImage.setColorFilter(null);
            Bitmap album_art = MediaUtils.getInstance().loadBitmap(currentSong.artPath);
            albumImage.setImageBitmap(album_art);
        } else {
            defaultAlbumImage.setVisibility(View.VISIBLE);
            albumImage.setVisibility(View.GONE);
            favoriteImage.setColorFilter(-1);
        }

        // Starts the progress loop only if audio is already playing. A paused track shows the
        // static position set just below.
        if (MediaController.getInstance().isPlayingAudio(this)) {
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 100);
        }
        // Max and progress take the controller's raw values, while the total label scales the
        // duration by 1000, the same way as the elapsed label.
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        totalTimeText.setText(MediaUtils.getInstance().formatDuration((int) MediaController.getDurationOfCurrentSong() * 1000 + ""));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        // Each toggle writes the preference and MediaController's static flag together, so the
        // saved setting and the running controller agree.
        repeatImage.setOnClickListener((view) -> {
            if (MusicPreferance.getRepeat(WakeScreen.this)) {
                MusicPreferance.setRepeat(WakeScreen.this, false);
                MediaController.repeatMode = false;
                repeatImage.setColorFilter(-1);
            } else {
                MusicPreferance.setRepeat(WakeScreen.this, true);
                MediaController.repeatMode = true;
                repeatImage.setColorFilter(accentColor);
            }
        });
        shuffleImage.setOnClickListener((view) -> {
            if (MusicPreferance.getShuffel(WakeScreen.this)) {
                MusicPreferance.setShuffel(WakeScreen.this, false);
                MediaController.shuffleMusic = false;
                shuffleImage.setColorFilter(-1);
            } else {
                MusicPreferance.setShuffel(WakeScreen.this, true);
                MediaController.shuffleMusic = true;
                shuffleImage.setColorFilter(accentColor);
            }
        });
        // Selected means paused, so the next click on a selected icon starts playback.
        if (MediaController.getInstance().isPlayingAudio(this)) {
            playImage.setSelected(false);
        } else {
            playImage.setSelected(true);
        }
        // Flips the selection before calling the controller. Both calls are given currentSong,
        // which showSong keeps updated across track changes.
        playImage.setOnClickListener(view -> {
            if (playImage.isSelected()) {
                playImage.setSelected(false);
                MediaController.getInstance().playAudio(WakeScreen.this, currentSong);
            } else {
                playImage.setSelected(true);
                MediaController.getInstance().pauseAudio(currentSong, this);
            }
        });
        nextImage.setOnClickListener((view) -> MediaController.getInstance().playNextSong(this));
        prevImage.setOnClickListener((view) -> MediaController.getInstance().playPreviousSong(this));
    }

    /**
     * Flips the icon first or after the store write, then stores 1 or 0 through setFavourite keyed
     * by the song's id.
     */
    public void onFavoriteClick(View v) {
        if (favoriteImage.isSelected()) {
            songStore.setFavourite(0, currentSong.id);
            favoriteImage.setSelected(false);
        } else {
            favoriteImage.setSelected(true);
            songStore.setFavourite(1, currentSong.id);
        }
    }

    @Override
    public void onSongChanged(SongInfo song) {
        // showSong touches views, so the callback is moved to the main thread, whatever thread
        // delivers it.
        MediaUtils.runOnMainThread(() -> showSong(song));
    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onPlaybackPaused() {

    }

    @Override
    public void onDestroy() {
        // Cancels the pending tick before teardown, so the updater cannot touch views after
        // destruction.
        handler.removeCallbacks(progressUpdater);
        MediaController.removeListener(this);
        super.onDestroy();
    }

    /**
     * Refreshes the screen for a new track: title, artist, art, seek bar range, total time and
     * favourite icon. Elapsed resets to 00:00 and the progress loop restarts.
     */
    public void showSong(SongInfo songInfo) {
        currentSong = songInfo;
        songNameText.setText(currentSong.title);
        artistText.setText(currentSong.artist);

        if (currentSong.artPath != null && !currentSong.artPath.startsWith("content")) {
            defaultAlbumImage.setVisibility(View.GONE);
            albumImage.setVisibility(View.VISIBLE);
            favoriteImage.setColorFilter(null);
            Bitmap album_art = MediaUtils.getInstance().loadBitmap(currentSong.artPath);
            albumImage.setImageBitmap(album_art);
        } else {
            defaultAlbumImage.setVisibility(View.VISIBLE);
            albumImage.setVisibility(View.GONE);
            favoriteImage.setColorFilter(-1);
        }
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        // A temporary stream is opened on the new file with fixed flags. The byte length of
        // MediaController.sStream is converted to seconds with it, and the temporary handle is
        // freed straight after so it does not stay allocated.
        int stream = BASS.BASS_StreamCreateFile(currentSong.filePath, 0L, 0L, 2293760);
        double time = BASS.BASS_ChannelBytes2Seconds(stream, BASS.BASS_ChannelGetLength(MediaController.sStream, BASS.BASS_POS_BYTE));
        BASS.BASS_StreamFree(stream);
        // Seconds are truncated before scaling: 212.6 gives 212, then 212000.
        totalTimeText.setText(MediaUtils.getInstance().formatDuration("" + (int) time * 1000));
        elapsedText.setText("00:00");
        // A stored favourite is written again through markSongsFavourite with a one-item list.
        // Otherwise the store gets 0 for this id.
        if (songStore.getSongById(currentSong.id).favourite) {
            favoriteImage.setSelected(true);
            ArrayList<SongInfo> listFav = new ArrayList<>();
            listFav.add(currentSong);
            songStore.markSongsFavourite(listFav);
        } else {
            favoriteImage.setSelected(false);
            songStore.setFavourite(0, currentSong.id);
        }
        // Reposted whether or not audio is playing. The updater stops itself after its first tick
        // if nothing is playing.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 100);

    }
}
