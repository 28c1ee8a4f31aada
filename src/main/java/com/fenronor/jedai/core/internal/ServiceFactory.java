/*
 * Dagger factory for VersionMigrator. Each get() creates a new instance with the no-argument
 * constructor and then fills in its dependencies through InjectionUtil, so the object is complete
 * only after all six inject calls have run.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<VersionMigrator> {
  private final Provider<ConfigProvider3> configProvider;

  private final Provider<DeviceInfoSource> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LazyDaoProvider> lazyDaoProvider;

  private final Provider<DatabaseHelper2> databaseProvider;

  private final Provider<Clock> listenerProvider;

  private ServiceFactory(Provider<ConfigProvider3> configProvider,
      Provider<DeviceInfoSource> schedulerProvider, Provider<Context> contextProvider,
      Provider<LazyDaoProvider> lazyDaoProvider, Provider<DatabaseHelper2> databaseProvider,
      Provider<Clock> listenerProvider) {
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.lazyDaoProvider = lazyDaoProvider;
    this.databaseProvider = databaseProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public final VersionMigrator get() {
    VersionMigrator instance = new VersionMigrator();
    // Config, device info and context are taken from their providers at once, one lookup per get()
    // call.
    InjectionUtil.injectConfig(instance, configProvider.get());
    InjectionUtil.injectDeviceInfoSource(instance, schedulerProvider.get());
    InjectionUtil.injectContext(instance, contextProvider.get());
    // These three are wrapped in DoubleCheck.lazy, so each provider is not called until the
    // instance first asks for the value. That Lazy then caches the result for later calls.
    InjectionUtil.injectLazyDao(instance, DoubleCheck.lazy(lazyDaoProvider));
    InjectionUtil.injectDatabase(instance, DoubleCheck.lazy(databaseProvider));
    InjectionUtil.injectClock(instance, DoubleCheck.lazy(listenerProvider));
    return instance;
  }

  /**
   * This is the static entry point, and its argument order must match the private constructor.
   */
  public static ServiceFactory create(Provider<ConfigProvider3> configProvider,
      Provider<DeviceInfoSource> schedulerProvider, Provider<Context> contextProvider,
      Provider<LazyDaoProvider> lazyDaoProvider, Provider<DatabaseHelper2> databaseProvider,
      Provider<Clock> listenerProvider) {
    return new ServiceFactory(configProvider, schedulerProvider, contextProvider, lazyDaoProvider, databaseProvider, listenerProvider);
  }
}
