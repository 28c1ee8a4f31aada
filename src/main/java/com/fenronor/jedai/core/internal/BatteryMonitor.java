/*
 * Singleton holder that exposes the Handler bound under the name "main" to any class that injects
 * it.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public final class BatteryMonitor {
    public final Handler handler;

    @Inject
    public BatteryMonitor(@Named("main") Handler handler) {
        this.handler = handler;
    }
}
