/*
 * Drives SensorHelper as a ShakeDetector with synthetic accelerometer samples 100 ms apart and
 * counts how often its callback fires, checking the rules on strength, duration and share of
 * shaking samples.
 */
package app.announcer;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.SensorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The shake window's rules: over 13 m/s², at least 0.25 s, three quarters shaking, last 0.5 s. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /** Feeds a fresh detector one sample of each strength, 100 ms apart; returns the shakes. */
    private static int shakes(float... strengths) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // A one-element array lets the lambda increment a count that the method can return.
        int[] count = {0};
        ShakeDetector detector = new SensorHelper(() -> count[0]++);
        for (int i = 0; i < strengths.length; i++) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{0, strengths[i], 0}).setTimestamp(i * 100_000_000L).build());
        }
        return count[0];
    }

    @Test
    public void onlySamplesAbove13OverAQuarterSecondShake() {
        // 13 is not over the threshold, so no sample counts as shaking.
        assertEquals(0, shakes(13, 13, 13, 13));
        // Three samples span only 0.2 s, which is short of the quarter second; four samples span
        // 0.3 s.
        assertEquals(0, shakes(14, 14, 14));
        assertEquals(1, shakes(14, 14, 14, 14));
        // The window is emptied after a shake: the next 0.2 s is not a second one, 0.3 s is.
        assertEquals(1, shakes(14, 14, 14, 14, 14, 14, 14));
        assertEquals(2, shakes(14, 14, 14, 14, 14, 14, 14, 14));
    }

    @Test
    public void threeQuartersOfTheLastHalfSecondMustShake() {
        // Two strong samples out of four is a half, which is under three quarters; three out of
        // four meets the rule.
        assertEquals(0, shakes(9.8f, 9.8f, 14, 14));
        assertEquals(1, shakes(9.8f, 14, 14, 14));
        // After a calm second only the last 0.5 s counts: four strong samples of six shake.
        float c = 9.8f;
        // Here the last 0.5 s holds six samples and only three of them are strong, which is again
        // a half.
        assertEquals(0, shakes(c, c, c, c, c, c, c, c, c, c, 14, 14, 14));
        assertEquals(1, shakes(c, c, c, c, c, c, c, c, c, c, 14, 14, 14, 14));
    }
}
