package com.fenronor.jedai.core.config;

/**
 * Classes interested in the changes of the SDK config must implement this interface.
 */
public interface ConfigListener {
    /**
     * Called when the config is updated.
     *
     *  @param newConfig the updated config object
     */
    void onConfigUpdated(JedAISDKConfig newConfig);
}
