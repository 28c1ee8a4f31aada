package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationCollectorFactory implements Factory<LocationCollector> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ReportTracker> storeProvider;

  private final Provider<DeviceInfoSource> sensorProvider;

  private final Provider<Handler> handlerProvider;

  private LocationCollectorFactory(Provider<Context> contextProvider,
      Provider<LocationManager> locationProvider, Provider<ReportTracker> storeProvider,
      Provider<DeviceInfoSource> sensorProvider, Provider<Handler> handlerProvider) {
    this.contextProvider = contextProvider;
    this.locationProvider = locationProvider;
    this.storeProvider = storeProvider;
    this.sensorProvider = sensorProvider;
    this.handlerProvider = handlerProvider;
  }

  public static LocationCollectorFactory create(Provider<Context> contextProvider,
      Provider<LocationManager> locationProvider, Provider<ReportTracker> storeProvider,
      Provider<DeviceInfoSource> sensorProvider, Provider<Handler> handlerProvider) {
    return new LocationCollectorFactory(contextProvider, locationProvider, storeProvider, sensorProvider, handlerProvider);
  }

  @Override
  public LocationCollector get() {
    return new LocationCollector(contextProvider.get(), locationProvider.get(), storeProvider.get(),
        sensorProvider.get(), handlerProvider.get());
  }
}
