/*
 * Tracks face-up or face-down from the accelerometer's z axis and calls changeFloatBallVisit on
 * each flip.
 */
package com.torritor.sy.sdk.core.fun.floatball.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 设备每次由正面朝上翻到朝下（或翻回）时回调一次
 */
public abstract class SensorTurnListener implements SensorEventListener {

    private Boolean faceUp;

    public abstract void changeFloatBallVisit();

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        // 重力的一半以内视为侧立，不改变朝向
        if (Math.abs(z) < SensorManager.GRAVITY_EARTH / 2) {
            return;
        }
        boolean up = z > 0;
        // The first reading only sets faceUp. For example, z of 9.8 and then -9.8 triggers once,
        // while -3 in between is ignored because it is below about 4.9.
        if (faceUp != null && faceUp != up) {
            changeFloatBallVisit();
        }
        faceUp = up;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
