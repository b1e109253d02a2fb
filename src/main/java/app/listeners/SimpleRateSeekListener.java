/*
 * Handles user moves of the player's rate bar: it stores the rate and the flags that enable it,
 * shows a label, and passes the rate to setSimplerate.
 */
package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

/**
 * associated with activity
 */
public class SimpleRateSeekListener implements SeekBar.OnSeekBarChangeListener{

    public final MusicPlayerScreen playerScreen;
    public final TextView rateLabel;

    public SimpleRateSeekListener(MusicPlayerScreen musicPlayerScreen, TextView rate) {
        this.playerScreen = musicPlayerScreen;
        this.rateLabel = rate;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user store and apply a value.
        if (fromUser) {
            playerScreen. storeEffectValue(playerScreen.context.getString(
                    R.string.simplerate_val), (float) progress);


            // The rate and volume flags are stored as 1 and volume_type as 12, the same values
            // TempoSeekListener stores.
            playerScreen. storeEffectValue(playerScreen.context.getString(R.string.simplerate_on),(float) 1);
            playerScreen. storeEffectValue(playerScreen.context.getString(R.string.volume_on), (float) 1);
            playerScreen. storeEffectValue(playerScreen.context.getString(
                    R.string.volume_type), (float) 12);

            // Integer division: progress 0 shows 6, 40 shows 10, and 45 also shows 10, since
            // 105/10 is 10.
            int val = (progress+60)/10;
            rateLabel.setText(val+"");
            playerScreen.setSimplerate((float)progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
