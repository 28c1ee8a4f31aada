/*
 * Dagger factory that builds a new SensorEventDispatcher2 on every get call, taking a Context2 and
 * a Handler from the two providers at that moment; any reuse of instances comes from how those
 * providers are scoped, not from this class.
 */
package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorEventDispatcherFactory implements Factory<SensorEventDispatcher2> {
	private final Provider<Context2> dependencyProvider;
	private final Provider<Handler> handlerProvider;

	private SensorEventDispatcherFactory(Provider<Context2> dependencyProvider, Provider<Handler> handlerProvider) {
		this.dependencyProvider = dependencyProvider;
		this.handlerProvider = handlerProvider;
	}

	public static SensorEventDispatcherFactory create(Provider<Context2> provider, Provider<Handler> provider2) {
		return new SensorEventDispatcherFactory(provider, provider2);
	}

	@Override // javax.inject.Provider
	public final SensorEventDispatcher2 get() {
		return new SensorEventDispatcher2(this.dependencyProvider.get(), this.handlerProvider.get());
	}
}
