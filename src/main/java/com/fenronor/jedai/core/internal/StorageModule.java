/*
 * Dagger module that binds the SDK's Clock to SystemTimeSource and its DeviceInfoSource to
 * Repository, and supplies a single StringDecoder and a single DevTools, an anonymous class with
 * no overrides.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.DevTools;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class StorageModule {
    @Provides
    @Singleton
    public final Clock provideClock(SystemTimeSource timeSource) {
        return timeSource;
    }

    @Provides
    @Singleton
    public final DeviceInfoSource provideDeviceInfoSource(Repository repository) {
        return repository;
    }

    @Provides
    @Singleton
    public final StringDecoder provideStringDecoder() {
        return new StringDecoder();
    }

    @Provides
    @Singleton
    public final DevTools provideDevTools(CachedBinding binding, PoiStore poiStore) {
        return new DevTools() {
        };
    }
}
