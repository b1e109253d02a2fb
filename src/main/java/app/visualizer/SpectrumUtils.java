package app.visualizer;

/**
 * Spectrum helpers of the renderers and FftUpdateTask.
 */
public class SpectrumUtils {

    /** Replaces each value by the mean of the values within radius of it. */
    public static void smooth(float[] values, int radius) {
        float[] copy = values.clone();
        for (int i = 0; i < values.length; i++) {
            float sum = 0;
            int count = 0;
            for (int j = Math.max(0, i - radius); j <= Math.min(values.length - 1, i + radius); j++) {
                sum += copy[j];
                count++;
            }
            values[i] = sum / count;
        }
    }

    /**
     * FFT of the signed 8-bit samples in input into out, scaled by 2/n to fit bytes: out[0] is the
     * DC bin, out[1] the Nyquist bin, then real/imaginary pairs of bins 1..n/2-1.
     */
    public static void transform(byte[] out, byte[] input) {
        int n = input.length;
        double[] re = new double[n], im = new double[n];
        for (int i = 0, j = 0; i < n; i++) {
            re[j] = input[i];
            // bit-reversed order for the in-place butterflies below
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j |= bit;
        }
        for (int size = 2; size <= n; size <<= 1) {
            double angle = -2 * Math.PI / size;
            for (int start = 0; start < n; start += size) {
                for (int k = 0; k < size / 2; k++) {
                    double cos = Math.cos(angle * k), sin = Math.sin(angle * k);
                    int a = start + k, b = a + size / 2;
                    double tr = re[b] * cos - im[b] * sin, ti = re[b] * sin + im[b] * cos;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
        out[0] = clamp(re[0] * 2 / n);
        out[1] = clamp(re[n / 2] * 2 / n);
        for (int k = 1; k < n / 2; k++) {
            out[2 * k] = clamp(re[k] * 2 / n);
            out[2 * k + 1] = clamp(im[k] * 2 / n);
        }
    }

    public static byte clamp(double value) {
        return (byte) Math.max(-128, Math.min(127, Math.round(value)));
    }
}
