package com.fenronor.jedai.core.internal;

import android.content.Context;

/** Context the per-activity preferences are opened with. */
public final class PrefsFactory {
    final Context context;
    private final ConfigProvider3 preferencesOpener;

    public PrefsFactory(Context context, ConfigProvider3 preferencesOpener) {
        this.context = context;
        this.preferencesOpener = preferencesOpener;
    }
}
