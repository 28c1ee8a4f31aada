package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

/** Per-activity-type state kept in its own SharedPreferences file. */
public final class ActivityPrefs {
    public final SharedPreferences prefs;

    public ActivityPrefs(Context context, int type) {
        this.prefs = context.getSharedPreferences(ActivityPrefs.class.getName() + type, Context.MODE_PRIVATE);
    }

    /** Remembers when the activity was last seen, by wall clock and by elapsed time. */
    public void updateLastSeen(long timestamp, long elapsed) {
        prefs.edit().putLong("lastSeen", timestamp).putLong("lastSeenElapsed", elapsed).apply();
    }

    /** Decodes a preference key. Signature only: the string tables are empty. */
    static String decode(char key, int offset, int length) {
        throw new UnsupportedOperationException();
    }
}
