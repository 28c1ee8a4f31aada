package com.fenronor.jedai.core.internal;

import android.os.Handler;

/** Sensor hub of the gyroscope source. */
public final class HandlerDispatcher extends SensorEventDispatcher2 {
    public HandlerDispatcher(Context2 context, Handler handler) {
        super(context, handler);
    }
}
