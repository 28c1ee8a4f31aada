package com.fenronor.jedai.core.internal;

/** Holds callbacks that are called periodically. */
public interface CallbackHolder {
    interface Callback {
        void onTick();
    }
}
