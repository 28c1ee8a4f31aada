package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

/** The logger kept per tag by {@link StringKeyedCache}. */
public final class KeyedHolder extends JedAILogger {
    public KeyedHolder(Monitor levelHolder, String tag) {
        super(levelHolder, tag);
    }
}
