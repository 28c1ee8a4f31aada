package com.fenronor.jedai.core.internal;

import android.os.Handler;

/** Location hub of the second GPS source. */
public final class EventBus extends Listener {
    public EventBus(Context2 context, Handler handler) {
        super(context, handler);
    }
}
