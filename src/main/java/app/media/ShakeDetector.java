/*
 * Counts shakes from three-axis sensor readings. A reading counts when its total acceleration
 * exceeds 2.7 g. At most one shake is recorded per 500 ms, and the count restarts if more than 3 s
 * have passed since the last recorded shake. The listener receives the new count each time, and
 * readings are ignored while no listener is set.
 */
package app.media;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    public OnShakeListener listener;
    public long lastShakeTime;
    public int shakeCount;

    public interface OnShakeListener {
        void onShake(int i);
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        if (this.listener != null) {
            float f = sensorEvent.values[0];
            float f2 = sensorEvent.values[1];
            float f3 = sensorEvent.values[2];
            // Acceleration per axis in units of g
            float f5 = f / SensorManager.GRAVITY_EARTH;
            float f6 = f2 / SensorManager.GRAVITY_EARTH;
            float f7 = f3 / SensorManager.GRAVITY_EARTH;
            // This is the vector magnitude in g. A device lying still reads about 1 g, well under
            // the threshold.
            if (((float) Math.sqrt((double) (((f5 * f5) + (f6 * f6)) + (f7 * f7)))) > SHAKE_THRESHOLD_GRAVITY) {
                long currentTimeMillis = System.currentTimeMillis();
                // Samples within 500 ms of the last recorded shake are dropped, so one shake's
                // burst counts once. Since lastShakeTime starts at 0, the first shake passes this
                // check.
                if (this.lastShakeTime + SHAKE_SLOP_TIME_MS <= currentTimeMillis) {
                    // For example, with the last shake at 1000 and now at 4500, 4000 < 4500, so
                    // the count resets to 0 and then becomes 1.
                    if (this.lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < currentTimeMillis) {
                        this.shakeCount = 0;
                    }
                    this.lastShakeTime = currentTimeMillis;
                    this.shakeCount++;
                    this.listener.onShake(this.shakeCount);
                }
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
