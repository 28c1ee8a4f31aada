/*
 * Dagger factory that builds a new EventDispatcher on every get() call, reading one Context2 and
 * one Handler from its two providers at that moment; create() only stores the providers, so
 * nothing is resolved or cached until get() runs.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DispatcherFactory implements Factory<EventDispatcher> {
  private final Provider<Context2> dependencyProvider;
  private final Provider<Handler> handlerProvider;

  private DispatcherFactory(Provider<Context2> dependencyProvider, Provider<Handler> handlerProvider) {
    this.dependencyProvider = dependencyProvider;
    this.handlerProvider = handlerProvider;
  }

  public static DispatcherFactory create(Provider<Context2> dependencyProvider, Provider<Handler> handlerProvider) {
    DispatcherFactory instance = new DispatcherFactory(dependencyProvider, handlerProvider);

    return instance;
  }

  @Override
  public final EventDispatcher get() {
    EventDispatcher instance = new EventDispatcher(dependencyProvider.get(), handlerProvider.get());

    return instance;
  }
}
