/*
 * Seeks playback when the user drags the home screen's seek bar, then restarts the shared progress
 * updater.
 */
package app.listeners;

import android.widget.SeekBar;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Musicmanager.MediaController;

/**
 * reference to activity with audio player
 */
public class HomeSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final HomeScreen homeScreen;

    public HomeSeekListener(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so updates from the progress updater do not trigger
        // seeks.
        if(fromUser) {
            MediaController.seekTo(progress);
            // Removing before posting leaves only one pending updater, which runs 100 ms later.
            HomeScreen.progressHandler.removeCallbacks(HomeScreen.progressUpdater);
            HomeScreen.progressHandler.postDelayed(HomeScreen.progressUpdater, 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
