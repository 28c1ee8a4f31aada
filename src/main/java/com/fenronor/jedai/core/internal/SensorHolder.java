/*
 * Accelerometer source on the SensorEventDispatcher2 hub, which posts events on the "main"
 * handler; no handler of its own is passed.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** Sensor source (accelerometer). */
public final class SensorHolder extends SensorListenerBase {
    @Inject
    public SensorHolder(SensorManager sensorManager, SensorEventDispatcher2 hub) {
        super(sensorManager, hub, Sensor.TYPE_ACCELEROMETER, null);
    }
}
