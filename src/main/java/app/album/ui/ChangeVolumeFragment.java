/*
 * Builds the sound-adjustment panel: a volume seek bar, tempo and sample-rate knobs gated by one
 * volume switch, balance and pitch knobs that each have their own switch, and an amplifier switch
 * with two seek bars. onCreateView restores every control from the saved values in
 * MusicPlayerApplication.bandLevels and only then attaches listeners. Those listeners write
 * changes back through MusicPlayerApplication.saveBandLevel and apply them through the MediaUtils
 * singleton. Each rotary knob is paired with an arc progress bar that mirrors its value. Tapping
 * the type row opens ChangeVolumeTypeScreen, and on return onActivityResult and
 * updateVolumeTypeView refresh the type label, the icon and the tempo and sample-rate knobs from
 * the stored values.
 */
package app.album.ui;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;
import app.media.MediaUtils;

import com.dorredor.musicplayer.Activities.ChangeVolumeTypeScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Utilities.ColorArcProgressBar;
import com.dorredor.musicplayer.Utilities.RotateStepBarView;
import com.musicplayer.volumnbooster.audioplayer.R;

public class ChangeVolumeFragment extends Fragment {
    /**
     * Assigned in onCreateView and read by updateVolumeTypeView and the knob listeners, so nothing
     * may touch them before the view has been created.
     */
    public TextView typeLabel;
    public ImageView typeIcon;

    public static int defaultVolumeLevel, defaultBalanceLevel;

    public static float amplifierLevel;
    /**
     * Static, so each newly created view overwrites these with its own knobs; onActivityResult
     * reloads whichever knobs were assigned last.
     */
    public static RotateStepBarView simplerateBar;
    public static RotateStepBarView tempoBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout_ attributes on the layout's root are not
        // applied; the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_change_volume, null);
        LinearLayout llType = view.findViewById(R.id.llType);
        typeLabel = view.findViewById(R.id.txtType);
        SwitchCompat switchVolume = view.findViewById(R.id.switchVolume);
        SwitchCompat switchBalance = view.findViewById(R.id.switchBalance);
        SwitchCompat switchPitch = view.findViewById(R.id.switchPitch);
        SwitchCompat switchAmplifier = view.findViewById(R.id.switchAmplifier);
        simplerateBar = view.findViewById(R.id.rotate_simplerate);
        tempoBar = view.findViewById(R.id.rotate_tempo);

        RotateStepBarView balanceBar = view.findViewById(R.id.rotate_balance);
        RotateStepBarView pitchBar = view.findViewById(R.id.rotate_pitch);

        ColorArcProgressBar progressTempo = view.findViewById(R.id.progressTempo);
        ColorArcProgressBar progressSimplerate = view.findViewById(R.id.progressSimplerate);
        ColorArcProgressBar progressBalance = view.findViewById(R.id.progressBalance);
        ColorArcProgressBar progressPitch = view.findViewById(R.id.progressPitch);
        // Pairs each rotary knob with the arc bar that displays its value, one call per knob.
        MediaUtils.getInstance().bindRotateProgress(V(), simplerateBar, progressSimplerate);
        MediaUtils.getInstance().bindRotateProgress(V(), tempoBar, progressTempo);
        MediaUtils.getInstance().bindRotateProgress(V(), balanceBar, progressBalance);
        MediaUtils.getInstance().bindRotateProgress(V(), pitchBar, progressPitch);

        SeekBar seekbarAmplifier = view.findViewById(R.id.seekbarAmplifier);
        final SeekBar seekbarVolume = view.findViewById(R.id.seekbarVolume);
        SeekBar seekbarAmplifierDisable = view.findViewById(R.id.seekbarAmplifierDisable);
        typeIcon = view.findViewById(R.id.imgIcon);
        ImageView imgDropdown = view.findViewById(R.id.imgDropdown);


        // The volume bar starts from the saved volume_value, and the lookup result is cast to int
        // for setProgress.
        seekbarVolume.setProgress((int) CommonUtils.getSavedValue(this, R.string.volume_value, MusicPlayerApplication.bandLevels, CommonUtils.newBuilder("")));

        // Both amplifier bars load the same saved amplifier_val, so swapping which one is visible
        // never changes the level shown.
        seekbarAmplifier.setProgress((int) CommonUtils.getSavedValue(this, R.string.amplifier_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));
        seekbarAmplifierDisable.setProgress((int) CommonUtils.getSavedValue(this, R.string.amplifier_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));

