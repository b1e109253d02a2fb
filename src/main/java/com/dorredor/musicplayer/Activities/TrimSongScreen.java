/*
 * Trims a song chosen on another screen. onCreate reads the song, shows a loading dialog and
 * starts TrimSongDecodeThread. Two seek bars hold the start and end in milliseconds and drive the
 * TrimDecoder preview through startPlayback. Save asks for a name through FileSaveDialog and runs
 * TrimSongWriteThread over the range, and saveLegacy ends the screen with RESULT_OK. Static fields
 * carry the song's origin in and the saved path out, so they outlive each screen instance.
 */
package com.dorredor.musicplayer.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import app.audio.AudioDecoder;
import app.audio.TrimDecoder;
import app.listeners.TrimSongDecodeThread;
import app.listeners.TrimSongWriteThread;
import app.media.FileSaveDialog;
import app.media.MediaUtils;
import app.model.SongInfo;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

/**
 * Cuts a song: loads MusicPlayerApplication.equalizerSettings, lets the user pick a start and an
 * end and preview them, and saves the cut as a new file that is added to the media library.
 * The launching screens reset the static flags first and reload their list on RESULT_OK.
 */
public class TrimSongScreen extends Activity {
    /**
     * startPlayback takes the range maximum from its durationMs, so it must be set before the
     * first call.
     */
    public static AudioDecoder activeDecoder;
    /**
     * isTrimPlaying follows the preview: startPlayback sets it and the decoder's onStopped
     * callback clears it. saveLegacy sets isSaved.
     */
    public static boolean isSaved, isTrimPlaying;
    /**
     * saveLegacy stores the saved path here, and the write-permission answer in onActivityResult
     * saves with it.
     */
    public static String outputPath = "";
    /** Where the song came from, set by the launching screen: a folder list saves the cut beside it. */
    public static boolean isFolderSong, isExternalSong, isFromFavourite, isFromPlaylist, fromAlbum;
    public static String externalSongPath = "", playlistName = "";

