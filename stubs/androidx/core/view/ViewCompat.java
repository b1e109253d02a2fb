// Stand-in for androidx.core.view.ViewCompat (shrunk name a.h.k.m: N = postOnAnimationDelayed).
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void N(View view, Runnable action, long delayMillis) { view.postOnAnimationDelayed(action, delayMillis); }
}
