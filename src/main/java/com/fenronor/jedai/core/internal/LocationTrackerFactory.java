package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationTrackerFactory implements Factory<LocationTracker> {
  private final Provider<Context> context;

  private final Provider<LocationManager> locationManager;

  private final Provider<Listener> config;

  private final Provider<DeviceInfoSource> eventBus;

  private final Provider<Handler> handler;

  private LocationTrackerFactory(Provider<Context> context,
      Provider<LocationManager> locationManager, Provider<Listener> config,
      Provider<DeviceInfoSource> eventBus, Provider<Handler> handler) {
    this.context = context;
    this.locationManager = locationManager;
    this.config = config;
    this.eventBus = eventBus;
    this.handler = handler;
  }

  public static LocationTrackerFactory create(Provider<Context> context,
      Provider<LocationManager> locationManager, Provider<Listener> config,
      Provider<DeviceInfoSource> eventBus, Provider<Handler> handler) {
    return new LocationTrackerFactory(context, locationManager, config, eventBus, handler);
  }

  @Override
  public final LocationTracker get() {
    return new LocationTracker(context.get(), locationManager.get(), config.get(), eventBus.get(), handler.get());
  }
}
