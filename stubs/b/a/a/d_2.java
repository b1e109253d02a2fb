// Stand-in for Lottie's value callback made from a SimpleLottieValueCallback (shrunk b.a.a.d_2).
package b.a.a;

import com.airbnb.lottie.LottieAnimationView;

import b.a.a.c0.e;

public class d_2<T> {
    public final LottieAnimationView view;
    public final e<T> callback;

    public d_2(LottieAnimationView view, e<T> callback) {
        this.view = view;
        this.callback = callback;
    }

    /** The value at the given animation progress (0..1). */
    public T a(Float progress) {
        return callback.a(progress);
    }
}
