package com.fenronor.jedai.core.internal;

import android.os.Handler;

/** Location hub of the second network source. */
public final class EventDispatcher extends Listener {
    public EventDispatcher(Context2 context, Handler handler) {
        super(context, handler);
    }
}
