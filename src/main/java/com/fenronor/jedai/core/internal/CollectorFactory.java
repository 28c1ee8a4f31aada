package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectorFactory implements Factory<Collector> {
  private final Provider<ConfigProvider> configProvider;
  private final Provider<HandlerDispatcher> sensorProvider;
  private final Provider<IdentitySelector> identityProvider;

  private CollectorFactory(Provider<ConfigProvider> configProvider, Provider<HandlerDispatcher> sensorProvider, Provider<IdentitySelector> identityProvider) {
    super();
    this.configProvider = configProvider;
    this.sensorProvider = sensorProvider;
    this.identityProvider = identityProvider;
  }

  public static CollectorFactory create(Provider<ConfigProvider> configProvider, Provider<HandlerDispatcher> sensorProvider, Provider<IdentitySelector> identityProvider) {
    return new CollectorFactory(configProvider, sensorProvider, identityProvider);
  }

  @Override
  public Collector get() {
    return new Collector(this.configProvider.get(), this.sensorProvider.get(), this.identityProvider.get());
  }
}
