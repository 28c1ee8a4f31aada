package com.fenronor.jedai.core.internal;

/** Whether the host app is in the foreground. */
public final class AppState {
    private static final AppState INSTANCE = new AppState();
    public volatile boolean foreground;

    public static AppState get() {
        return INSTANCE;
    }
}
