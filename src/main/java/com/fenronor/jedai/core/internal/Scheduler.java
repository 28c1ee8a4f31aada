/*
 * Timer callback type that delivers CallbackHolder ticks as onTimeout, so it fits any EventSink
 * such as SessionProvider.
 */
package com.fenronor.jedai.core.internal;

/** One-shot timers of the SDK. */
public interface Scheduler {
    interface Callback extends CallbackHolder.Callback {
        void onTimeout();

        @Override
        default void onTick() {
            onTimeout();
        }
    }
}
