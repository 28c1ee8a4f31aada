package com.fenronor.jedai.core.internal;

import android.os.Handler;

/** Location hub of the network source. */
public final class ReportTracker extends Listener {
    public ReportTracker(Context2 context, Handler handler) {
        super(context, handler);
    }
}
