/*
 * Dagger factory that builds a new HandlerDispatcher on every get() call, reading one Context2 and
 * one Handler from its two providers at that moment; create() only stores the providers, so
 * nothing is resolved or cached until get() runs.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandlerDispatcherFactory implements Factory<HandlerDispatcher> {
  private final Provider<Context2> dependencyProvider;
  private final Provider<Handler> handlerProvider;

  private HandlerDispatcherFactory(Provider<Context2> dependencyProvider, Provider<Handler> handlerProvider) {
    this.dependencyProvider = dependencyProvider;
    this.handlerProvider = handlerProvider;
  }

  public static HandlerDispatcherFactory create(Provider<Context2> dependencyProvider, Provider<Handler> handlerProvider) {
    HandlerDispatcherFactory instance = new HandlerDispatcherFactory(dependencyProvider, handlerProvider);

    return instance;
  }

  @Override
  public final HandlerDispatcher get() {
    HandlerDispatcher instance = new HandlerDispatcher(dependencyProvider.get(), handlerProvider.get());

    return instance;
  }
}
