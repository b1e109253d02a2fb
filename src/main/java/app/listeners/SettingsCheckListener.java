/*
 * Forwards check changes to SleepTimerFragment.onManualChecked together with the five radio
 * buttons and the switch it was built with, so the owner receives every control along with each
 * change.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SleepTimerFragment owner;

    public final RadioButton radioButton1;

    public final RadioButton radioButton2;

    public final RadioButton radioButton3;

    public final RadioButton radioButton4;

    public final RadioButton radioButton5;

    public final SwitchCompat switchButton;


    public SettingsCheckListener(SleepTimerFragment owner, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, SwitchCompat switchButton) {
        this.owner = owner;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.switchButton = switchButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Arguments go in a fixed order: the five radio buttons, the switch, then the control that
        // changed and its new checked state z.
        this.owner.onManualChecked(this.radioButton1, this.radioButton2, this.radioButton3, this.radioButton4, this.radioButton5, this.switchButton, compoundButton, z);
    }
}
