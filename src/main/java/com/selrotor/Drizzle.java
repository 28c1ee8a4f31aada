package com.selrotor;

import android.content.Context;

// Entry of the SDK the app calls from its privacy consent.
// Interim: the SDK's start-up classes (BackgroundJobScheduler, AppJobCreator, the job package)
// are still on the build's exclusion list, so start/stop have nothing to hand on to yet.
public final class Drizzle {
    private Drizzle() {
    }

    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }
}
