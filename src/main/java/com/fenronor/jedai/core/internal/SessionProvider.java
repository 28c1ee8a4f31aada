/*
 * Runs callbacks on the main handler, either once after a delay or every period. A map from each
 * callback to its posted Runnable lets cancel find and remove that run. Every public method is
 * synchronized and first cancels any earlier run of the same callback.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/** The SDK's {@link EventSink}: runs callbacks on the handler, once or every period. */
public final class SessionProvider implements EventSink {
    private final Handler handler;
    private final Map<CallbackHolder.Callback, Runnable> pending = new HashMap<>();

    @Inject
    public SessionProvider(Model model, @Named("main") Handler handler, ContextHolder settings, BatteryMonitor monitor) {
        this.handler = handler;
    }

    @Override
    public synchronized void schedule(final CallbackHolder.Callback callback, long delayMillis) {
        cancel(callback);
        // The one-shot run drops its map entry before calling onTick, so the callback can schedule
        // itself again from inside onTick without losing its new entry.
        Runnable runnable = () -> {
            synchronized (SessionProvider.this) {
                pending.remove(callback);
            }
            callback.onTick();
        };
        pending.put(callback, runnable);
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public synchronized void register(final CallbackHolder.Callback callback, final long periodMillis) {
        cancel(callback);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.onTick();
                // The same Runnable object is reposted after each tick, so its map entry still
                // lets cancel remove the next run.
                handler.postDelayed(this, periodMillis);
            }
        };
        pending.put(callback, runnable);
        handler.postDelayed(runnable, periodMillis);
    }

    @Override
    public synchronized void cancel(CallbackHolder.Callback callback) {
        Runnable runnable = pending.remove(callback);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
