package com.fenronor.jedai.core.internal;

/** Holds the SDK key for the backend calls. */
final class KeyHolder implements AlarmScheduler {
    private volatile String key;

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
