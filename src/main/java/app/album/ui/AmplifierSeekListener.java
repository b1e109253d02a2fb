/*
 * Saves each new progress value under the amplifier_val key, writes it onto the stored SeekBar and
 * applies it through MediaUtils.setVolumeBoost. It does this for programmatic changes too, because
 * the fromUser flag is not checked.
 */
package app.album.ui;

import android.widget.SeekBar;

import app.media.MediaUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

public class AmplifierSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ChangeVolumeFragment fragment;
    public final SeekBar seekBar;

    public AmplifierSeekListener(ChangeVolumeFragment changeVolumeFragment, SeekBar seekBar2) {
        this.fragment = changeVolumeFragment;
        this.seekBar = seekBar2;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar2, int i, boolean z) {
        // The int progress is widened to float for both the saved band level and the boost below.
        MusicPlayerApplication.saveBandLevel(this.fragment.getString(R.string.amplifier_val), (float) i);
        this.seekBar.setProgress(i);
        MediaUtils.getInstance().setVolumeBoost((float) i, true);
    }
}
