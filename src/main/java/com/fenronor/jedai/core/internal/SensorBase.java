/*
 * Base for sources backed by one Android sensor, taken as the default sensor of a type and shared
 * through a SensorListenerHolder hub. A device without that sensor leaves the field null, which
 * makes the source inactive. Candidates are accepted through start, so a subclass that overrides
 * start changes what accepts returns.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/** A sensor shared by several SDK listeners through its hub. */
public abstract class SensorBase extends BaseAvailabilityChecker {
    protected final SensorManager sensorManager;
    protected final SensorListenerHolder<SensorEventListener> listenerHolder;
    protected final Sensor sensor;
    protected final Handler handler;

    protected SensorBase(SensorManager sensorManager, SensorListenerHolder<SensorEventListener> listenerHolder, int type,
                         Handler handler) {
        this.sensorManager = sensorManager;
        this.listenerHolder = listenerHolder;
        this.sensor = sensorManager.getDefaultSensor(type);
        this.handler = handler;
    }

    public String describe() {
        // String.valueOf gives "null" for a missing sensor instead of throwing.
        return String.valueOf(sensor);
    }

    @Override
    public String getName() {
        return describe();
    }

    @Override
    public boolean isActive() {
        return sensor != null;
    }

    public boolean start(Candidate candidate) {
        // Must call super.accepts and not accepts: accepts calls start, so the unqualified call
        // would recurse without end.
        return super.accepts(candidate);
    }

    public boolean stop() {
        return true;
    }

    @Override
    public boolean accepts(Candidate candidate) {
        return start(candidate);
    }

    @Override
    public boolean isEnabled() {
        return stop();
    }
}
