package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

/** Logger shared by the SDK's preference helpers, and the key to its messages. */
final class CoreLog {
    static final JedAILogger LOGGER = JedAILogger.getLogger(CoreLog.class);

    private CoreLog() {
    }

    /** Decodes a message key. Signature only: the string tables are empty. */
    static String key(String encoded) {
        throw new UnsupportedOperationException();
    }
}
