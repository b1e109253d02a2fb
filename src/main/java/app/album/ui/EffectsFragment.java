/*
 * Builds the audio effects panel and keeps the panel, the stored settings in
 * MusicPlayerApplication.bandLevels and the effects on the playing BASS stream in step.
 * onCreateView first reads the stored switch and level values into the views and only then
 * attaches listeners, so the setup calls to setChecked and setProgress run before any listener
 * exists. After that, each user change is saved with saveBandLevel and then either applied through
 * a MediaUtils preset call or undone by one of the remove methods. One switch gates the autowah,
 * compressor and distortion sliders as a group. Phaser and chorus each have their own switch and
 * rotary control.
 */
package app.album.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.media.MediaUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Utilities.ColorArcProgressBar;
import com.dorredor.musicplayer.Utilities.RotateStepBarView;
import com.dorredor.musicplayer.Utilities.TickSeekBar;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;

public class EffectsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout parameters are not resolved
        // against any container.
        final View rootView = inflater.inflate(R.layout.fragment_change_limit, null);

        final SwitchCompat switchPhaser = (SwitchCompat) rootView.findViewById(R.id.switchPhaser);
        final SwitchCompat switchChorus = (SwitchCompat) rootView.findViewById(R.id.switchChorus);
        final SwitchCompat limitSwitch = (SwitchCompat) rootView.findViewById(R.id.switchSoundChanger);

        final RotateStepBarView rotatePhaser = (RotateStepBarView) rootView.findViewById(R.id.rotate_phaser);
        final RotateStepBarView rotateChorus = (RotateStepBarView) rootView.findViewById(R.id.rotate_chorus);
        final TickSeekBar seekCompress = (TickSeekBar) rootView.findViewById(R.id.seekCompress);
        final TickSeekBar seekAutowah = (TickSeekBar) rootView.findViewById(R.id.seekAutowah);
        final TickSeekBar seekDistortion = (TickSeekBar) rootView.findViewById(R.id.seekDistortion);
        final TextView textCompress = (TextView) rootView.findViewById(R.id.txtCompress);
        final TextView textAutoWah = (TextView) rootView.findViewById(R.id.txtAutowah);
        final TextView textDistortion = (TextView) rootView.findViewById(R.id.txtDistortion);
        final ColorArcProgressBar progressPhaser = (ColorArcProgressBar) rootView.findViewById(R.id.progressPhaser);

        // Each rotary control is paired with its arc bar, and the rotate listeners below copy
        // every step onto that arc.
        MediaUtils.getInstance().styleProgressBar(V(), rotatePhaser, progressPhaser);
        final ColorArcProgressBar progressChorus = (ColorArcProgressBar) rootView.findViewById(R.id.progressChorus);
        MediaUtils.getInstance().styleProgressBar(V(), rotateChorus, progressChorus);
        // A stored limit_on of 0 starts the three sliders disabled, with their labels at half
        // opacity. Any other value enables them at full opacity. limitSwitch's listener uses the
        // same 0.5 and 1.0 values, so both paths give the same look.
        final float alpha1;
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.limit_on)) == 0) {
            limitSwitch.setChecked(false);
            alpha1 = 0.5f;
            seekAutowah.setEnabled(false);
            seekCompress.setEnabled(false);
            seekDistortion.setEnabled(false);
        } else {
            limitSwitch.setChecked(true);
            alpha1 = 1.0f;
            seekAutowah.setEnabled(true);
            seekCompress.setEnabled(true);
            seekDistortion.setEnabled(true);
        }
        textCompress.setAlpha(alpha1);
        textAutoWah.setAlpha(alpha1);
        textDistortion.setAlpha(alpha1);

        // Phaser and chorus dim their arcs to 0.4 rather than 0.5 when off, which matches the
        // values in their switch listeners below.
        final float alpha2;
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.phaser_on)) == 0) {
            rotatePhaser.setEnable(false);
            switchPhaser.setChecked(false);
            alpha2 = 0.4f;
        } else {
            rotatePhaser.setEnable(true);
            switchPhaser.setChecked(true);
            alpha2 = 1.0f;
        }
        progressPhaser.setAlpha(alpha2);

        final float alpha3;
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.chorus_on)) == 0) {
            rotateChorus.setEnable(false);
            switchChorus.setChecked(false);
            alpha3 = 0.4f;
        } else {
            rotateChorus.setEnable(true);
            switchChorus.setChecked(true);
            alpha3 = 1.0f;
        }
        progressChorus.setAlpha(alpha3);
        // Each stored value is turned into text, parsed as a float and truncated, so a stored 3.0
        // and a stored 3.7 both set step 3.
        rotatePhaser.setProgress((int) Float.parseFloat(MusicPlayerApplication.bandLevels.get(getString(R.string.phaser_val)) + ""));
        rotateChorus.setProgress((int) Float.parseFloat(MusicPlayerApplication.bandLevels.get(getString(R.string.chorus_val)) + ""));
        progressPhaser.setProgress((int) Float.parseFloat(MusicPlayerApplication.bandLevels.get(getString(R.string.phaser_val)) + ""));
        progressChorus.setProgress((int) Float.parseFloat(MusicPlayerApplication.bandLevels.get(getString(R.string.chorus_val)) + ""));

        // The sliders are restored from their _val entries, which the slider listeners fill with
        // the thumb position, not the count.
        seekCompress.setProgress(MusicPlayerApplication.bandLevels.get(getString(R.string.compress_val)));
        seekAutowah.setProgress(MusicPlayerApplication.bandLevels.get(getString(R.string.autowah_val)));
        seekDistortion.setProgress(MusicPlayerApplication.bandLevels.get(getString(R.string.distortion_val)));

        // Only changes made by the user are handled. A count of 0 stores 0 under both keys and
        // removes the effect. Any other count stores position under autowah_val and count under
        // autowah_thumb_pos, then picks the preset by count; with count 2, setAutowahPreset(2) is
        // applied.
        seekAutowah.setOnSeekChangeListener(seekParams -> {
            if (seekParams.fromUser) {
                if (seekParams.count == 0) {
                    MusicPlayerApplication.saveBandLevel(getString(R.string.autowah_val), 0);
                    MusicPlayerApplication.saveBandLevel(getString(R.string.autowah_thumb_pos), 0);
                    removeAutowahFx();
                } else {
                    MusicPlayerApplication.saveBandLevel(getString(R.string.autowah_val), seekParams.position);
                    MusicPlayerApplication.saveBandLevel(getString(R.string.autowah_thumb_pos), seekParams.count);
                    MediaUtils.getInstance().setAutowahPreset(seekParams.count);
                }
            }
        });

        // Same flow as the autowah slider, using the compress keys, removeCompressFx and
        // setCompressorPreset.
        seekCompress.setOnSeekChangeListener(seekParams -> {
            if (!seekParams.fromUser) return;
            if (seekParams.count == 0) {
                MusicPlayerApplication.saveBandLevel(getString(R.string.compress_val), 0);
                MusicPlayerApplication.saveBandLevel(getString(R.string.compress_thumb_pos), 0);
                removeCompressFx();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.compress_val), seekParams.position);
                MusicPlayerApplication.saveBandLevel(getString(R.string.compress_thumb_pos), seekParams.count);
                MediaUtils.getInstance().setCompressorPreset(seekParams.count);
            }
        });

        // Same flow again, using the distortion keys, removeDistortionFx and setDistortionPreset.
        seekDistortion.setOnSeekChangeListener(seekParams -> {
            if (!seekParams.fromUser) return;
            if (seekParams.count == 0) {
                MusicPlayerApplication.saveBandLevel(getString(R.string.distortion_val), 0);
                MusicPlayerApplication.saveBandLevel(getString(R.string.distortion_thumb_pos), 0);
                removeDistortionFx();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.distortion_val), seekParams.position);
                MusicPlayerApplication.saveBandLevel(getString(R.string.distortion_thumb_pos), seekParams.count);
                MediaUtils.getInstance().setDistortionPreset(seekParams.count);
            }
        });

        // Turning the switch on re-applies the preset at the rotary control's current step, so a
        // phaser left at step 4 comes back at step 4. Turning it off removes the effect. The
        // rotary control is enabled or disabled to match, and phaser_on is saved as 1 or 0, the
        // values tested during setup.
        switchPhaser.setOnCheckedChangeListener((compoundButton, b) -> {
            rotatePhaser.setEnable(b);
            if (b) {
                MediaUtils.getInstance().setPhaserPreset(rotatePhaser.getProgress());
                progressPhaser.setAlpha(1.0f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.phaser_on), 1);
            } else {
                removePhaserFx();
                progressPhaser.setAlpha(0.4f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.phaser_on), 0);
            }
        });

        // Mirrors the phaser switch for chorus, using chorus_on, setChorusPreset and
        // removeChorusFx.
        switchChorus.setOnCheckedChangeListener((compoundButton, b) -> {
            rotateChorus.setEnable(b);
            if (b) {
                MediaUtils.getInstance().setChorusPreset(rotateChorus.getProgress());
                progressChorus.setAlpha(1.0f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.chorus_on), 1);
            } else {
                removeChorusFx();
                progressChorus.setAlpha(0.4f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.chorus_on), 0);
            }
        });

        // limit_on is saved first in both branches. When the switch is turned off, the labels grey
        // to 0.5, the sliders are disabled and all three effects are removed. The stored slider
        // levels are not touched, so turning the switch back on restores the same presets from the
        // sliders' counts.
        limitSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                MusicPlayerApplication.saveBandLevel(getString(R.string.limit_on), 1);
                // Each slider's current count picks the preset as its own listener does; a slider at 0 adds no effect.
                if (seekAutowah.buildSeekParams(true).count > 0) MediaUtils.getInstance().setAutowahPreset(seekAutowah.buildSeekParams(true).count);
                if (seekCompress.buildSeekParams(true).count > 0) MediaUtils.getInstance().setCompressorPreset(seekCompress.buildSeekParams(true).count);
                if (seekDistortion.buildSeekParams(true).count > 0) MediaUtils.getInstance().setDistortionPreset(seekDistortion.buildSeekParams(true).count);
                textCompress.setAlpha(1.0f);
                textAutoWah.setAlpha(1.0f);
                textDistortion.setAlpha(1.0f);
                seekAutowah.setEnabled(true);
                seekCompress.setEnabled(true);
                seekDistortion.setEnabled(true);
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.limit_on), 0);
                textCompress.setAlpha(0.5f);
                textAutoWah.setAlpha(0.5f);
                textDistortion.setAlpha(0.5f);
                seekAutowah.setEnabled(false);
                seekCompress.setEnabled(false);
                seekDistortion.setEnabled(false);
                removeAutowahFx();
                removeCompressFx();
                removeDistortionFx();
            }
        });

        // Every step of the rotary control is mirrored on the arc, saved as a float under
        // phaser_val and applied at once through setPhaserPreset.
        rotatePhaser.setOnRotateChangedListener((rotateStepBarView, i) -> {
            progressPhaser.setProgress((float) i);
            MusicPlayerApplication.saveBandLevel(getString(R.string.phaser_val), (float) i);
            MediaUtils.getInstance().setPhaserPreset(i);
        });

        // Same as the phaser control, but using chorus_val and setChorusPreset.
        rotateChorus.setOnRotateChangedListener((rotateStepBarView, i) -> {
            progressChorus.setProgress((float) i);
            MusicPlayerApplication.saveBandLevel(getString(R.string.chorus_val), (float) i);
            MediaUtils.getInstance().setChorusPreset(i);
        });

        return rootView;
    }

    /**
     * Removes the autowah effect from MediaController.sStream. A handle of 0 skips the BASS call,
     * and the four methods below follow the same pattern with their own handles.
     */
    public final void removeAutowahFx() {
        if (autowahFxId != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, autowahFxId);
    }

    public final void removeDistortionFx() {
        if (distortionFxId != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, distortionFxId);
    }

    public final void removeCompressFx() {
        if (compressFxId != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, compressFxId);
    }

    public final void removePhaserFx() {
        if (phaserFxId != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, phaserFxId);
    }

    public final void removeChorusFx() {
        if (chorusFxId != 0) BASS.BASS_ChannelRemoveFX(MediaController.sStream, chorusFxId);
    }

    // BASS effect handles on the current stream; 0 means no effect to remove
    public static int phaserFxId, distortionFxId, autowahFxId, compressFxId, chorusFxId;
}
