/*
 * Gyroscope source: passes the sensor manager, its HandlerDispatcher hub, the gyroscope type and
 * the handler named "manager" to SensorListenerBase.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** Sensor source (gyroscope). */
public final class ConfigProvider extends SensorListenerBase {
    @Inject
    public ConfigProvider(SensorManager sensorManager, HandlerDispatcher hub, @Named("manager") Handler handler) {
        super(sensorManager, hub, Sensor.TYPE_GYROSCOPE, handler);
    }
}
