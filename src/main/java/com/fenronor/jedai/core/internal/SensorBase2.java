/*
 * Magnetic-field sensor source that shares the SensorSource hub and is given the handler named
 * "manager".
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** Sensor source (magnetic field). */
public final class SensorBase2 extends SensorListenerBase {
    @Inject
    public SensorBase2(SensorManager sensorManager, SensorSource hub, @Named("manager") Handler handler) {
        super(sensorManager, hub, Sensor.TYPE_MAGNETIC_FIELD, handler);
    }
}
