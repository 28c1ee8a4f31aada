package com.fenronor.jedai.core.internal;

/** Keeps the SDK key the backend calls are made with. */
public interface AlarmScheduler {
    void setKey(String key);

    String getKey();
}
