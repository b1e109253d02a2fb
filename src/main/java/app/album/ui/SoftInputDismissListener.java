/*
 * Hides the soft keyboard when a dialog is dismissed, using the window token of the given
 * EditText. The flags value 0 puts no extra condition on hiding it.
 */
package app.album.ui;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputDismissListener implements DialogInterface.OnDismissListener {
    public final InputMethodManager inputMethodManager;
    public final EditText searchText;

    public SoftInputDismissListener(SettingsFragment settingsFragment, InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.searchText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.inputMethodManager.hideSoftInputFromWindow(this.searchText.getWindowToken(), 0);
    }
}
