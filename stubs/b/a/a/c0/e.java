// Stand-in for com.airbnb.lottie.value.SimpleLottieValueCallback (shrunk b.a.a.c0.e).
package b.a.a.c0;

public interface e<T> {
    /** The value for a frame, given the animation progress (0..1). */
    T a(Float progress);
}
