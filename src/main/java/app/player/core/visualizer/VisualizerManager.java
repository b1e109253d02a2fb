package app.player.core.visualizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;

import app.visualizer.FftUpdateTask;
import app.visualizer.SpectrumBuffer;

import com.dorredor.musicplayer.Musicmanager.MediaController;

/**
 * Feeds the attached view with FFT data of the playing BASS stream while a view is attached: a
 * timer runs FftUpdateTask every 50 ms and its results are handed over on the main thread.
 */
public class VisualizerManager {

    /** Receives the spectrum and waveform, and whether data is flowing. */
    public interface Listener {
        void onFftData(float[] fft, float[] waveform);

        void setActive(boolean active);
    }

    public static Listener attachedView;
    public static Timer timer;
    public static FftUpdateTask task;

    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Listener listener = attachedView;
            if (listener != null && msg.obj instanceof SpectrumBuffer) {
                listener.onFftData(((SpectrumBuffer) msg.obj).spectrum, ((SpectrumBuffer) msg.obj).waveform);
            }
            // A new song gets a new stream, so the task follows the current one.
            if (task != null) task.channel = MediaController.sStream;
        }
    };

    public static void updateRegistration() {
        if (attachedView != null && timer == null) {
            task = new FftUpdateTask(handler, MediaController.sStream);
            timer = new Timer("visualizer", true);
            timer.schedule(task, 0, 50);
            attachedView.setActive(true);
        } else if (attachedView == null && timer != null) {
            timer.cancel();
            timer = null;
            task = null;
            handler.removeMessages(0);
        }
    }
}
