/*
 * Sits between one system sensor registration and any number of SDK listeners. get returns this
 * object for registering with the system, and each event or accuracy change is posted to the
 * handler once per listener. Listeners are kept in a copy-on-write set, so the posting loops work
 * on a snapshot while other listeners join or leave.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Named;

/** Registered once with the system; hands each sensor event to the SDK's listeners on the handler. */
public class SensorEventDispatcher2 implements SensorListenerHolder<SensorEventListener>, SensorEventListener {
    protected final Handler handler;
    protected final Set<SensorEventListener> listeners = new CopyOnWriteArraySet<>();

    @Inject
    public SensorEventDispatcher2(Context2 context, @Named("main") Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getMode() {
        return listeners.isEmpty() ? 0 : 1;
    }

    @Override
    public void onAdd(SensorEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isLast(SensorEventListener listener) {
        // Removing an absent listener is harmless. The result only reports whether the set is now
        // empty, so it can be true even when nothing was removed.
        listeners.remove(listener);
        return listeners.isEmpty();
    }

    @Override
    public SensorEventListener get() {
        return this;
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        for (final SensorEventListener listener : listeners) {
            handler.post(() -> listener.onSensorChanged(event));
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        for (final SensorEventListener listener : listeners) {
            handler.post(() -> listener.onAccuracyChanged(sensor, accuracy));
        }
    }
}
