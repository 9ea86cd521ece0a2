package com.iflytek.ui.viewentity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the phone is shaken: between start() and stop() it reads the
 * accelerometer, and a reading above SHAKE_G times gravity counts as a shake.
 */
public class ShakeListener implements SensorEventListener {

    /** Told on the UI thread for each reading that counts as a shake. */
    public interface OnShakeListener {
        void onShake();
    }

    /** A jolt of this many g is a shake; holding or turning the phone stays near 1 g. */
    private static final float SHAKE_G = 2.5f;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    /** Starts reading the accelerometer; nothing happens on a phone without one. */
    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g > SHAKE_G && mListener != null) {
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
