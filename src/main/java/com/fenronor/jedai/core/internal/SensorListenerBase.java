/*
 * Shared start and stop logic for sensors fed through a SensorEventListener: each method first
 * defers to SensorBase and touches the SensorManager only when that call succeeds.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public abstract class SensorListenerBase extends SensorBase {
    public SensorListenerBase(
            SensorManager sensorManager,
            SensorListenerHolder<SensorEventListener> listenerHolder,
            int type,
            Handler handler) {
        super(sensorManager, listenerHolder, type, handler);
    }

    @Override
    public final boolean start(Candidate candidate) {
        if (!super.start(candidate)) {
            return false;
        }

        if (sensor != null) {
            // Registers at the normal delay with callbacks on the given handler; false means
            // either the platform refused or the device has no such sensor.
            return sensorManager.registerListener(
                    listenerHolder.get(), sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
        }
        return false;
    }

    @Override
    public final boolean stop() {
        if (!super.stop()) {
            return false;
        }

        // Unregistering by listener alone removes it from every sensor it was registered with.
        sensorManager.unregisterListener(listenerHolder.get());
        return true;
    }
}
