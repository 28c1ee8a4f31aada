package com.fenronor.jedai.core.internal;

/** Fan-out point between one system registration and the SDK's own listeners. */
public interface SensorListenerHolder<T> {
    /** 0 while no listener is held, 1 otherwise. */
    int getMode();

    void onAdd(T listener);

    /** Removes the listener; true when it was the last one. */
    boolean isLast(T listener);

    /** The listener registered with the system. */
    T get();
}
