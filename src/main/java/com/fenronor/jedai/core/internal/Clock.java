package com.fenronor.jedai.core.internal;

/** Wall clock of the SDK. */
public interface Clock {
    long getTime();

    int getTimeZoneOffset();

    default long now() {
        return getTime();
    }

    /** Wall-clock time at elapsed-realtime zero: adds to elapsed timestamps to give wall-clock ones. */
    default long getTimeOffset() {
        return getTime() - android.os.SystemClock.elapsedRealtime();
    }
}
