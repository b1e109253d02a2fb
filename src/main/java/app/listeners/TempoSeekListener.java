/*
 * Handles user moves of the player's tempo bar: it stores the tempo and its enabling flags, then
 * hands the value to setTempo.
 */
package app.listeners;

import android.widget.SeekBar;

import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

/**
 * reference to main activity
 */
public class TempoSeekListener implements SeekBar.OnSeekBarChangeListener{
    public final MusicPlayerScreen playerScreen;

    public TempoSeekListener(MusicPlayerScreen musicPlayerScreen) {
        this.playerScreen = musicPlayerScreen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so nothing is stored or applied in that case.
        if (fromUser) {
            // The raw bar position is stored as a float, without scaling.
            playerScreen. storeEffectValue(playerScreen.context.getString(
                    R.string.tempo_val), (float) progress);

            // tempo_on and volume_on are stored as 1 and volume_type as 12, matching
            // SimpleRateSeekListener.
            playerScreen. storeEffectValue(playerScreen.context.getString(R.string.tempo_on),(float) 1);
            playerScreen. storeEffectValue(playerScreen.context.getString(R.string.volume_on), (float) 1);
            playerScreen. storeEffectValue(playerScreen.context.getString(
                    R.string.volume_type), (float) 12);

            // apply the new tempo
            playerScreen. setTempo((float) progress, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
