/*
 * Supplies the memoized DeviceMonitor itself wherever a singleton Service2 is requested.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class SingletonProvidesModule {
    @Provides
    @Singleton
    public final Service2 provideValue(DeviceMonitor deviceMonitor) {
        return deviceMonitor;
    }
}
