/*
 * Builds DataStore objects for Dagger from four providers: Context, DeviceInfoSource,
 * AlarmScheduler and Clock. The static create wires in the providers once, and each get() pulls
 * one value from every provider and returns a new DataStore, so any sharing of instances depends
 * on what the providers themselves hold.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScannerFactory implements Factory<DataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceInfoSource> configProvider;

  private final Provider<AlarmScheduler> networkProvider;

  private final Provider<Clock> schedulerProvider;

  private ScannerFactory(
          Provider<Context> contextProvider,
          Provider<DeviceInfoSource> configProvider,
          Provider<AlarmScheduler> networkProvider,
          Provider<Clock> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.networkProvider = networkProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public final DataStore get() {
    // Argument order must match the DataStore constructor; the field names do not match the types
    // they carry, so go by the Provider type parameters.
    return new DataStore(
            contextProvider.get(),
            configProvider.get(),
            networkProvider.get(),
            schedulerProvider.get());
  }

  public static ScannerFactory create(
          Provider<Context> contextProvider,
          Provider<DeviceInfoSource> configProvider,
          Provider<AlarmScheduler> networkProvider,
          Provider<Clock> schedulerProvider) {
    return new ScannerFactory(contextProvider,
            configProvider,
            networkProvider,
            schedulerProvider);
  }
}
