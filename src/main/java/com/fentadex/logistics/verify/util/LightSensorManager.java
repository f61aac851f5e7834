package com.fentadex.logistics.verify.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the ambient light while a capture page is open, so the page can turn the flash on in
 * the dark. Until the light sensor reports (or on a device without one) the light counts as
 * enough.
 */
public final class LightSensorManager implements SensorEventListener {

    private static final LightSensorManager INSTANCE = new LightSensorManager();

    /** Below this many lux the page counts as dark. */
    public final float defaultLight = 10f;

    private SensorManager sensorManager;
    private volatile float lux = Float.MAX_VALUE;

    private LightSensorManager() {
    }

    public static LightSensorManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        stop();
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        lux = Float.MAX_VALUE;
    }

    public float getLux() {
        return lux;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lux = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
