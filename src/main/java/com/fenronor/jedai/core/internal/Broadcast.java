package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.Intent;

/** Tells the app's own receivers that the SDK's collectors changed. */
public final class Broadcast {
    static final String ACTION = "com.fenronor.jedai.COLLECTORS_CHANGED";
    private final Context context;

    public Broadcast(Context context) {
        this.context = context;
    }

    void send() {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
    }
}
