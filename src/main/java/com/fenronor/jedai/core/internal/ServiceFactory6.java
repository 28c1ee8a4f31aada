package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory6 implements Factory<DeviceInfo> {
    private final Provider<Context> contextProvider;
    private final Provider<DatabaseHelper2> databaseHelperProvider;
    private final Provider<LocationService> locationServiceProvider;
    private final Provider<DeviceInfoSource> deviceInfoSourceProvider;
    private final Provider<ContextHolder> contextHolderProvider;
    private final Provider<Clock> clockProvider;

    private ServiceFactory6(Provider<Context> contextProvider, Provider<DatabaseHelper2> databaseHelperProvider, Provider<LocationService> locationServiceProvider, Provider<DeviceInfoSource> deviceInfoSourceProvider, Provider<ContextHolder> contextHolderProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.locationServiceProvider = locationServiceProvider;
        this.deviceInfoSourceProvider = deviceInfoSourceProvider;
        this.contextHolderProvider = contextHolderProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final DeviceInfo get() {
        return new DeviceInfo((Context)this.contextProvider.get(), (DatabaseHelper2)this.databaseHelperProvider.get(), (LocationService)this.locationServiceProvider.get(), (DeviceInfoSource)this.deviceInfoSourceProvider.get(), (ContextHolder)this.contextHolderProvider.get(), (Clock)this.clockProvider.get());
    }

    public static ServiceFactory6 create(Provider<Context> contextProvider, Provider<DatabaseHelper2> databaseHelperProvider, Provider<LocationService> locationServiceProvider, Provider<DeviceInfoSource> deviceInfoSourceProvider, Provider<ContextHolder> contextHolderProvider, Provider<Clock> clockProvider) {
        return new ServiceFactory6(contextProvider, databaseHelperProvider, locationServiceProvider, deviceInfoSourceProvider, contextHolderProvider, clockProvider);
    }
}
