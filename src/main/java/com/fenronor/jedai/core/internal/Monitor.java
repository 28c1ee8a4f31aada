package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.JedAILogLevel;

/** Level shared by all SDK loggers. */
public final class Monitor {
    public volatile JedAILogLevel level = JedAILogLevel.INFO;
}
