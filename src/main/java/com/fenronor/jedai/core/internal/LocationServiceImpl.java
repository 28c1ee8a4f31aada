package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings file, edited in steps: open, put/remove, apply. */
public final class LocationServiceImpl implements ContextHolder {
    private final SharedPreferences prefs;
    private final Clock clock;
    private SharedPreferences.Editor editor;

    public LocationServiceImpl(Context context, ConfigProvider3 preferencesOpener, Clock clock) {
        this.prefs = preferencesOpener.openPreferences(context, LocationServiceImpl.class.getName());
        this.clock = clock;
    }

    @Override
    public synchronized void open() {
        editor = prefs.edit();
    }

    @Override
    public synchronized void putLong(String key, long value) {
        editor().putLong(key, value).apply();
    }

    @Override
    public synchronized void remove(String key) {
        editor().remove(key).apply();
    }

    /** Stamps the key with the current time and writes the pending changes. */
    @Override
    public synchronized void apply(String key) {
        editor().putLong(key, clock.now()).apply();
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            open();
        }
        return editor;
    }
}
