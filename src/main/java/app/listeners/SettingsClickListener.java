/*
 * Forwards a click to the sleep timer fragment's onManualClicked, handing it the five radio
 * buttons and the switch captured at construction together with the clicked view. The field is
 * named settingsScreen, but its type is the sleep timer fragment.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

public final class SettingsClickListener implements View.OnClickListener  {
    public final SleepTimerFragment settingsScreen;
    public final RadioButton radioButton1;
    public final RadioButton radioButton2;
    public final RadioButton radioButton3;
    public final RadioButton radioButton4;
    public final RadioButton radioButton5;
    public final SwitchCompat toggle;

    public SettingsClickListener(SleepTimerFragment settingsScreen, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, SwitchCompat toggle) {
        this.settingsScreen = settingsScreen;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow the constructor order, radioButton1 through radioButton5, then toggle,
        // then the clicked view last. Reordering either side would change which control
        // onManualClicked sees in each slot.
        this.settingsScreen.onManualClicked(this.radioButton1, this.radioButton2, this.radioButton3, this.radioButton4, this.radioButton5, this.toggle, view);
    }
}
