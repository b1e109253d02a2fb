/*
 * Builds the sleep timer screen and keeps its widgets and SettingsStore in step. onCreateView
 * inflates the layout, loads the settings and calls initViews. initViews first restores the
 * switch, radio and text states from stored values, then attaches listeners. The five preset
 * radios store 10 to 90 minutes, and the manual radio and text field store typed minutes. The
 * timer switch clears every radio and re-selects the one matching the saved minutes. The
 * play-to-end switch and the after-sleep dialog store their own flags. The static context is read
 * for settings and the dialog, so it is expected to be assigned before onCreateView runs.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.media.MediaUtils;
import app.prefs.SettingsStore;

import app.util.CommonUtils;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.musicplayer.volumnbooster.audioplayer.R;

public class SleepTimerFragment extends Fragment {

    public SettingsStore settings;
    /**
     * This field is shared by every instance. onCreateView passes it to SettingsStore.getInstance,
     * and the after-sleep dialog is built with it.
     */
    public static Context context;
    public View rootView;
    /**
     * This is static so the manual watcher and handlers reach the field through the class. Each
     * initViews call overwrites it with the latest screen's view.
     */
    public static EditText manualTimeInput;
    /**
     * This is static for the same reason as manualTimeInput. ManualTimeWatcher reaches it through
     * the class rather than through a constructor argument.
     */
    public static RadioButton manualRadio;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the inflater does not apply the root's XML
        // layout parameters.
        rootView = inflater.inflate(R.layout.layout_sleep_timer_screen, null);
        settings = SettingsStore.getInstance(context);
        // initViews needs both rootView and settings, so it runs after both are set.
        initViews();
        return rootView;
    }

    private void initViews() {
        final SwitchCompat closeSleepSwitch, playToEndSwitch;
        final RadioButton radio10Mins, radio20Mins, radio30Mins, radio60Mins, radio90Mins;
        final LinearLayout llCloseSleep, llManual, llAfterSleep, llPlayToEnd;
        closeSleepSwitch = rootView.findViewById(R.id.switchCloseSleepmode);
        playToEndSwitch = rootView.findViewById(R.id.switchPlaytoEnd);
        radio10Mins = rootView.findViewById(R.id.radio10Mins);
        radio20Mins = rootView.findViewById(R.id.radio20Mins);
        radio30Mins = rootView.findViewById(R.id.radio30Mins);
        radio60Mins = rootView.findViewById(R.id.radio60Mins);
        radio90Mins = rootView.findViewById(R.id.radio90Mins);
        manualRadio = rootView.findViewById(R.id.radioManualInput);
        llCloseSleep = rootView.findViewById(R.id.llCloseSleepmode);
        llManual = rootView.findViewById(R.id.llManual);
        llAfterSleep = rootView.findViewById(R.id.llAfterSleep);
        llPlayToEnd = rootView.findViewById(R.id.playToend);
        TextView afterSleepEndText = rootView.findViewById(R.id.txtAfterSleepEnd);
        manualTimeInput = rootView.findViewById(R.id.editManualTime);


        // State is restored before any listener is attached, so these setChecked and setText calls
        // do not write back to settings.
        if (settings.isSleepTimerOn()) {
            closeSleepSwitch.setChecked(true);
            closeSleepSwitch.setAlpha(1);
            if (settings.getSleepTimerMinutes() == 10) {
                radio10Mins.setChecked(true);
            } else if (settings.getSleepTimerMinutes() == 20) {
                radio20Mins.setChecked(true);
            } else if (settings.getSleepTimerMinutes() == 30) {
                radio30Mins.setChecked(true);
            } else if (settings.getSleepTimerMinutes() == 60) {
                radio60Mins.setChecked(true);
            } else if (settings.getSleepTimerMinutes() == 90) {
                radio90Mins.setChecked(true);
            } else {
                manualTimeInput.setText(CommonUtils.toStringBuilder("").append(settings.getSleepTimerMinutes()).toString());
                manualRadio.setChecked(true);
            }

        } else {
            closeSleepSwitch.setChecked(false);
            closeSleepSwitch.setAlpha(0.5f);
        }

        if (settings.isPlayToEnd()) {
            playToEndSwitch.setAlpha(1);
            playToEndSwitch.setChecked(true);
        } else {
            playToEndSwitch.setAlpha(0.5f);
            playToEndSwitch.setChecked(false);
        }

        if (settings.isStopPlayer()) {
            afterSleepEndText.setText("Stop player");
        } else {
            afterSleepEndText.setText("Exit player");
        }

        // Tapping the row toggles the switch, which then runs the switch listener set below.
        llCloseSleep.setOnClickListener(view -> closeSleepSwitch.setChecked(!closeSleepSwitch.isChecked()));

        llManual.setOnClickListener(new SettingsClickListener(this, radio10Mins, radio20Mins, radio30Mins, radio60Mins, radio90Mins, closeSleepSwitch));

        // Each preset stores its minutes only when checked; unchecking does nothing here. If the
        // switch was off, turning it on fires its listener, which clears every radio and re-checks
        // the one for the minutes just stored.
        radio10Mins.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settings.setSleepTimerMinutes(10);
                manualRadio.setChecked(false);
                closeSleepSwitch.setChecked(true);
            }
        });

        radio20Mins.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settings.setSleepTimerMinutes(20);
                manualRadio.setChecked(false);
                closeSleepSwitch.setChecked(true);
            }
        });

        radio30Mins.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settings.setSleepTimerMinutes(30);
                manualRadio.setChecked(false);
                closeSleepSwitch.setChecked(true);
            }
        });

        radio60Mins.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settings.setSleepTimerMinutes(60);
                manualRadio.setChecked(false);
                closeSleepSwitch.setChecked(true);
            }
        });

        radio90Mins.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settings.setSleepTimerMinutes(90);
                manualRadio.setChecked(false);
                closeSleepSwitch.setChecked(true);
            }
        });


        manualRadio.setOnCheckedChangeListener(new SettingsCheckListener(this, radio10Mins, radio20Mins, radio30Mins, radio60Mins, radio90Mins, closeSleepSwitch));
        // The watcher is added only after the stored minutes were written into the field, so
        // restoring the text does not fire afterTextChanged.
        manualTimeInput.addTextChangedListener(new ManualTimeWatcher(this, radio10Mins, radio20Mins, radio30Mins, radio60Mins, radio90Mins, closeSleepSwitch));

        // Every radio is cleared first. When the switch is on, only the radio matching the stored
        // minutes is re-checked: 60 checks radio60Mins, and 45 checks the manual radio. Turning
        // the switch off leaves every radio unchecked.
        closeSleepSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            radio10Mins.setChecked(false);
            radio20Mins.setChecked(false);
            radio30Mins.setChecked(false);
            radio60Mins.setChecked(false);
            radio90Mins.setChecked(false);
            manualRadio.setChecked(false);
            if (isChecked) {
                settings.setSleepTimerOn(true);
                closeSleepSwitch.setAlpha(1);
                // The switch is already checked here, so this call causes no further callback.
                closeSleepSwitch.setChecked(true);
                if (settings.getSleepTimerMinutes() == 10) {
                    radio10Mins.setChecked(true);
                } else {
                    if (settings.getSleepTimerMinutes() == 20) {
                        radio20Mins.setChecked(true);
                    } else {
                        if (settings.getSleepTimerMinutes() == 30) {
                            radio30Mins.setChecked(true);
                        } else {
                            if (settings.getSleepTimerMinutes() == 60) {
                                radio60Mins.setChecked(true);
                            } else {
                                if (settings.getSleepTimerMinutes() == 90) {
                                    radio90Mins.setChecked(true);
                                } else {
                                    manualRadio.setChecked(true);
                                }

                            }
                        }
                    }
                }
            } else {
                settings.setSleepTimerOn(false);
                closeSleepSwitch.setAlpha(0.5f);
                closeSleepSwitch.setChecked(false);
            }
        });

        // Opens a two-choice dialog that reuses the album view layout, relabelled as stop or exit.
        // The label is refreshed in the dismiss listener, so it updates whichever choice closed
        // the dialog, and also when the dialog is dismissed without a choice.
        llAfterSleep.setOnClickListener(view -> {
            Dialog d = new Dialog(context);
            d.setContentView(R.layout.dialog_view_album_as);
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tList = d.findViewById(R.id.txtList);
            TextView tGrid = d.findViewById(R.id.txtGrid);
            tList.setText("Stop playing");
            tGrid.setText("Exit Player");
            tList.setOnClickListener(view1 -> {
                settings.setStopPlayer(true);
                d.dismiss();
            });
            tGrid.setOnClickListener(view12 -> {
                settings.setStopPlayer(false);
                d.dismiss();
            });

            d.setOnDismissListener(dialogInterface -> {
                if (settings.isStopPlayer()) {
                    afterSleepEndText.setText("Stop player");
                } else {
                    afterSleepEndText.setText("Exit player");
                }
            });
            d.show();
        });

        // Toggling play-to-end also sets the timer switch's alpha, which is dimmed to half when
        // play-to-end turns off. The play-to-end switch's own change is handled by
        // onPlayToEndChanged.
        llPlayToEnd.setOnClickListener(view -> {
            if (playToEndSwitch.isChecked()) {
                playToEndSwitch.setChecked(false);
                closeSleepSwitch.setAlpha(0.5f);
            } else {
                playToEndSwitch.setChecked(true);
                closeSleepSwitch.setAlpha(1);
            }
        });
        playToEndSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPlayToEndChanged(playToEndSwitch, buttonView, isChecked));
    }

    /**
     * Saves the flag under the key isPlaytoend through CommonUtils.saveBoolean, then dims the
     * switch to half alpha when it is off.
     */
    public void onPlayToEndChanged(SwitchCompat playToEndSwitch, CompoundButton buttonView, boolean isChecked) {
        CommonUtils.saveBoolean(settings, settings.editor, "isPlaytoend", isChecked);
        playToEndSwitch.setAlpha(isChecked ? 1 : 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared home title and hides the home views each time this screen returns to the
        // foreground.
        HomeScreen.titleText.setText(getString(R.string.sliptimer));
        MediaUtils.hideHomeViews();
    }

    /**
     * Selects manual mode. The presets are cleared, the manual radio is checked, the typed minutes
     * are saved when the field is non-empty, and the timer switch is turned on last.
     */
    public void onManualClicked(RadioButton radio10Mins, RadioButton radio20Mins, RadioButton radio30Mins, RadioButton radio60Mins, RadioButton radio90Mins, SwitchCompat closeSleepSwitch, View v) {
        radio10Mins.setChecked(false);
        radio20Mins.setChecked(false);
        radio30Mins.setChecked(false);
        radio60Mins.setChecked(false);
        radio90Mins.setChecked(false);
        manualRadio.setChecked(true);
        if (manualTimeInput.getText().length() > 0) {
            settings.setSleepTimerMinutes(Integer.parseInt(manualTimeInput.getText().toString()));
        }
        closeSleepSwitch.setChecked(true);
    }

    /**
     * Does the same work as onManualClicked, but only when the manual radio becomes checked.
     * Unchecking it changes nothing, and this method does not itself check manualRadio.
     */
    public void onManualChecked(RadioButton radio10Mins, RadioButton radio20Mins, RadioButton radio30Mins, RadioButton radio60Mins, RadioButton radio90Mins, SwitchCompat closeSleepSwitch, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            radio10Mins.setChecked(false);
            radio20Mins.setChecked(false);
            radio30Mins.setChecked(false);
            radio60Mins.setChecked(false);
            radio90Mins.setChecked(false);
            if (manualTimeInput.getText().length() > 0) {
                settings.setSleepTimerMinutes(Integer.parseInt(manualTimeInput.getText().toString()));
            }
            closeSleepSwitch.setChecked(true);
        }
    }
}
