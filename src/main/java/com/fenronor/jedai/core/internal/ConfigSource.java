package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.JedAISDKConfig;

/** Configuration the reports are sent with. */
public interface ConfigSource {
    JedAISDKConfig getConfig();
}
