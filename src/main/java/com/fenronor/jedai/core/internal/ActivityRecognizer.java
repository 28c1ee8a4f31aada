package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of activity recognition. */
public final class ActivityRecognizer {
    public final SharedPreferences preferences;

    public ActivityRecognizer(Context context, ConfigProvider3 preferencesOpener) {
        this.preferences = preferencesOpener.openPreferences(context, ActivityRecognizer.class.getName());
    }

    /** Decodes a preference key. Signature only: the string tables are empty. */
    public static String decode(int[] data, int length) {
        throw new UnsupportedOperationException();
    }
}
