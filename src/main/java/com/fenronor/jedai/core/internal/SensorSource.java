/*
 * Hub variant that wraps each event for each listener in a SensorEventDispatcher task instead of a
 * lambda; accuracy changes still go through the parent's posting.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/** Sensor hub that posts its events as tasks. */
public final class SensorSource extends SensorEventDispatcher2 {
    public SensorSource(Context2 context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (SensorEventListener listener : listeners) {
            handler.post(new SensorEventDispatcher(this, listener, event));
        }
    }
}