    public File sourceFile;
    public SongInfo song;
    public ProgressDialog progressDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String errorMessage;
    public TextView errorText, startText, endText;
    public TrimDecoder trimDecoder;
    public boolean autoPlay = true, finishAfterLoad;
    public Uri outputUri;
    public int outputDuration;
    public SeekBar seekStart, seekEnd;
    public ImageView playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.activity_trim_song);
        // The launching screen must set this before starting the activity; the next lines read the
        // song's fields.
        song = MusicPlayerApplication.equalizerSettings;
        sourceFile = new File(isExternalSong ? externalSongPath : song.filePath);
        outputUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(song.id));
        ((TextView) findViewById(R.id.txtSongname)).setText(song.title);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        errorText = findViewById(R.id.txtError);
        startText = findViewById(R.id.txtStart);
        endText = findViewById(R.id.txtEnd);
        seekStart = findViewById(R.id.seekStart);
        seekEnd = findViewById(R.id.seekEnd);
        playButton = findViewById(R.id.imgPlay);
        // Shared by both bars. Calling setProgress here re-enters this method with a value that
        // already passes its check, so the clamp settles in one extra call.
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start never passes the end and the other way round.
                if (seekBar == seekStart && progress > seekEnd.getProgress()) seekStart.setProgress(seekEnd.getProgress());
                if (seekBar == seekEnd && progress < seekStart.getProgress()) seekEnd.setProgress(seekStart.getProgress());
                startText.setText(MediaUtils.getInstance().formatDuration("" + seekStart.getProgress()));
                endText.setText(MediaUtils.getInstance().formatDuration("" + seekEnd.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting a finger while the preview runs restarts it over the new range; while
                // stopped, the bars only move.
                if (trimDecoder != null && trimDecoder.isPlaying()) startPlayback(TrimSongScreen.this);
            }
        };
        seekStart.setOnSeekBarChangeListener(rangeListener);
        seekEnd.setOnSeekBarChangeListener(rangeListener);
        // Taps are ignored until a decoder exists; after that they toggle between stopping the
        // preview and playing the current range.
        playButton.setOnClickListener(v -> {
            if (trimDecoder == null) return;
            if (trimDecoder.isPlaying()) trimDecoder.stop();
            else startPlayback(this);
        });
        findViewById(R.id.txtSave).setOnClickListener(v -> {
            if (trimDecoder == null) return;
            trimDecoder.stop();
            // FileSaveDialog sends this message with the chosen name in obj, and its handler runs
            // saveTrim on the main thread.
            Message message = Message.obtain(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    saveTrim((CharSequence) msg.obj);
                }
            });
            new FileSaveDialog(this, song.title, message).show();
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Cancelling sets autoPlay, which the decode thread's callback returns for each progress
        // fraction, to false and sets finishAfterLoad.
        progressDialog.setOnCancelListener(dialog -> {
            autoPlay = false;
            finishAfterLoad = true;
        });
        progressDialog.show();
        new TrimSongDecodeThread(this, fraction -> autoPlay).start();
    }

    public void saveTrim(CharSequence title) {
        progressDialog = ProgressDialog.show(this, null, "Saving...", true, false);
        // The range is in milliseconds. The duration passed on is whole seconds by integer
        // division, so 5000 to 95500 gives 90.
        int start = seekStart.getProgress(), end = seekEnd.getProgress();
        new TrimSongWriteThread(this, title, start, end, (end - start) / 1000).start();
    }

    /** After loading: the range covers the whole song; then (and on the play button) the range is played. */
    public static void startPlayback(TrimSongScreen screen) {
        // The maximum differs only before the first playback, so the range is widened to the whole
        // song and the stop callback is attached once.
        if (screen.seekEnd.getMax() != activeDecoder.durationMs) {
            screen.seekStart.setMax(activeDecoder.durationMs);
            screen.seekEnd.setMax(activeDecoder.durationMs);
            screen.seekEnd.setProgress(activeDecoder.durationMs);
            // Clears the playing flag and the button's selected state when the decoder reports
            // that it stopped.
            screen.trimDecoder.onStopped = () -> {
                isTrimPlaying = false;
                screen.playButton.setSelected(false);
            };
        }
        try {
            // Plays from the start bar to the end bar. A read failure shows an error dialog whose
            // OK button closes the screen.
            screen.trimDecoder.play(screen.seekStart.getProgress(), screen.seekEnd.getProgress());
            isTrimPlaying = true;
            screen.playButton.setSelected(true);
        } catch (IOException e) {
            showError(screen, e, screen.getResources().getText(R.string.read_error));
        }
    }

    /** A free path for the cut in the music folder (beside the song for folder lists), or null (also for an empty name). */
    public static String uniqueFileName(TrimSongScreen screen, CharSequence title, String extension) {
        File parent = screen.sourceFile.getParentFile();
        // Folder songs are saved beside the source when it has a parent. All others go to the
        // public Music directory, which is created if missing.
        File dir = isFolderSong && parent != null ? parent : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        // Keeps only letters, digits, spaces, underscores and hyphens, so "Intro: Live!" becomes
        // "Intro Live".
        String name = title.toString().replaceAll("[^\\p{L}\\p{N} _-]", "").trim();
        if (name.isEmpty()) return null;
        // Tries the plain name, then "name 1" up to "name 99", each with the extension appended as
        // given; if all 100 exist the result is null.
        for (int i = 0; i < 100; i++) {
            File file = new File(dir, name + (i == 0 ? "" : " " + i) + extension);
            if (!file.exists()) return file.getAbsolutePath();
        }
        return null;
    }

    /** Adds the saved file to the media library and returns RESULT_OK to the launching screen. */
    public static void saveLegacy(TrimSongScreen screen, String path, int durationSeconds) {
        // The scan runs in the background with no callback, so the file may reach the library
        // after the screen has closed.
        MediaScannerConnection.scanFile(screen, new String[]{path}, null, null);
        isSaved = true;
        outputPath = path;
        screen.outputDuration = durationSeconds;
        Toast.makeText(screen, "Saved " + new File(path).getName(), Toast.LENGTH_SHORT).show();
        screen.setResult(RESULT_OK);
        screen.finish();
    }

    public static void showError(TrimSongScreen screen, Exception e, CharSequence message) {
        if (e != null) e.printStackTrace();
        // No dialog is shown on a screen that is already finishing. The dialog can't be cancelled,
        // so only OK dismisses it, and OK finishes the screen.
        if (screen.isFinishing()) return;
        new AlertDialog.Builder(screen)
                .setTitle("Error")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> screen.finish())
                .show();
    }

    public static void showErrorRes(TrimSongScreen screen, Exception e, int messageRes) {
        showError(screen, e, screen.getResources().getText(messageRes));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user's answer to the write request of TrimSongWriteThread.
        if (requestCode == 20000 && resultCode == RESULT_OK) {
            // Completes the save with the path and length already held in outputPath and
            // outputDuration.
            saveLegacy(this, outputPath, outputDuration);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the preview and drops the dialog so that neither outlives the screen.
        if (trimDecoder != null) trimDecoder.stop();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }
}
