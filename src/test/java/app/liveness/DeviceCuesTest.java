/*
 * Tests MotionSensorMonitor, the singleton that sums device motion from sensor events. Each stage
 * clears the static instance, so getInstance rebuilds the monitor against the sensors added so
 * far: first none, then an accelerometer, then a linear-acceleration sensor as well. start and
 * stop register and unregister the monitor as a listener, and stop also clears recording. Events
 * count toward sampleCount and accumulatedMotion only while recording is set.
 */
package app.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceCuesTest {

    /**
     * Motion is summed only while recording: from the raw accelerometer less its low-pass
     * gravity, or from the linear-acceleration sensor when there is one.
     */
    @Test
    public void motionSampling() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        MotionSensorMonitor.instance = null;
        assertEquals(1, MotionSensorMonitor.getInstance(app).availability);

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        MotionSensorMonitor.instance = null;
        MotionSensorMonitor monitor = MotionSensorMonitor.getInstance(app);
        monitor.start();
        assertTrue(sensors.hasListener(monitor));
        float[] resting = {0f, 0f, 10f};
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(resting).build());
        // This first event is not counted, but it still feeds the low-pass gravity estimate, which
        // reaches 2 here. That is why the next event yields 6.4 and not the 8 a fresh filter would
        // give.
        assertEquals(0, monitor.sampleCount);
        monitor.recording.set(true);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(resting).build());
        // gravity 2, then 0.8 * 2 + 2 = 3.6: 10 - 3.6 of motion
        assertEquals(6.4f, monitor.accumulatedMotion, 1e-4f);
        monitor.stop();
        assertFalse(sensors.hasListener(monitor));
        assertFalse(monitor.recording.get());

        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.addSensor(linear);
        // The accelerometer stays registered, so this rebuilt monitor has both sensors to choose
        // from.
        MotionSensorMonitor.instance = null;
        monitor = MotionSensorMonitor.getInstance(app);
        monitor.start();
        monitor.recording.set(true);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(linear).setValues(new float[]{3f, 4f, 0f}).build());
        // The linear sensor's reading is used without any gravity filtering: the magnitude of (3,
        // 4, 0) is 5, counted as a single sample.
        assertEquals(5f, monitor.accumulatedMotion, 1e-4f);
        assertEquals(1, monitor.sampleCount);
        monitor.stop();
        // Clearing the instance again keeps this monitor out of other tests that share the static
        // field.
        MotionSensorMonitor.instance = null;
    }
}
