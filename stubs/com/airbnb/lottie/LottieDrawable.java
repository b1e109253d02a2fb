// Stand-in for com.airbnb.lottie.LottieDrawable: the animation's length, its progress and
// its value callbacks (a = addValueCallback; the colour filter is applied to the view).
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorFilter;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import b.a.a.d_2;
import b.a.a.n;
import b.a.a.y.e;

public class LottieDrawable {
    public final LottieAnimationView view;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public final ArrayList<Object[]> callbacks = new ArrayList<>();
    public String animationName;

    public LottieDrawable(LottieAnimationView view) {
        this.view = view;
        animator.addUpdateListener(a -> apply());
    }

    /** Reads the asset's frame rate and in/out frames to time the animation. */
    public void load(Context context, String assetName) {
        animationName = assetName;
        try (InputStream in = context.getAssets().open(assetName); Scanner s = new Scanner(in, "UTF-8")) {
            JSONObject json = new JSONObject(s.useDelimiter("\\A").next());
            animator.setDuration((long) ((json.getDouble("op") - json.getDouble("ip")) * 1000 / json.getDouble("fr")));
        } catch (Exception ex) {
            throw new IllegalStateException("Unable to load animation " + assetName, ex);
        }
    }

    /** addValueCallback; the key path is matched against the single layer this stand-in has. */
    public <T> void a(e keyPath, T property, d_2<T> callback) {
        callbacks.add(new Object[]{property, callback});
        apply();
    }

    public void apply() {
        for (Object[] c : callbacks) {
            if (c[0] == n.C) view.setColorFilter((ColorFilter) ((d_2<?>) c[1]).a((Float) animator.getAnimatedValue()));
        }
    }
}
