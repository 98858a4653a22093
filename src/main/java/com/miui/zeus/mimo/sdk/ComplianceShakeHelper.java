package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells a shake of the phone from its ordinary motion: the accelerometer's reading must reach SHAKE_ACCELERATION
 * (m/s², gravity included), and one shake is told at most once a second. The listener hears the reading's three axes
 * (rounded) and its size in g.
 */
public class ComplianceShakeHelper implements SensorEventListener {
    private static final float SHAKE_ACCELERATION = 15f;
    private static final long MIN_INTERVAL_MS = 1000;
    private final SensorManager sensorManager;
    private final ShakeListener listener;
    private long lastShake;

    public ComplianceShakeHelper(Context context, ShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        if (acceleration < SHAKE_ACCELERATION || now - lastShake < MIN_INTERVAL_MS) {
            return;
        }
        lastShake = now;
        listener.onShake(Math.round(x), Math.round(y), Math.round(z), acceleration / SensorManager.GRAVITY_EARTH);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ShakeListener {
        void onShake(int x, int y, int z, double gravityMagnitude);
    }
}
