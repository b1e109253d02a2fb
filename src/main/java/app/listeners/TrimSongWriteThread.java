/*
 * A background thread that writes the selected span of the active decoder to a new file and then
 * registers that file. run first tries an MP3 under a unique name and falls back to WAV if that
 * fails. It then reopens the written file with AudioDecoder.create and treats any exception there
 * as a write error. Only after that succeeds does it post saveToMediaStore to the screen's
 * handler. saveToMediaStore records the output on the screen and then either requests write access
 * through MediaStore on Android 11 and later or calls saveLegacy on older releases.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import app.audio.AudioDecoder;
import app.media.MediaUtils;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.TrimSongScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class TrimSongWriteThread extends Thread {
    public final TrimSongScreen screen;
    public final CharSequence title;
    /**
     * The writers receive startMs and the span length endMs minus startMs. For example, 5000 and
     * 12000 give a length of 7000.
     */
    public final int startMs;
    public final int endMs;
    /**
     * Passed to saveToMediaStore as its seconds argument.
     */
    public final int duration;

    public TrimSongWriteThread(
            TrimSongScreen trimSongScreen,
            CharSequence charSequence,
            int start,
            int end, int duration)
    {
        this.screen = trimSongScreen;
        this.title = charSequence;
        this.startMs = start;
        this.endMs = end;
        this.duration = duration;
    }

    /**
     * Runs on the handler's thread, posted at the end of run. It builds the values for an MP3
     * music entry and resolves outputUri either from an existing row with the same path or from an
     * insert.
     */
    public void saveToMediaStore(String str, CharSequence charSequence, int durationSeconds) {
        ContentValues contentValues = new ContentValues();
        // The size is read from disk, so the file must already be fully written. File.length gives
        // 0 for a missing file.
        long length = new File(str).length();
        contentValues.put(MediaStore.MediaColumns.DATA, str);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, charSequence.toString());
        contentValues.put(MediaStore.MediaColumns.SIZE, length);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, 0);
        contentValues.put(MediaStore.Audio.Media.IS_ALARM, 0);
        contentValues.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        // Seconds are stored multiplied by 1000, so 42 becomes 42000.
        contentValues.put(MediaStore.Audio.Media.DURATION, durationSeconds * 1000);
        // Album id and genre are copied from the application's static equalizerSettings.
        contentValues.put(MediaStore.Audio.Media.ALBUM_ID, MusicPlayerApplication.equalizerSettings.id);
        contentValues.put(MediaStore.Audio.Media.GENRE, MusicPlayerApplication.equalizerSettings.genre);

        // Looks for an existing row whose DATA column equals the path, so saving to a path that is
        // already indexed reuses its id.
        Cursor cursor = screen.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaUtils.songProjection,
                MediaStore.Audio.AudioColumns.DATA + " = ?",
                new String[]{str},
                SettingsStore.getInstance(screen).getTrackSortArg()
        );

        // If no row matches, Android 11 and later insert a new row; older releases keep outputUri as it was.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            // The row id is appended to the external audio URI, so id 57 yields a URI ending in
            // /57.
            screen.outputUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The prepared values are used only on this insert; a matched row is not updated with
            // them.
            screen.outputUri = screen.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Both values are recorded on the screen before either branch below runs.
        screen.outputPath = str;
        screen.outputDuration = durationSeconds;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            List<Uri> uriList = new ArrayList<>();
            uriList.add(screen.outputUri);

            // createWriteRequest asks the user to allow writes to outputUri. The answer returns to
            // the screen under request code 20000.
            PendingIntent writeRequest = MediaStore.createWriteRequest(screen.getContentResolver(), uriList);
            try {
                screen.startIntentSenderForResult(writeRequest.getIntentSender(), 20000, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            // Before Android 11 no insert or consent request happens here, and saveLegacy receives
            // the path and duration instead.
            TrimSongScreen.saveLegacy(screen, str, durationSeconds);
        }
    }

    @Override
    public void run() {
        // A null name aborts with the no_unique_filename message before anything is written.
        String str = TrimSongScreen.uniqueFileName(screen, title, ".mp3");
        if (str == null) {
            Runnable runnable = () -> TrimSongScreen.showErrorRes(screen, new Exception(), R.string.no_unique_filename);
            screen.handler.post(runnable);
            return;
        }

        File file = new File(str);
        Boolean mp3Failed = false;

        try {
            TrimSongScreen.activeDecoder.writeMp3File(file, startMs, endMs - startMs);

        } catch (Exception e) {
            // A partly written MP3 is deleted so it is not left behind when the WAV fallback runs.
            if (file.exists()) {
                file.delete();
            }

            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));

            mp3Failed = true;
        }


        // fall back to WAV output when MP3 writing failed
        if (mp3Failed) {
            // A new unique name is requested with the .wav extension. From here on, str refers to
            // the WAV.
            str = TrimSongScreen.uniqueFileName(screen, title, ".wav");

            if (str == null) {
                Runnable runnable = () -> TrimSongScreen.showErrorRes(screen, new Exception(), R.string.no_unique_filename);
                screen.handler.post(runnable);
                return;
            }

            file = new File(str);

            try {
                TrimSongScreen.activeDecoder.writeWavFile(file, startMs, endMs - startMs);
            } catch (Exception e) {
                screen.progressDialog.dismiss();
                if (file.exists()) {
                    file.delete();
                }

                screen.errorMessage = e.toString();
                MediaUtils.runOnUiThread(() -> {
                    screen.errorText.setText(screen.errorMessage);
                });

                final CharSequence message;
                final Exception exception;
                // Out-of-space errors are recognised by their exact message text and shown without
                // the exception. Any other error is shown with the exception and write_error.
                if (e.getMessage() != null && e.getMessage().equals("No space left on device")) {
                    exception = null;
                    message = screen.getResources().getText(R.string.no_space_error);
                } else {
                    exception = e;
                    message = screen.getResources().getText(R.string.write_error);
                }

                Runnable runnable = () -> TrimSongScreen.showError(screen, exception, message);
                screen.handler.post(runnable);

                return;
            }
        }

        try {
            // The progress listener always returns true. Only a thrown exception counts as
            // failure, and the returned decoder is not kept.
            AudioDecoder.create(str, new AudioDecoder.ProgressListener() {
                @Override
                public boolean reportProgress(double progress) {
                    return true;
                }
            });
        } catch (Exception ex) {
            screen.progressDialog.dismiss();
            ex.printStackTrace();

            screen.errorMessage = ex.toString();
            MediaUtils.runOnUiThread(() -> {
                screen.errorText.setText(screen.errorMessage);
            });

            Runnable runnable = () -> {
                TrimSongScreen.showError(screen, ex, screen.getResources().getText(R.string.write_error));
            };
            screen.handler.post(runnable);

            return;
        }

        screen.progressDialog.dismiss();

        // These are final copies for the lambda. strF holds whichever path was actually written,
        // MP3 or WAV.
        final CharSequence titleF  = this.title;
        final int durationF = this.duration;
        final String strF = str;
        Runnable runnable = () -> {
            saveToMediaStore(strF, titleF, durationF);
        };
        // saveToMediaStore and its startIntentSenderForResult call run on whatever thread
        // screen.handler serves, after the dialog is gone.
        screen.handler.post(runnable);
    }


}
