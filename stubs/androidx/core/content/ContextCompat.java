// Stand-in for androidx.core.content.ContextCompat (shrunk name a.h.d.a_2: c = getDrawable).
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) { return context.getDrawable(id); }
    public static Drawable c(Context context, int id) { return getDrawable(context, id); }
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
