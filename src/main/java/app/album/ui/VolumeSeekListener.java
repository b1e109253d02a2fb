/*
 * Saves each progress value under the volume_value key and sets the music stream's volume from it
 * through HomeScreen.audioManager, for programmatic changes as well as touches.
 */
package app.album.ui;

import android.widget.SeekBar;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ChangeVolumeFragment fragment;

    public VolumeSeekListener(ChangeVolumeFragment changeVolumeFragment) {
        this.fragment = changeVolumeFragment;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        MusicPlayerApplication.saveBandLevel(this.fragment.getString(R.string.volume_value), i);
        // Progress is a percentage of the music stream's maximum volume
        int volume = HomeScreen.audioManager.getStreamMaxVolume(3) * i / 100;
        HomeScreen.audioManager.setStreamVolume(3, volume, 8);
    }
}
