/*
 * Exposes the SDK configuration through three getters, each returning a JedAISDKConfig.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.JedAISDKConfig;

/** Current SDK configuration. */
public interface ClockSource {
    JedAISDKConfig get();

    JedAISDKConfig getConfig();

    JedAISDKConfig getConfiguration();
}
