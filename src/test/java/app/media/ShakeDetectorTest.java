/*
 * Expects ShakeDetector to report nothing for a gravity-only reading and exactly one count of 1
 * for two strong readings in a row, the second falling within its slop time.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import android.hardware.SensorEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ShakeDetectorTest {
    @Test
    public void countsOnlyStrongShakesOutsideTheSlopTime() {
        ShakeDetector detector = new ShakeDetector();
        List<Integer> counts = new ArrayList<>();
        detector.listener = counts::add;
        detector.onSensorChanged(new SensorEvent(null, 0, 0, new float[] {0f, 0f, 9.81f}));
        assertEquals(0, counts.size());
        detector.onSensorChanged(new SensorEvent(null, 0, 0, new float[] {30f, 0f, 9.81f}));
        detector.onSensorChanged(new SensorEvent(null, 0, 0, new float[] {30f, 0f, 9.81f}));
        assertEquals(List.of(1), counts);
    }
}
