/*
 * A background thread that opens the trim screen's source file for decoding. It stores the result
 * of AudioDecoder.create in the static TrimSongScreen.activeDecoder and wraps it in a TrimDecoder
 * on the screen. The progress dialog is dismissed on every exit path. Errors are shown by posting
 * to the screen's handler. On success it either posts startPlayback or finishes the screen,
 * depending on autoPlay and finishAfterLoad.
 */
package app.listeners;

import app.audio.AudioDecoder;
import app.audio.TrimDecoder;
import app.media.MediaUtils;

import com.dorredor.musicplayer.Activities.TrimSongScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

public class TrimSongDecodeThread extends Thread {
    public final TrimSongScreen screen;
    public final AudioDecoder.ProgressListener progressListener;



    public TrimSongDecodeThread(TrimSongScreen screen, AudioDecoder.ProgressListener progressListener) {
        this.screen = screen;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            TrimSongScreen.activeDecoder = AudioDecoder.create(screen.sourceFile.getAbsolutePath(), progressListener);

            // A null decoder with no exception means the file type is not supported, and the
            // message is built from the file name.
            if ( TrimSongScreen.activeDecoder == null) {
                screen.progressDialog.dismiss();

                // The lowercased name is split on dots. Song.MP3 gives song and mp3, and mp3 is
                // reported. A name without a dot gives one part and the no-extension message.
                String[] components = screen.sourceFile.getName().toLowerCase().split("\\.");
                String message;
                if (components.length < 2) {
                    message = screen.getResources().getString(R.string.no_extension_error);
                } else {
                    message = screen.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                }

                Runnable runnable = () -> {
                    TrimSongScreen.showError(screen, new Exception(), message);
                };
                screen.handler.post(runnable);

                return;
            }

            screen.trimDecoder = new TrimDecoder(TrimSongScreen.activeDecoder );

        } catch (final Exception e) {
            screen.progressDialog.dismiss();

            e.printStackTrace();
            // errorMessage is set on this worker thread and read later by the UI-thread runnable
            // that copies it into errorText.
            screen.errorMessage = e.toString();
            MediaUtils.runOnUiThread(() -> screen.errorText.setText(screen.errorMessage));

            Runnable runnable = () -> {
                TrimSongScreen.showError(screen, e, screen.getResources().getText(R.string.read_error));
            };
            screen.handler.post(runnable);


            return;
        }

        screen.progressDialog.dismiss();

        // autoPlay takes precedence. finishAfterLoad is checked only when autoPlay is false, and
        // finish is then called directly from this thread.
        if (screen.autoPlay) {
            Runnable runnable = () -> {
                TrimSongScreen.startPlayback(screen);
            };
            screen.handler.post(runnable);

        } else if (screen.finishAfterLoad) {
            screen.finish();
        }
    }
}
