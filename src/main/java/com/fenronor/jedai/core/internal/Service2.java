/*
 * Contract of the in-vehicle detector. Callers register or unregister it and hand it a ScanSession
 * and switch changes. Session start, update and end come back through the one StateListener set on
 * it.
 */
package com.fenronor.jedai.core.internal;

/** In-vehicle detection fed by sensors, Bluetooth and charging state. */
public interface Service2 {
    interface StateListener {
        void onSessionStarted(int sessionType, int sessionId, long time, long elapsed, long duration);

        void onSessionUpdated(int sessionType, int sessionId, long time, long duration);

        void onSessionEnded(long time, long elapsed, long duration);
    }

    void setStateListener(StateListener listener);

    void clearStateListener();

    void register();

    void unregister();

    void setSession(ScanSession session);

    void onSwitchChanged(int switchIndex, boolean switchOn);
}
