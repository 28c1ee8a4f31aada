package com.fenronor.jedai.core.internal;

import android.os.Looper;

/** Looper of the SDK's worker thread. */
public final class LooperHolder {
    public static Looper looper;
}
