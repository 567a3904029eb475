/*
 * Turns device sensor readings into two callbacks, onTiltUp and onTiltDown, on an
 * OrientationListener. bindListener must run before enable. It stores the listener, looks up the
 * SensorManager and the accelerometer, and reports whether an accelerometer exists. enable
 * registers the sensors found at UI rate and disable unregisters them. Accelerometer readings are
 * classified every fifth event as upright or sideways, and a callback fires only when that class
 * changes.
 */
package com.daldevik.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 重力感应处理类
 */
public class OrientationDetector {


    private static final String SENSOR_TAG = "sensor";
    private final int stateIdle = 0x0;
    private final int stateActive = 0x1;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private Sensor accelerometer;
    private Context appContext;
    private float[] orientationValues = new float[3];
    private float[] accelValues = new float[3];
    /**
     * 监听重力感应+重力感应开关状态
     */
    private boolean enabled = false; // 是否已注册传感器监听
    private boolean armed = false; // 是否记录加速度采样值
    private boolean sampling = false;
    private OrientationDetector.OrientationListener listener;
    /**
     * Last classified accelerometer orientation: -1 for none yet, 0 for upright, 1 for sideways.
     * It is compared with currentOrientation to suppress repeated callbacks.
     */
    private int lastOrientation = -1;
    /**
     * Counts skipped accelerometer events, from 0 to 4.
     */
    private int sampleCounter = 0;
    private int currentOrientation = -1;
    /**
     * 传感器
     */
    SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            OrientationDetector.this.handleSensorEvent(event);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    /**
     * 构造函数
     */
    public OrientationDetector(Context context) {
        // The application context keeps the detector from holding on to an activity.
        appContext = context.getApplicationContext();
    }

    public boolean bindListener(OrientationListener l) {
        listener = l;
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) this.appContext.getSystemService(Context.SENSOR_SERVICE);
        }
        if (this.sensorManager == null)
            return false;
        else if (this.accelerometer == null) {
            this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Returns false when the sensor service or the accelerometer is unavailable. The listener
        // is stored either way.
        return accelerometer != null;
    }

    public void disable() {
        yixia.lib.core.util.Logger.i("sensor", "disableGravityDetector");
        // The enabled flag makes repeated disable calls a no-op.
        if ((this.enabled) && (this.sensorManager != null)) {
            this.sensorManager.unregisterListener(this.sensorListener);
            this.enabled = false;
        }
    }

    public void release() {
        if (this.sensorManager != null) {
            try {
                sensorManager.unregisterListener(sensorListener);
                listener = null;
                // The listener and the callback object are dropped, so no further callbacks reach
                // the old listener after release.
                sensorListener = null;
                enabled = false;
            } catch (Exception e) {

            }
        }

    }

    public void resetFlags() {
        this.armed = false;
        this.sampling = false;
    }

    public void armSampling() {
        this.armed = true;
    }

    public void enable() {
        yixia.lib.core.util.Logger.i("sensor", "enableGravityDetector");
        // The enabled flag prevents double registration. Nothing registers until bindListener has
        // obtained the SensorManager.
        if ((!this.enabled) && (this.sensorManager != null)) {
            if (orientationSensor != null) {
                // Rate 2 is SensorManager.SENSOR_DELAY_UI.
                this.sensorManager.registerListener(this.sensorListener, this.orientationSensor, 2);
            }
            if (accelerometer != null) {
                this.sensorManager.registerListener(this.sensorListener, this.accelerometer, 2);
            }
            this.enabled = true;
        }
    }

    private void handleSensorEvent(SensorEvent event) {
        if ((armed) && (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)) {
            accelValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            orientationValues = event.values;
            // Orientation-sensor path: values[1] is pitch and values[2] is roll, in degrees. Roll
            // in [-30, 30) with negative pitch reports tilt up. Roll of 60 or more, or below -60,
            // reports tilt down. This path fires on every event without checking for a change.
            if ((orientationValues[2] >= -30) && (orientationValues[2] < 30) && (orientationValues[1] < 0)) {
                if (listener != null)
                    listener.onTiltUp();
            } else if (orientationValues[2] >= 60) {
                if (listener != null)
                    listener.onTiltDown();
            } else if ((orientationValues[2] < -60) && (listener != null)) {
                listener.onTiltDown();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            //采样
            if (sampleCounter < 4) {
                // Only every fifth accelerometer event is classified. Counts 0-3 step up to 4, and
                // the next event resets the count to 0 and is read.
                sampleCounter++;
            } else {
                sampleCounter = 0;
                accelValues = event.values;
                // Axes are in m/s². x in [-4, 4), y above 5 and z at most 9 means upright. |x|
                // above 4, y in [-3, 3] and z at most 7 means turned to either side, and both
                // sides map to 1. Example: (0.5, 9.3, 1.2) is upright and (9.0, 0.4, 2.0) is
                // sideways.
                if ((accelValues[0] >= -4) && (accelValues[0] < 4)
                        && (accelValues[1] > 5) && (accelValues[2] <= 9)) {
                    //向上
                    currentOrientation = 0;
                } else if ((accelValues[0] > 4)
                        && (accelValues[1] >= -3) && (accelValues[1] <= 3) && (accelValues[2] <= 7)) {
                    currentOrientation = 1;
                } else if ((accelValues[0] < -4)
                        && (accelValues[1] >= -3) && (accelValues[1] <= 3) && (accelValues[2] <= 7)) {
                    currentOrientation = 1;
                } else {
                    currentOrientation = -1;
                    // An unclassified reading returns without touching lastOrientation. Passing
                    // through a flat or diagonal pose therefore does not re-fire the same class
                    // afterwards.
                    return;
                }
                if (currentOrientation != lastOrientation) {
                    lastOrientation = currentOrientation;
                    if (currentOrientation == 0) {
                        if (listener != null)
                            listener.onTiltUp();
                    } else if (currentOrientation == 1) {
                        if (listener != null)
                            listener.onTiltDown();
                    }
                }
            }
        }
    }

    public void resetOrientation() {
        // Lets the next classified reading fire its callback even if it matches the previous one.
        lastOrientation = -1;
    }

    public interface OrientationListener {
        void onTiltUp();

        void onTiltDown();
    }
}
