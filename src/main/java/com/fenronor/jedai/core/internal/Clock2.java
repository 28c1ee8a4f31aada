package com.fenronor.jedai.core.internal;

import android.os.Handler;

/** Location hub of the third GPS source. */
public final class Clock2 extends Listener {
    public Clock2(Context2 context, Handler handler) {
        super(context, handler);
    }
}
