// Stand-in for com.airbnb.lottie.LottieProperty (shrunk b.a.a.n): C = the COLOR_FILTER key.
package b.a.a;

import android.graphics.ColorFilter;

public class n {
    public static final ColorFilter C = new ColorFilter();
}
