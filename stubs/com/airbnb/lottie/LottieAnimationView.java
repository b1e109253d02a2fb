// Stand-in for com.airbnb.lottie.LottieAnimationView: an ImageView that takes an animation (asset JSON)
// and its colour-filter callbacks, and runs the animation's progress; it draws nothing of the animation.
// Shrunk members: h = its LottieDrawable, f() = playAnimation, e() = pauseAnimation.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public final LottieDrawable h = new LottieDrawable(this);

    /** Reads the layout attributes lottie_fileName (asset), lottie_loop and lottie_autoPlay. */
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean autoPlay = false;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("lottie_fileName")) setAnimation(attrs.getAttributeValue(i));
            if (name.equals("lottie_loop") && attrs.getAttributeBooleanValue(i, false)) h.animator.setRepeatCount(ValueAnimator.INFINITE);
            if (name.equals("lottie_autoPlay")) autoPlay = attrs.getAttributeBooleanValue(i, false);
        }
        if (autoPlay) f();
    }

    public void setAnimation(String assetName) {
        h.load(getContext(), assetName);
    }

    /** playAnimation */
    public void f() {
        h.animator.start();
    }

    /** pauseAnimation */
    public void e() {
        h.animator.pause();
    }
}
