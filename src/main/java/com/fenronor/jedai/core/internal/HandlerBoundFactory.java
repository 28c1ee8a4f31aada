package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandlerBoundFactory implements Factory<SensorSource> {
    private final Provider<Context2> contextProvider;
    private final Provider<Handler> handlerProvider;

    private HandlerBoundFactory(Provider<Context2> contextProvider, Provider<Handler> handlerProvider) {
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final SensorSource get() {
        return new SensorSource((Context2)this.contextProvider.get(), (Handler)this.handlerProvider.get());
    }

    public static HandlerBoundFactory create(Provider<Context2> contextProvider, Provider<Handler> handlerProvider) {
        return new HandlerBoundFactory(contextProvider, handlerProvider);
    }
}
