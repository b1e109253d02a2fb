/*
 * Runs the audio-effects screen: ten equalizer sliders, an on/off switch, two dial controls with
 * arc indicators, and a reverb picker dialog. Each setting is read from and written back to the
 * float map MusicPlayerApplication.bandLevels, keyed by string resources, so the screen can be
 * rebuilt from saved state whenever its view is created. onCreateView first restores switches,
 * dials and sliders, then attaches the listeners. populateSeekBars turns preset gains into slider
 * positions, and its listener turns them back into gains through setBandLevel. The static
 * applyEffects attaches or removes the peaking-EQ effects on the BASS stream held in
 * MediaController.sStream.
 */
package app.album.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.database.EqualizerDefaults;
import app.util.CommonUtils;
import app.media.MediaUtils;
import app.model.Equalizer;
import app.model.EqualizerPreset;
import app.model.Holder;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.ChangeEqualizerScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Utilities.ColorArcProgressBar;
import com.dorredor.musicplayer.Utilities.MyEqualizerSeekBar;
import com.dorredor.musicplayer.Utilities.RotateStepBarView;
import com.dorredor.musicplayer.Utilities.SquareRelativeLayout;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The static appContext must be set before the view is created, because onCreateView,
 * populateSeekBars, updatePresetLabel and resetReverbHighlights read string keys or drawables
 * through it.
 */
public class  EqualizerFragment extends Fragment {

    public static int lastProgress;
    public static int lastChannel;
    public static int lastReverb;
    public TextView typeText;
    public TextView reverbText;
    public SwitchCompat equalizerSwitch;
    /**
     * Shared by all instances and not assigned anywhere in this class. It resolves bandLevels keys
     * and drawables and is passed on to setBandLevel and applyReverbPreset.
     */
    public static Context appContext;
    public LinearLayout equalizerLayout;
    public ImageView iconImage;
    /**
     * Filled by populateSeekBars in child order. A slider's position in this list is the band
     * index its listener passes to setBandLevel.
     */
    public final List<MyEqualizerSeekBar> seekBars = new ArrayList<>(10);

    public EqualizerFragment() {
    }

    /**
     * Walks every holder in Equalizer.filters. With z true, a holder whose index is 0 gets a new
     * effect handle on the current stream, and its stored parameters are then written to that
     * effect. With z false, any attached effect is removed from the stream. An index of 0
     * therefore marks a holder as not attached.
     */
    public static void applyEffects(boolean z) {
        for (int i = 0; i < Equalizer.filters.size(); i++) {
            Holder holder = Equalizer.filters.get(i);
            if (z) {
                int stream = MediaController.sStream;
                // With no stream (0) the holder is skipped, so enabling has no effect until a
                // later call runs while a stream exists.
                if (stream != 0) {
                    if (holder.index == 0) {
                        // 65540 is the BASS_FX peaking-EQ effect type
                        holder.index = BASS.BASS_ChannelSetFX(stream, 65540, 0);
                    }
                    // BASS_ChannelSetFX returns 0 when it cannot attach the effect, so such a
                    // holder is skipped here and tried again on the next enabling call.
                    if (holder.index != 0) {
                        BASS_FX.BASS_BFX_PEAKEQ obj = new BASS_FX.BASS_BFX_PEAKEQ();
                        // Reads the effect's live parameters into a fresh object so they can be
                        // compared field by field with the stored object in holder.value.
                        BASS.BASS_FXGetParameters(holder.index, obj);
                        Object obj2 = holder.value;
                        // only push the stored parameters when they differ from the active ones
                        boolean z2;
                        if (obj == obj2) {
                            z2 = true;
                        } else if (obj2 != null && obj2.getClass() == obj.getClass()) {
                            BASS_FX.BASS_BFX_PEAKEQ stored = (BASS_FX.BASS_BFX_PEAKEQ) obj2;
                            z2 = obj.lBand == stored.lBand
                                    && Float.compare(stored.fBandwidth, obj.fBandwidth) == 0
                                    && Float.compare(stored.fQ, obj.fQ) == 0
                                    && Float.compare(stored.fCenter, obj.fCenter) == 0
                                    && Float.compare(stored.fGain, obj.fGain) == 0
                                    && obj.lChannel == stored.lChannel;
                        } else {
                            z2 = false;
                        }
                        if (!z2) {
                            // Pushes holder.value to the running effect, so the next enabling call
                            // applies any change made to it.
                            BASS.BASS_FXSetParameters(holder.index, holder.value);
                        }
                    }
                }
            } else if (holder.index != 0) {
                BASS.BASS_ChannelRemoveFX(MediaController.sStream, holder.index);
                // Clearing the handle after removal makes the next enabling call attach a new
                // effect rather than reuse a removed handle.
                holder.index = 0;
            }
        }
    }

