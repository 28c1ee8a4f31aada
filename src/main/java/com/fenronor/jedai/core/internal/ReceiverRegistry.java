package com.fenronor.jedai.core.internal;

import android.os.Handler;

/** Sensor hub of the step counter source. */
public final class ReceiverRegistry extends SensorEventDispatcher2 {
    public ReceiverRegistry(Context2 context, Handler handler) {
        super(context, handler);
    }
}
