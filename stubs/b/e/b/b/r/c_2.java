// Stand-in for com.google.android.material BottomSheetDialog (shrunk b.e.b.b.r.c_2): a dialog at the bottom edge.
package b.e.b.b.r;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class c_2 extends Dialog {
    public c_2(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
