/*
 * Seeks playback when the user drags the player screen's seek bar, updates the current-time label
 * at once and restarts the screen's progress runnable.
 */
package app.listeners;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.Musicmanager.MediaController;

/**
 * associated with activity
 */
public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener{
    public PlayerSeekListener(MusicPlayerScreen musicPlayerScreen) {
        this.playerScreen = musicPlayerScreen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            MediaController.seekTo(progress);
            // The cast binds before the multiply, so a position of 42 becomes the string "42000"
            // that is passed to formatDuration.
            playerScreen.txtCurrentDur.setText(MediaUtils.getInstance().formatDuration((int) MediaController.getcurrentPositionOfSong()*1000 + ""));
            playerScreen. handler.removeCallbacks(playerScreen.runnable);
            // Removing before posting keeps only one pending runnable, which runs 100 ms later.
            playerScreen. handler.postDelayed(playerScreen.runnable, 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public final MusicPlayerScreen playerScreen;
}