        // amplifier_on holds 0 for off and any other value for on. When off, the placeholder bar
        // is shown and the live bar is hidden. Listeners are attached further down, so these
        // setChecked calls don't save anything or change audio.
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.amplifier_on)) == 0) {
            switchAmplifier.setChecked(false);
            seekbarAmplifierDisable.setVisibility(View.VISIBLE);
            seekbarAmplifier.setVisibility(View.GONE);
        } else {
            switchAmplifier.setChecked(true);
            seekbarAmplifierDisable.setVisibility(View.GONE);
            seekbarAmplifier.setVisibility(View.VISIBLE);

        }
        // Both bars take their enabled state from the switch, so the bar shown while the amplifier
        // is off cannot be dragged.
        seekbarAmplifier.setEnabled(switchAmplifier.isChecked());
        seekbarAmplifierDisable.setEnabled(switchAmplifier.isChecked());
//volume switch
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_on)) == 0) {
            // With volume_on at 0, both knobs are disabled, their arcs are dimmed to 0.4 alpha,
            // and the type row (label, dropdown arrow and icon) is greyed out.
            switchVolume.setChecked(false);
            simplerateBar.setEnable(false);
            tempoBar.setEnable(false);
            progressTempo.setAlpha(0.4f);
            progressSimplerate.setAlpha(0.4f);
            typeLabel.setTextColor(getResources().getColor(R.color.drawerDeselectTextColor));
            imgDropdown.setColorFilter(getResources().getColor(R.color.drawerDeselectTextColor));
            typeIcon.setColorFilter(getResources().getColor(R.color.drawerDeselectTextColor));
        } else {
            switchVolume.setChecked(true);
            simplerateBar.setEnable(true);
            tempoBar.setEnable(true);
            progressTempo.setAlpha(1f);
            progressSimplerate.setAlpha(1f);
            typeLabel.setTextColor(getResources().getColor(R.color.white));
            imgDropdown.setColorFilter(getResources().getColor(R.color.white));
            typeIcon.setColorFilter(getResources().getColor(R.color.white));

        }

        //volume type
        updateVolumeTypeView();
        //switch balance
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.balance_on)) == 0) {
            // A balance_on value of 0 disables the balance knob and dims its arc. Any other value
            // enables the knob at full alpha.
            balanceBar.setEnable(false);
            switchBalance.setChecked(false);
            progressBalance.setAlpha(0.4f);
        } else {
            balanceBar.setEnable(true);
            progressBalance.setAlpha(1f);
            switchBalance.setChecked(true);
        }

        // Pitch follows the same pattern, driven by pitch_on.
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.pitch_on)) == 0) {
            pitchBar.setEnable(false);
            switchPitch.setChecked(false);
            progressPitch.setAlpha(0.4f);
        } else {
            pitchBar.setEnable(true);
            switchPitch.setChecked(true);
            progressPitch.setAlpha(1f);
        }

        // Sets amplifier visibility again from the same amplifier_on flag, with the same result as
        // the earlier block.
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.amplifier_on)) == 0) {
            switchAmplifier.setChecked(false);
            seekbarAmplifierDisable.setVisibility(View.VISIBLE);
            seekbarAmplifier.setVisibility(View.GONE);
        } else {
            switchAmplifier.setChecked(true);
            seekbarAmplifierDisable.setVisibility(View.GONE);
            seekbarAmplifier.setVisibility(View.VISIBLE);

        }


