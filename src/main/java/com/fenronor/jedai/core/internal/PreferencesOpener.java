/*
 * Abstraction for obtaining a SharedPreferences instance from a Context and a preferences name.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens SharedPreferences by name.
 */
public interface PreferencesOpener {
    SharedPreferences openPreferences(Context ctx, String name);
}
