/*
 * Measures device motion from the linear-acceleration sensor, falling back to the accelerometer.
 * start resets the totals and registers for events, and each event yields a linear acceleration
 * vector. Only while recording is true is its magnitude added to accumulatedMotion and sampleCount
 * incremented. stop unregisters the listener and clears recording. One instance is shared through
 * getInstance.
 */
package app.liveness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MotionSensorMonitor implements SensorEventListener {

    public static MotionSensorMonitor instance;

    public final Sensor sensor;
    public final AtomicBoolean recording;
    public final SensorManager sensorManager;

    public float accumulatedMotion;
    public int sampleCount;
    public int availability;

    public float[] linearAcceleration = new float[3];
    public float[] gravity = new float[3];

    public MotionSensorMonitor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = findSensor();
        recording = new AtomicBoolean();
        // availability becomes 1 when neither sensor exists; otherwise it keeps its default of 0.
        if (sensor == null)
            availability = 1;
    }

    public static MotionSensorMonitor getInstance(Context context) {
        // Created lazily without synchronization, and the first caller's context is the one kept.
        if (instance == null)
            instance = new MotionSensorMonitor(context);
        return instance;
    }

    public Sensor findSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        if (sensor == null)
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return sensor;
    }

    public final void start() {
        // Resetting gravity restarts the low-pass filter, so early accelerometer samples still
        // carry part of gravity.
        gravity = new float[3];
        accumulatedMotion = 0;
        sampleCount = 0;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public final void stop() {
        sensorManager.unregisterListener(this);
        // compareAndSet from true has no effect on a flag that is already false.
        recording.compareAndSet(true, false);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final float alpha = 0.8f;
            // Low-pass filter with alpha 0.8. Starting from zero, a steady reading of 9.8 gives
            // gravity 1.96 and linear 7.84 on the first event, with gravity approaching 9.8 over
            // later events.
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

            linearAcceleration = new float[]{
                    event.values[0] - gravity[0],
                    event.values[1] - gravity[1],
                    event.values[2] - gravity[2]
            };
        } else if (sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            // This sensor already excludes gravity, so the event's array is used directly.
            linearAcceleration = event.values;
        }

        // Events still update linearAcceleration and the filter while not recording; only the
        // totals wait for recording.
        if (!recording.get()) return;
        float x = linearAcceleration[0];
        float y = linearAcceleration[1];
        float z = linearAcceleration[2];

        // Adds the vector's length: x 3, y 4, z 0 adds 5.
        accumulatedMotion = (float) (Math.sqrt((x * x + y * y + z * z)) + accumulatedMotion);
        sampleCount++;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
