package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.core.logger.JedAILogger;

import javax.inject.Inject;

/** Opens the SDK's SharedPreferences files. */
public final class ConfigProvider3 implements PreferencesOpener {
    static final JedAILogger logger = JedAILogger.getLogger(ConfigProvider3.class);

    @Inject
    public ConfigProvider3() {
    }

    @Override
    public SharedPreferences openPreferences(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    static String decode(String encoded) {
        throw new UnsupportedOperationException();
    }
}
