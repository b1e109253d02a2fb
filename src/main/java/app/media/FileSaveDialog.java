/*
 * Shows a save dialog whose filename field is prefilled with the given name plus " Music". Save
 * stores the field's text in the supplied Message, sets arg1 to 0, sends it to its target and
 * dismisses. Cancel only dismisses.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.musicplayer.volumnbooster.audioplayer.R;

public class FileSaveDialog extends Dialog {
    public Message message;
    public String defaultName;
    public EditText filenameInput;

    public android.view.View.OnClickListener saveListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // obj receives the EditText's Editable itself, not a String, so the receiver must call
            // toString to get the name.
            message.obj = filenameInput.getText();
            message.arg1 = 0;
            message.sendToTarget();
            dismiss();
        }
    };
    public android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    public FileSaveDialog(Context context, String str, Message message) {
        super(context);
        setContentView(R.layout.file_save);
        setTitle("Save");
        this.filenameInput = (EditText) findViewById(R.id.filename);
        this.defaultName = str;
        this.filenameInput.setText(this.defaultName + " Music");
        ((Button) findViewById(R.id.save)).setOnClickListener(this.saveListener);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(this.cancelListener);
        // The listeners read message only when clicked, after construction, so assigning it last
        // still works.
        this.message = message;
    }
}
