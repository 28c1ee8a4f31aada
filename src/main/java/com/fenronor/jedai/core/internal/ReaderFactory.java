/*
 * Supplies NetworkAvailabilityCheck objects for Dagger. The static create stores the Context and
 * DeviceInfoSource providers, and each get() builds a new check from them.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderFactory implements Factory<NetworkAvailabilityCheck> {
  private final Provider<Context> contextProvider;
  private final Provider<DeviceInfoSource> storageProvider;

  private ReaderFactory(Provider<Context> contextProvider, Provider<DeviceInfoSource> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public final NetworkAvailabilityCheck get() {
    // Nothing is cached here, so every call asks both providers again, in this order.
    return new NetworkAvailabilityCheck(contextProvider.get(), storageProvider.get());
  }

  public static ReaderFactory create(
          Provider<Context> contextProvider, Provider<DeviceInfoSource> storageProvider) {
    return new ReaderFactory(contextProvider, storageProvider);
  }
}