//progress
        tempoBar.setProgress((int) CommonUtils.getSavedValue(this, R.string.tempo_val, MusicPlayerApplication.bandLevels, CommonUtils.newBuilder("")));
        // Knobs and arc bars each read the saved value directly, so every pair starts out
        // identical before any rotation.
        simplerateBar.setProgress((int) CommonUtils.getSavedValue(this, R.string.simplerate_val, MusicPlayerApplication.bandLevels, CommonUtils.newBuilder("")));
        balanceBar.setProgress((int) CommonUtils.getSavedValue(this, R.string.balance_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));
        pitchBar.setProgress((int) CommonUtils.getSavedValue(this, R.string.pitch_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));
        progressTempo.setProgress((int) CommonUtils.getSavedValue(this, R.string.tempo_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));
        progressSimplerate.setProgress((int) CommonUtils.getSavedValue(this, R.string.simplerate_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));
        progressBalance.setProgress((int) CommonUtils.getSavedValue(this, R.string.balance_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));
        progressPitch.setProgress((int) CommonUtils.getSavedValue(this, R.string.pitch_val, MusicPlayerApplication.bandLevels, new StringBuilder("")));


        // Toggling the switch saves volume_on, simplerate_on and tempo_on together, so the three
        // flags match after every toggle. Turning it on pushes the knobs' current values to
        // MediaUtils. Turning it off sends tempo 0 with the flag false and sample rate 40, while
        // tempo_val and simplerate_val stay stored, so switching back on restores the previous
        // knob positions.
        switchVolume.setOnCheckedChangeListener((buttonView, isChecked) -> {
            simplerateBar.setEnable(isChecked);
            tempoBar.setEnable(isChecked);
            if (isChecked) {
                typeLabel.setTextColor(getResources().getColor(R.color.white));
                imgDropdown.setColorFilter(getResources().getColor(R.color.white));
                typeIcon.setColorFilter(getResources().getColor(R.color.white));
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_on), 1);
                MusicPlayerApplication.saveBandLevel(getString(R.string.simplerate_on), 1);
                MusicPlayerApplication.saveBandLevel(getString(R.string.tempo_on), 1);
                progressTempo.setAlpha(1f);
                progressSimplerate.setAlpha(1f);
                MediaUtils.getInstance().setTempo(tempoBar.getProgress(), true);
                MediaUtils.getInstance().setSampleRate(simplerateBar.getProgress());
            } else {
                typeLabel.setTextColor(getResources().getColor(R.color.drawerDeselectTextColor));
                imgDropdown.setColorFilter(getResources().getColor(R.color.drawerDeselectTextColor));
                typeIcon.setColorFilter(getResources().getColor(R.color.drawerDeselectTextColor));
                progressTempo.setAlpha(0.4f);
                progressSimplerate.setAlpha(0.4f);

                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_on), 0);
                MusicPlayerApplication.saveBandLevel(getString(R.string.simplerate_on), 0);
                MusicPlayerApplication.saveBandLevel(getString(R.string.tempo_on), 0);
                MediaUtils.getInstance().setTempo(0, false);
                MediaUtils.getInstance().setSampleRate(40);
            }

        });

        // Turning balance on applies the knob's current position. Turning it off sends 100, the
        // centre of the mapping noted below, and keeps balance_val, so re-enabling returns to the
        // old position. The knob's enabled state is changed last, after the audio update.
        switchBalance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // setBalance maps knob progress around 100 to a signed balance: progress 150 gives
                // 0.5, 100 gives 0 and 50 gives -0.5.
                float balValue = balanceBar.getProgress();
                MediaUtils.getInstance().setBalance(balValue);
                progressBalance.setAlpha(1f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.balance_on), 1);
            } else {
                MediaUtils.getInstance().setBalance(100);
                progressBalance.setAlpha(0.4f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.balance_on), 0);
            }
            balanceBar.setEnable(isChecked);
        });

        // Turning pitch off sends the fixed value 500 and leaves pitch_val saved, so turning it
        // back on reapplies the knob's stored position.
        switchPitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pitchBar.setEnable(isChecked);
            if (isChecked) {
                MediaUtils.getInstance().setPitch(pitchBar.getProgress());
                progressPitch.setAlpha(1f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.pitch_on), 1);
            } else {
                MediaUtils.getInstance().setPitch(500);
                progressPitch.setAlpha(0.4f);
                MusicPlayerApplication.saveBandLevel(getString(R.string.pitch_on), 0);
            }
        });

        // Turning the amplifier on saves the flag and the live bar's current level, then applies
        // that level. Turning it off applies 0 with the flag false and shows the placeholder bar.
        // amplifier_val keeps the last level, and both bars keep the same value.
        switchAmplifier.setOnCheckedChangeListener((buttonView, isChecked) -> {
            seekbarAmplifier.setEnabled(isChecked);
            seekbarAmplifierDisable.setEnabled(isChecked);
            if (isChecked) {
                seekbarAmplifierDisable.setVisibility(View.GONE);
                seekbarAmplifier.setVisibility(View.VISIBLE);
                MusicPlayerApplication.saveBandLevel(getString(R.string.amplifier_on), 1);
                MusicPlayerApplication.saveBandLevel(getString(R.string.amplifier_val), seekbarAmplifier.getProgress());
                MediaUtils.getInstance().setAmplifier(seekbarAmplifier.getProgress(), true);
            } else {
                MediaUtils.getInstance().setAmplifier(0, false);
                MusicPlayerApplication.saveBandLevel(getString(R.string.amplifier_on), 0);
                seekbarAmplifierDisable.setVisibility(View.VISIBLE);
                seekbarAmplifier.setVisibility(View.GONE);
            }
        });

        // turning a knob switches the volume type to custom (12)
        tempoBar.setOnRotateChangedListener((rotateView, progress) -> {
            // Every rotation step saves tempo_val and volume_type, updates the arc and the type
            // row, and applies the tempo immediately, so the audio follows the knob while it
            // turns.
            MusicPlayerApplication.saveBandLevel(getString(R.string.tempo_val), progress);
            MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 12);
            progressTempo.setProgress(progress);
            typeLabel.setText(getString(R.string.custom));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom));
            MediaUtils.getInstance().setTempo(progress, true);
        });
        // Uses the same pattern as the tempo knob, but saves simplerate_val and calls
        // setSampleRate.
        simplerateBar.setOnRotateChangedListener((rotateView, progress) -> {
            MusicPlayerApplication.saveBandLevel(getString(R.string.simplerate_val), progress);
            MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 12);
            progressSimplerate.setProgress(progress);
            typeLabel.setText(getString(R.string.custom));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom));
            MediaUtils.getInstance().setSampleRate(progress);
        });
        //click
        llType.setOnClickListener(v -> {
            // The type picker opens only while the volume switch is on. Request code 1001 is the
            // value onActivityResult checks for.
            if (switchVolume.isChecked()) {
                Intent intent = new Intent(V(), ChangeVolumeTypeScreen.class);
                startActivityForResult(intent, 1001);
            }
        });
        // Unlike tempo and sample rate, turning the balance knob leaves volume_type and the type
        // row unchanged.
        balanceBar.setOnRotateChangedListener((rotateView, progress) -> {
            MusicPlayerApplication.saveBandLevel(getString(R.string.balance_val), progress);
            progressBalance.setProgress(progress);
            MediaUtils.getInstance().setBalance(progress);
        });
        // Each pitch step saves pitch_val, moves the arc and applies the pitch live, without
        // touching volume_type.
        pitchBar.setOnRotateChangedListener((rotateView, progress) -> {
            MusicPlayerApplication.saveBandLevel(getString(R.string.pitch_val), progress);
            progressPitch.setProgress(progress);
            MediaUtils.getInstance().setPitch(progress);
        });
        // AmplifierSeekListener also receives the placeholder bar, so it holds references to both
        // amplifier bars.
        seekbarAmplifier.setOnSeekBarChangeListener(new AmplifierSeekListener(this, seekbarAmplifierDisable));

        // Attached last, after seekbarVolume has been set to the saved volume_value.
        seekbarVolume.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        return view;
    }

    /**
     * Only a RESULT_OK reply to request 1001 refreshes the panel, so backing out of the picker
     * leaves everything as it was. The refresh re-reads volume_type, tempo_val and simplerate_val
     * from bandLevels, so the type row and both knobs show whatever values are stored when the
     * picker returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                updateVolumeTypeView();
                tempoBar.setProgress((int) CommonUtils.getSavedValue(this, R.string.tempo_val, MusicPlayerApplication.bandLevels, CommonUtils.newBuilder("")));
                simplerateBar.setProgress((int) CommonUtils.getSavedValue(this, R.string.simplerate_val, MusicPlayerApplication.bandLevels, CommonUtils.newBuilder("")));
            }
        }
    }

    /**
     * Maps the stored volume_type to a label string and a drawable through an if-else chain
     * covering 0 to 12, where 12 is the custom type that the tempo and sample-rate knobs write.
     * For example, a stored 3 shows vol_strong with ic_strong. A value outside 0 to 12 matches no
     * branch and leaves the current label and icon in place. It uses typeLabel and typeIcon, so it
     * must run after onCreateView has assigned them.
     */
    public final void updateVolumeTypeView() {
        // The value is read as a float and compared for exact equality, so only whole numbers
        // select a type; a stored 3.5 would skip every branch.
        float volumeType = MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type));

        if (volumeType == 0) {
            typeLabel.setText(getString(R.string.vol_rude));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rude));
        } else if (volumeType == 1) {
            typeLabel.setText(getString(R.string.vol_solid));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_solid));
        } else if (volumeType == 2) {
            typeLabel.setText(getString(R.string.vol_abound));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_abound));
        } else if (volumeType == 3) {
            typeLabel.setText(getString(R.string.vol_strong));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_strong));
        } else if (volumeType == 4) {
            typeLabel.setText(getString(R.string.vol_steady));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_steady));
        } else if (volumeType == 5) {
            typeLabel.setText(getString(R.string.vol_resonant));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_resonant));
        } else if (volumeType == 6) {
            typeLabel.setText(getString(R.string.vol_amiable));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_amiable));
        } else if (volumeType == 7) {
            typeLabel.setText(getString(R.string.vol_tall));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tall));
        } else if (volumeType == 8) {
            typeLabel.setText(getString(R.string.vol_color));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_color));
        } else if (volumeType == 9) {
            typeLabel.setText(getString(R.string.vol_crisp));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_crisps));
        } else if (volumeType == 10) {
            typeLabel.setText(getString(R.string.vol_bright));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bright));
        } else if (volumeType == 11) {
            typeLabel.setText(getString(R.string.vol_express));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_express));
        } else if (volumeType == 12) {
            typeLabel.setText(getString(R.string.custom));
            typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom));
        }
    }
}