    /**
     * Applies one band gain to the shared Equalizer. Any edit first turns the current preset into
     * the custom one (id 1, custom name), then stores the gain and sends it to the equalizer.
     * Finally it scans the preset list for a non-custom preset whose gains now equal the current
     * ones, and applies that preset if one is found. Dragging the sliders back onto a saved
     * preset's exact values therefore switches to that preset.
     */
    public void setBandLevel(Context context, int i, float f) {
        Equalizer equalizer = Equalizer.INSTANCE;
        EqualizerPreset equalizerPreset = equalizer.currentPreset;
        if (equalizerPreset.id != 1) {
            equalizerPreset.id = 1;
            equalizerPreset.name = context.getString(R.string.equalizer_custom);
        }
        EqualizerPreset equalizerPreset2 = equalizer.currentPreset;
        // An index outside 0..9 skips the array write but is still passed to setBandGain below.
        if (i >= 0 && i < 10) {
            equalizerPreset2.bandGains[i] = f;
        }
        // The gain is sent even when the preset already holds that value, so the equalizer always
        // follows the latest slider move.
        equalizer.setBandGain(i, f);
        EqualizerPreset equalizerPreset3 = Equalizer.INSTANCE.currentPreset;
        List<EqualizerPreset> list = MusicPlayerApplication.equalizerPresets;
        EqualizerPreset equalizerPreset4 = null;
        // With no preset list or no current preset the scan is skipped, and the edit stays custom.
        if (!(list == null || equalizerPreset3 == null)) {
            Iterator<EqualizerPreset> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                EqualizerPreset next = it.next();
                // Arrays.equals compares the float values exactly, element by element. The custom
                // preset (id 1) is excluded so the current edit cannot match itself.
                if (next.id != 1 && Arrays.equals(next.bandGains, equalizerPreset3.bandGains)) {
                    equalizerPreset4 = next;
                    break;
                }
            }
        }
        // The listener in populateSeekBars still saves the type as custom after this call returns,
        // even when a preset is applied here.
        if (equalizerPreset4 != null) {
            Equalizer.INSTANCE.applyPreset(equalizerPreset4);
        }
    }

    /**
     * Binds each of the first ten children of viewGroup that is a MyEqualizerSeekBar to its child
     * position 0..9. It sets the slider's position and enabled state and appends the slider to
     * seekBars. equalizerSwitch must already be set, because each slider copies its enabled state
     * from it.
     */
    public final void populateSeekBars(EqualizerPreset equalizerPreset, ViewGroup viewGroup) {
        for (int i = 0; i < 10; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof MyEqualizerSeekBar) {
                final MyEqualizerSeekBar myEqualizerSeekBar = (MyEqualizerSeekBar) childAt;
                float f10 = 0.0f;
                if (i >= 0 && i < 10) {
                    f10 = equalizerPreset.bandGains[i];
                }
                // Maps a gain in -15..15 onto slider progress 0..100. For 7.5: (7.5 + 15) / 30 *
                // 100 = 75. A gain of -15 gives 0 and 15 gives 100.
                int i10 = (int) (((f10 + 15.0f) / 30.0f) * 100.0f);
                final int channelIndex = i;
                // The listener converts progress back with the inverse mapping: progress 75 gives
                // 75 * 30 / 100 - 15 = 7.5. The band index comes from the slider's position in
                // seekBars, while the save key below comes from channelIndex.
                myEqualizerSeekBar.setOnProgressListener((step, progress) -> {
                    int indexOf = seekBars.indexOf(myEqualizerSeekBar);
                    if (indexOf >= 0) {
                        setBandLevel(appContext, indexOf, (progress * 30.0f) / 100.0f - 15.0f);
                    }

                    // Every slider move saves the type as 12 and switches the label and icon to
                    // custom, so onCreateView later rebuilds the state as the custom preset. The
                    // raw progress is then saved under that channel's key. Index 9, and anything
                    // past 8, uses the last key.
                    MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_type), 12.0f);
                    typeText.setText(y(R.string.equalizer_custom));
                    iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom));
                    if (channelIndex == 0) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_1), (int) progress);
                    } else if (channelIndex == 1) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_2), (int) progress);
                    } else if (channelIndex == 2) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_3), (int) progress);
                    } else if (channelIndex == 3) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_4), (int) progress);
                    } else if (channelIndex == 4) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_5), (int) progress);
                    } else if (channelIndex == 5) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_6), (int) progress);
                    } else if (channelIndex == 6) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_7), (int) progress);
                    } else if (channelIndex == 7) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_8), (int) progress);
                    } else if (channelIndex == 8) {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_9), (int) progress);
                    } else {
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_channel_10), (int) progress);
                    }
                });

                // A preset whose name is not "custom" (in any case) gives the slider the progress
                // computed from its gain. The custom preset instead restores the progress the
                // listener saved for each channel.
                if (!equalizerPreset.name.equalsIgnoreCase("custom")) {
                    f10 = i10;

                } else if (i == 0) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_1)).floatValue();
                } else if (i == 1) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_2)).floatValue();
                } else if (i == 2) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_3)).floatValue();
                } else if (i == 3) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_4)).floatValue();
                } else if (i == 4) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_5)).floatValue();
                } else if (i == 5) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_6)).floatValue();
                } else if (i == 6) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_7)).floatValue();
                } else if (i == 7) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_8)).floatValue();
                } else if (i == 8) {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_9)).floatValue();
                } else {
                    f10 = MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_channel_10)).floatValue();
                }
                // The value passed here is on the 0..100 progress scale, not a gain.
                myEqualizerSeekBar.setCurrentDegrees(f10);
                myEqualizerSeekBar.setEnable(equalizerSwitch.isChecked());
                // Added in child order; the listener finds its band index later with indexOf on
                // this list.
                seekBars.add(myEqualizerSeekBar);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_equalizer, (ViewGroup) null);
        SettingsStore.getInstance(appContext);

        LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.llType);
        equalizerLayout = (LinearLayout) viewInflate.findViewById(R.id.llEqualizer);
        LinearLayout linearLayout2 = (LinearLayout) viewInflate.findViewById(R.id.llReverb);

        typeText = (TextView) viewInflate.findViewById(R.id.txtType);
        reverbText = (TextView) viewInflate.findViewById(R.id.txtReverbType);
        iconImage = (ImageView) viewInflate.findViewById(R.id.imgIcon);
        ImageView imageView = (ImageView) viewInflate.findViewById(R.id.imgDropdown);
        equalizerSwitch = (SwitchCompat) viewInflate.findViewById(R.id.switchEqualizer);
        final SwitchCompat switchCompat = (SwitchCompat) viewInflate.findViewById(R.id.switchRotate);
        final SwitchCompat switchCompat2 = (SwitchCompat) viewInflate.findViewById(R.id.switchReverse);
        final RotateStepBarView rotateStepBarView = (RotateStepBarView) viewInflate.findViewById(R.id.rotate_rotate);
        final RotateStepBarView rotateStepBarView2 = (RotateStepBarView) viewInflate.findViewById(R.id.rotate_reverse);
        final ColorArcProgressBar colorArcProgressBar = (ColorArcProgressBar) viewInflate.findViewById(R.id.progressRotate);
        final ColorArcProgressBar colorArcProgressBar2 = (ColorArcProgressBar) viewInflate.findViewById(R.id.progressReverse);
        MediaUtils.getInstance().styleProgressBar(V(), rotateStepBarView, colorArcProgressBar);
        MediaUtils.getInstance().styleProgressBar(V(), rotateStepBarView2, colorArcProgressBar2);

        // Reverb codes 1 to 6 map to the six tile names and 7 maps to "None". Any other value
        // leaves the label as the layout set it.
        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 7.0f) {
            reverbText.setText("None");
        } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 1.0f) {
            reverbText.setText("Small Room");
        } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 2.0f) {
            reverbText.setText("Middle Room");
        } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 3.0f) {
            reverbText.setText("Large Room");
        } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 4.0f) {
            reverbText.setText("Medium Room");
        } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 5.0f) {
            reverbText.setText("Large Hall");
        } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 6.0f) {
            reverbText.setText("Plate");
        }


        // The saved on/off state is pushed to the audio stream directly here, without going
        // through the switch listener.
        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_on)).floatValue() == 1.0f) {
            applyEffects(true);
        } else {
            applyEffects(false);
        }
        // The switch is restored before its listener is attached further down, so setChecked here
        // neither fires the listener nor saves equ_on again.
        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_on)).floatValue() == 0.0f) {
            equalizerSwitch.setChecked(false);
        } else {
            equalizerSwitch.setChecked(true);
        }

        EqualizerPreset equalizerPreset;
        // Types 0 to 11 index the shared preset list directly. The Float is turned into text,
        // parsed back and truncated, so a stored 3.0 becomes "3.0" and then index 3.
        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_type)).floatValue() <= 11.0f) {
            equalizerPreset = MusicPlayerApplication.equalizerPresets.get(
                    (int) Float.parseFloat(CommonUtils.newStringBuilder("")
                            .append(MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_type)))
                            .toString())
            );
        } else {
            // Any type above 11 gets a Custom preset with id 12 and the default gains. It is
            // appended to the shared list only once and reused afterwards. Its name makes
            // populateSeekBars read the stored per-channel progress instead of the gains.
            equalizerPreset = null;
            for (EqualizerPreset existing : MusicPlayerApplication.equalizerPresets) {
                if (existing.id == 12) {
                    equalizerPreset = existing;
                    break;
                }
            }
            if (equalizerPreset == null) {
                equalizerPreset = new EqualizerPreset();
                MusicPlayerApplication.equalizerPresets.add(equalizerPreset);
            }
            equalizerPreset.id = 12;
            equalizerPreset.name = "Custom";
            equalizerPreset.bandGains = EqualizerDefaults.DEFAULT_GAINS;
        }
        // Runs after equalizerSwitch is restored, so the sliders get the right enabled state.
        // updatePresetLabel then sets the name and icon from the stored type.
        populateSeekBars(equalizerPreset, equalizerLayout);
        updatePresetLabel();
        // A disabled dial has its arc dimmed to 40% alpha and an enabled one uses full alpha. The
        // switch listeners below keep the same rule.
        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.rotate_on)).floatValue() == 0.0f) {
            rotateStepBarView.setEnable(false);
            switchCompat.setChecked(false);
            colorArcProgressBar.setAlpha(0.4f);
        } else {
            rotateStepBarView.setEnable(true);
            switchCompat.setChecked(true);
            colorArcProgressBar.setAlpha(1.0f);
        }
        // rotate_val is stored as progress / 100, so multiplying by 100 restores the dial: a saved
        // 0.45 gives progress 45. The product is turned into text and parsed back before it is
        // truncated to an int.
        rotateStepBarView.setProgress((int) Float.parseFloat("" +
                MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.rotate_val)).floatValue() * 100.0f));

        // reverse_val uses a factor of 1000 instead: a saved 0.25 gives progress 250, for both the
        // dial and its arc.
        rotateStepBarView2.setProgress((int) Float.parseFloat("" +
                MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverse_val)).floatValue() * 1000.0f));

        colorArcProgressBar2.setProgress((int) Float.parseFloat("" +
                MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverse_val)).floatValue() * 1000.0f));

        colorArcProgressBar.setProgress((int) Float.parseFloat("" +
                MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.rotate_val)).floatValue() * 100.0f));

        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverse_on)).floatValue() == 0.0f) {
            rotateStepBarView2.setEnable(false);
            switchCompat2.setChecked(false);
            colorArcProgressBar2.setAlpha(0.4f);
        } else {
            rotateStepBarView2.setEnable(true);
            switchCompat2.setChecked(true);
            colorArcProgressBar2.setAlpha(1.0f);
        }


        // Enables or disables every MyEqualizerSeekBar child of the layout. It tints the label,
        // dropdown arrow and icon white or grey, saves equ_on as 1 or 0, then attaches or removes
        // the EQ effects on the stream.
        equalizerSwitch.setOnCheckedChangeListener(
                (compoundButton, z) -> {
                    for (int i = 0; i < equalizerLayout.getChildCount(); i++) {
                        if (equalizerLayout.getChildAt(i) instanceof MyEqualizerSeekBar) {
                            ((MyEqualizerSeekBar) equalizerLayout.getChildAt(i)).setEnable(z);
                        }
                    }
                    if (z) {
                        typeText.setTextColor(getResources().getColor(R.color.white));
                        imageView.setColorFilter(getResources().getColor(R.color.white));
                        iconImage.setColorFilter(getResources().getColor(R.color.white));
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_on), 1.0f);
                    } else {
                        typeText.setTextColor(getResources().getColor(R.color.drawerDeselectTextColor));
                        imageView.setColorFilter(getResources().getColor(R.color.drawerDeselectTextColor));
                        iconImage.setColorFilter(getResources().getColor(R.color.drawerDeselectTextColor));
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.equ_on), 0.0f);
                    }
                    applyEffects(z);
                });

        // Switching on applies the dial's current value at once (progress / 100) and saves
        // rotate_on as 1. Switching off sends 0 with the flag false and saves rotate_on as 0.
        // rotate_val is left as it is, so the next switch-on restores the last dial value.
        switchCompat.setOnCheckedChangeListener(
                (compoundButton, z) -> {
                    rotateStepBarView.setEnable(z);
                    if (z) {
                        MediaUtils.getInstance().setRotate(((float) rotateStepBarView.getProgress()) / 100.0f, true);
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.rotate_on), 1.0f);
                        colorArcProgressBar.setAlpha(1.0f);
                        return;
                    }
                    MediaUtils.getInstance().setRotate(0.0f, false);
                    colorArcProgressBar.setAlpha(0.4f);
                    MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.rotate_on), 0.0f);
                });

        // Same pattern as the rotate switch, but it drives echo with a factor of 1000: progress
        // 250 is applied as 0.25.
        switchCompat2.setOnCheckedChangeListener(
                (compoundButton, z) -> {
                    rotateStepBarView2.setEnable(z);
                    if (z) {
                        MediaUtils.getInstance().setEcho(((float) rotateStepBarView2.getProgress()) / 1000.0f, true);
                        MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.reverse_on), 1.0f);
                        colorArcProgressBar2.setAlpha(1.0f);
                        return;
                    }
                    MediaUtils.getInstance().setEcho(0.0f, false);
                    MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.reverse_on), 0.0f);
                    colorArcProgressBar2.setAlpha(0.4f);
                });

        // Each dial step saves the scaled value, moves the arc to the raw progress and applies the
        // rotation at once. Progress 45 is saved and applied as 0.45.
        rotateStepBarView.setOnRotateChangedListener(
                (rotateStepBarView3, i) -> {
                    float f = ((float) i) / 100.0f;
                    MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.rotate_val), f);
                    colorArcProgressBar.setProgress((float) i);
                    MediaUtils.getInstance().setRotate(f, true);
                });

        // Same as the rotate dial, using the echo factor: progress 250 is saved and applied as
        // 0.25.
        rotateStepBarView2.setOnRotateChangedListener(
                (rotateStepBarView3, i) -> {
                    float f = ((float) i) / 1000.0f;
                    colorArcProgressBar2.setProgress((float) i);
                    MusicPlayerApplication.saveBandLevel(appContext.getString(R.string.reverse_val), f);
                    MediaUtils.getInstance().setEcho(f, true);
                });

        // The preset picker opens only while the equalizer switch is on. Its result returns to
        // onActivityResult under request code 1001.
        linearLayout.setOnClickListener(
                view -> {
                    if (equalizerSwitch.isChecked()) {
                        startActivityForResult(new Intent(V(), ChangeEqualizerScreen.class), 1001);
                    }
                });

        // Builds a new reverb dialog on each tap of the reverb row. Because it is not cancelable,
        // the back key does not close it; only the close icon does.
        linearLayout2.setOnClickListener(
                view -> {
                    Dialog dialog = new Dialog(V(), R.style.FullHeightDialog);
                    dialog.setContentView(R.layout.dialog_change_reverb);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(-1, -1);
                        ColorDrawable colorDrawable = new ColorDrawable(-16777216);
                        colorDrawable.setAlpha(150);
                        dialog.getWindow().setBackgroundDrawable(colorDrawable);
                    }
                    dialog.setCancelable(false);
                    ((ImageView) dialog.findViewById(R.id.imgClose)).setOnClickListener(view1 -> dialog.dismiss());


                    SquareRelativeLayout squareRelativeLayoutSmall = (SquareRelativeLayout) dialog.findViewById(R.id.txtSmallRoom);
                    SquareRelativeLayout squareRelativeLayoutMiddle = (SquareRelativeLayout) dialog.findViewById(R.id.txtMiddleRoom);
                    SquareRelativeLayout squareRelativeLayoutLarge = (SquareRelativeLayout) dialog.findViewById(R.id.txtLargeRoom);
                    SquareRelativeLayout squareRelativeLayoutMedium = (SquareRelativeLayout) dialog.findViewById(R.id.txtMediumRoom);
                    SquareRelativeLayout squareRelativeLayoutLargeHall = (SquareRelativeLayout) dialog.findViewById(R.id.txtLargeHall);
                    SquareRelativeLayout squareRelativeLayoutPlate = (SquareRelativeLayout) dialog.findViewById(R.id.txtPlate);
                    int shuffleColor = MediaUtils.getInstance().getShuffleColor(V());
                    // mutate() gives this drawable its own state, so the highlight tint does not
                    // spread to other uses of bg_download. The same tinted instance is used for
                    // whichever tile is highlighted.
                    Drawable h2 = ContextCompat.getDrawable(appContext, R.drawable.bg_download).mutate();
                    h2.setColorFilter(new PorterDuffColorFilter(shuffleColor, PorterDuff.Mode.SRC_ATOP));
                    // All tiles are greyed first, then only the tile matching the saved reverb
                    // code gets the highlight.
                    resetReverbHighlights(dialog);
                    if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 1.0f) {
                        squareRelativeLayoutSmall.setBackground(h2);
                    } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 2.0f) {
                        squareRelativeLayoutMiddle.setBackground(h2);
                    } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 3.0f) {
                        squareRelativeLayoutLarge.setBackground(h2);
                    } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 4.0f) {
                        squareRelativeLayoutMedium.setBackground(h2);
                    } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 5.0f) {
                        squareRelativeLayoutLargeHall.setBackground(h2);
                    } else if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() == 6.0f) {
                        squareRelativeLayoutPlate.setBackground(h2);
                    }
                    // Each tile works as a toggle, checked against reverb_val in bandLevels at the
                    // time of the tap. A tile other than the saved one applies its code, gets the
                    // highlight and sets the label. Tapping the saved tile applies code 7 and
                    // shows "None", and all tiles stay grey after the reset.
                    squareRelativeLayoutSmall.setOnClickListener(view12 -> {
                        resetReverbHighlights(dialog);
                        if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() != 1.0f) {
                            MediaUtils.getInstance().applyReverbPreset(appContext,1);
                            squareRelativeLayoutSmall.setBackground(h2);
                            reverbText.setText("Small Room");
                            return;
                        }
                        MediaUtils.getInstance().applyReverbPreset(appContext,7);
                        reverbText.setText("None");
                    }
                    );
                    squareRelativeLayoutMiddle.setOnClickListener(
                            view13 -> {
                                resetReverbHighlights(dialog);
                                if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() != 2.0f) {
                                    MediaUtils.getInstance().applyReverbPreset(appContext,2);
                                    squareRelativeLayoutMiddle.setBackground(h2);
                                    reverbText.setText("Middle Room");
                                    return;
                                }
                                MediaUtils.getInstance().applyReverbPreset(appContext,7);
                                reverbText.setText("None");
                            });
                    squareRelativeLayoutLarge.setOnClickListener(
                            view13 -> {
                                resetReverbHighlights(dialog);
                                if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() != 3.0f) {
                                    MediaUtils.getInstance().applyReverbPreset(appContext,3);
                                    squareRelativeLayoutLarge.setBackground(h2);
                                    reverbText.setText("Large Room");
                                    return;
                                }
                                MediaUtils.getInstance().applyReverbPreset(appContext,7);
                                reverbText.setText("None");
                            });
                    squareRelativeLayoutMedium.setOnClickListener(
                            view13 -> {
                                resetReverbHighlights(dialog);
                                if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() != 4.0f) {
                                    MediaUtils.getInstance().applyReverbPreset(appContext,4);
                                    squareRelativeLayoutMedium.setBackground(h2);
                                    reverbText.setText("Medium Room");
                                    return;
                                }
                                MediaUtils.getInstance().applyReverbPreset(appContext,7);
                                reverbText.setText("None");
                            });
                    squareRelativeLayoutLargeHall.setOnClickListener(
                            view13 -> {
                                resetReverbHighlights(dialog);
                                if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() != 5.0f) {
                                    MediaUtils.getInstance().applyReverbPreset(appContext,5);
                                    squareRelativeLayoutLargeHall.setBackground(h2);
                                    reverbText.setText("Large Hall");
                                    return;
                                }
                                MediaUtils.getInstance().applyReverbPreset(appContext,7);
                                reverbText.setText("None");
                            });
                    squareRelativeLayoutPlate.setOnClickListener(
                            view13 -> {
                                resetReverbHighlights(dialog);
                                if (MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.reverb_val)).floatValue() != 6.0f) {
                                    MediaUtils.getInstance().applyReverbPreset(appContext,6);
                                    squareRelativeLayoutPlate.setBackground(h2);
                                    reverbText.setText("Plate");
                                    return;
                                }
                                MediaUtils.getInstance().applyReverbPreset(appContext,7);
                                reverbText.setText("None");
                            });
                    dialog.show();
                });
        return viewInflate;
    }

    /**
     * Truncates the stored type to an int the same way onCreateView does, then sets the name and
     * icon. Types 0 to 11 are the named presets and 12 is custom. Any other value leaves the label
     * and icon unchanged.
     */
    public final void updatePresetLabel() {
        int iFloatValue = (int) Float.parseFloat(CommonUtils.newStringBuilder("")
                .append(MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_type)))
                .toString());
        if (iFloatValue == 0) {
            typeText.setText(y(R.string.equalizer_normal));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_normal));
        } else if (iFloatValue == 1) {
            typeText.setText(y(R.string.equalizer_bass));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_bass));
        } else if (iFloatValue == 2) {
            typeText.setText(y(R.string.equalizer_pure_voice));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_purevoice));
        } else if (iFloatValue == 3) {
            typeText.setText(y(R.string.equalizer_classical));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_classical));
        } else if (iFloatValue == 4) {
            typeText.setText(y(R.string.equalizer_dance));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_dance));
        } else if (iFloatValue == 5) {
            typeText.setText(y(R.string.equ_flat));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_flat));
        } else if (iFloatValue == 6) {
            typeText.setText(y(R.string.equ_folk));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_folk));
        } else if (iFloatValue == 7) {
            typeText.setText(y(R.string.equ_heavy_metal));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_heavy_metal));
        } else if (iFloatValue == 8) {
            typeText.setText(y(R.string.equ_hip_hop));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_hip_hop));
        } else if (iFloatValue == 9) {
            typeText.setText(y(R.string.equ_jazz));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_jazz));
        } else if (iFloatValue == 10) {
            typeText.setText(y(R.string.equ_pop));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pop));
        } else if (iFloatValue == 11) {
            typeText.setText(y(R.string.equ_rock));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_rock));
        } else if (iFloatValue == 12) {
            typeText.setText(y(R.string.custom));
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom));
        }
    }

    /**
     * Acts only on request 1001 with result code -1. It then reads the type from bandLevels and
     * uses it directly as an index into the preset list, so the stored type must be a valid index
     * there.
     */
    @Override
    public void onActivityResult(int i, int i10, Intent intent) {

        if (i != 1001 || i10 != -1) {
            return;
        }
        populateSeekBars(
                MusicPlayerApplication.equalizerPresets.get(
                        (int) Float.parseFloat(CommonUtils.newStringBuilder("")
                                .append(MusicPlayerApplication.bandLevels.get(appContext.getString(R.string.equ_type)))
                                .toString())
                ),
                equalizerLayout);
        updatePresetLabel();
    }

    /**
     * Paints all six reverb tiles with a single grey-tinted, mutated copy of bg_download, which
     * clears any highlight. Callers then highlight at most one tile.
     */
    public final void resetReverbHighlights(Dialog dialog) {
        SquareRelativeLayout squareRelativeLayoutSmall = (SquareRelativeLayout) dialog.findViewById(R.id.txtSmallRoom);
        SquareRelativeLayout squareRelativeLayoutMiddle = (SquareRelativeLayout) dialog.findViewById(R.id.txtMiddleRoom);
        SquareRelativeLayout squareRelativeLayoutLarge = (SquareRelativeLayout) dialog.findViewById(R.id.txtLargeRoom);
        SquareRelativeLayout squareRelativeLayoutMedium = (SquareRelativeLayout) dialog.findViewById(R.id.txtMediumRoom);
        SquareRelativeLayout squareRelativeLayoutLargeHall = (SquareRelativeLayout) dialog.findViewById(R.id.txtLargeHall);
        SquareRelativeLayout squareRelativeLayoutPlate = (SquareRelativeLayout) dialog.findViewById(R.id.txtPlate);
        int color = getResources().getColor(R.color.gray);

        Drawable h2 = ContextCompat.getDrawable(appContext, R.drawable.bg_download).mutate();
        h2.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP));
        squareRelativeLayoutSmall.setBackground(h2);
        squareRelativeLayoutMiddle.setBackground(h2);
        squareRelativeLayoutLarge.setBackground(h2);
        squareRelativeLayoutMedium.setBackground(h2);
        squareRelativeLayoutLargeHall.setBackground(h2);
        squareRelativeLayoutPlate.setBackground(h2);
    }
}
