/*
 * Keeps the sleep timer's manual minutes field in step with its radio group. Once the text
 * changes, the five preset radios are cleared, and the manual radio and the timer switch are
 * checked. Typed digits are then saved as the timer length.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

public class ManualTimeWatcher implements TextWatcher {

    public final SleepTimerFragment owner;
    public final RadioButton radio10Mins, radio20Mins, radio30Mins, radio60Mins, radio90Mins;
    public final SwitchCompat closeSleepSwitch;

    /**
     * Runs after every edit, including deletions, so selection always moves to manual even while
     * the field is being emptied.
     */
    @Override
    public void afterTextChanged(Editable s) {
        radio10Mins.setChecked(false);
        radio20Mins.setChecked(false);
        radio30Mins.setChecked(false);
        radio60Mins.setChecked(false);
        radio90Mins.setChecked(false);
        SleepTimerFragment.manualRadio.setChecked(true);
        closeSleepSwitch.setChecked(true);
        // With empty text, for example after deleting the last digit, the stored minutes stay
        // unchanged and only the selection state changes.
        if (s.length() > 0) {
            owner.settings.setSleepTimerMinutes(Integer.parseInt(s.toString()));
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The fragment passes its own preset radios and timer switch, so the watcher can change them
     * without looking them up again.
     */
    public ManualTimeWatcher(SleepTimerFragment owner, RadioButton radio10Mins, RadioButton radio20Mins, RadioButton radio30Mins, RadioButton radio60Mins, RadioButton radio90Mins, SwitchCompat closeSleepSwitch) {
        this.owner = owner;
        this.radio10Mins = radio10Mins;
        this.radio20Mins = radio20Mins;
        this.radio30Mins = radio30Mins;
        this.radio60Mins = radio60Mins;
        this.radio90Mins = radio90Mins;
        this.closeSleepSwitch = closeSleepSwitch;
    }
}
