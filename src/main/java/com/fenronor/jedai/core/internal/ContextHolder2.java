package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/** Report types the app cancelled, kept in SharedPreferences. */
public final class ContextHolder2 {
    /** Value stored for a cancelled report type. */
    public static final boolean VALUE = true;
    public final SharedPreferences prefs;

    @Inject
    public ContextHolder2(Context context) {
        this.prefs = context.getSharedPreferences(ContextHolder2.class.getName(), Context.MODE_PRIVATE);
    }
}
