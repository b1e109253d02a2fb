/*
 * Maps an animation fraction onto a table of evenly spaced samples: it finds the two samples
 * around the input and passes both, with the fraction between them, to CommonUtils.lerp.
 */
package app.expansion.interpolator;

import android.view.animation.Interpolator;

import app.util.CommonUtils;

/**
 * Interpolates the given float array
 */
public abstract class ValueInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public ValueInterpolator(float[] values) {
        this.values = values;
        // Spacing of the samples on the 0..1 axis, e.g. five values give 0.25; at least two values
        // are needed, since one gives an infinite step and a position of -1.
        step = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) return 1;
        if (input <= 0) return 0;

        // Example with five values and input 0.6: position 2, quantized 0.5, weight 0.4, so
        // samples 3 and 2 are combined; the cap at length - 2 keeps position + 1 inside the array.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;

        return CommonUtils.lerp(values[position + 1], values[position], weight, values[position]);
    }
}
