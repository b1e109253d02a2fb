/*
 * Seeks the playing stream when the user drags the lock-screen bar, shows the new elapsed time at
 * once and reschedules the screen's progress updater to run 100 ms later.
 */
package app.player.core.ui;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.WakeupHelper.WakeScreen;

/**
 * Seeks playback from the lock-screen seek bar.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final WakeScreen wakeScreen;

    public SeekBarListener(WakeScreen wakeScreen) {
        this.wakeScreen = wakeScreen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the progress tick sets the bar too.
        if (fromUser) {
            // Progress is passed to seekTo as seconds; the label then gets the position read back
            // in whole seconds times 1000, as text.
            MediaController.seekTo(progress);
            wakeScreen.elapsedText.setText(MediaUtils.getInstance().formatDuration((int) MediaController.getcurrentPositionOfSong() * 1000 + ""));
            // Removing before posting leaves one pending update instead of piling up ticks.
            wakeScreen.handler.removeCallbacks(wakeScreen.progressUpdater);
            wakeScreen.handler.postDelayed(wakeScreen.progressUpdater, 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
