/*
 * Dagger module that provides one LazyDaoProvider built from the listener binder, broadcast,
 * location service and clock. The helper and dispatcher arguments are requested but not passed on.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ClockModule {
    @Provides
    @Singleton
    public final LazyDaoProvider provideSyncScheduler(ListenerBinder listenerBinder, DefaultHelper defaultHelper, Dispatcher dispatcher, Broadcast broadcast, LocationService locationService, Clock clock) {
        return new LazyDaoProvider(listenerBinder, broadcast, locationService, clock);
    }
}
