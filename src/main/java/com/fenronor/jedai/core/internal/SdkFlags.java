/*
 * Static helpers: a volatile in-memory strict switch, and an enabled flag plus registration ids
 * written to a private preferences file named after this class.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** SDK-wide switches and the identity the SDK registered with. */
public final class SdkFlags {
    private static final String PREFS = SdkFlags.class.getName();
    /**
     * Kept only in memory, so it resets with the process.
     */
    static volatile boolean strict;

    private SdkFlags() {
    }

    public static void setStrict(boolean value) {
        strict = value;
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    public static void register(Context context, String reportId, String clientId) {
        // Both ids go in one edit with apply(), so they are written together in the background.
        prefs(context).edit().putString("reportId", reportId).putString("clientId", clientId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
