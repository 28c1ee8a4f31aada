/*
 * Keeps the latest JedAISDKConfig in a volatile field so every thread sees the newest one. The
 * field starts from a default instance, so readers never get null before the first update.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;

/** Holds the current SDK configuration and tells the app's listeners when it changes. */
public final class ReportSpecHolder implements ClockSource {
    private final ReportSource reportSource;
    private final ReportSettings reportSettings;
    private volatile JedAISDKConfig config = new JedAISDKConfig();

    public ReportSpecHolder(ReportSource reportSource, TrackingEventListener trackingEventListener, SdkCore sdkCore,
                            BatteryMonitor batteryMonitor, ReportSettings reportSettings, StringDecoder session) {
        this.reportSource = reportSource;
        this.reportSettings = reportSettings;
    }

    /**
     * The field is written before the loop, so a listener that calls get() inside onConfigUpdated
     * already sees the new config. A listener that throws stops delivery to the listeners after
     * it.
     */
    void update(JedAISDKConfig newConfig) {
        config = newConfig;
        for (ConfigListener listener : reportSettings.listeners) {
            listener.onConfigUpdated(newConfig);
        }
    }

    @Override
    public JedAISDKConfig get() {
        return config;
    }

    @Override
    public JedAISDKConfig getConfig() {
        return config;
    }

    @Override
    public JedAISDKConfig getConfiguration() {
        return config;
    }
}
