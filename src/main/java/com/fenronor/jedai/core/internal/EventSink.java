package com.fenronor.jedai.core.internal;

/** Runs callbacks on the SDK's thread, once after a delay or every period. */
public interface EventSink {
    void schedule(CallbackHolder.Callback callback, long delayMillis);

    void register(CallbackHolder.Callback callback, long periodMillis);

    void cancel(CallbackHolder.Callback callback);
}
