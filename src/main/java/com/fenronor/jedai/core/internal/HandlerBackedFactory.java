package com.fenronor.jedai.core.internal;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HandlerBackedFactory implements Factory<Clock2> {
    private final Provider<Context2> sourceProvider;
    private final Provider<Handler> handlerProvider;

    private HandlerBackedFactory(Provider<Context2> sourceProvider, Provider<Handler> handlerProvider) {
        this.sourceProvider = sourceProvider;
        this.handlerProvider = handlerProvider;
    }

    public static HandlerBackedFactory create(Provider<Context2> sourceProvider, Provider<Handler> handlerProvider) {
        return new HandlerBackedFactory(sourceProvider, handlerProvider);
    }

    @Override
    public final Clock2 get() {
        return new Clock2(this.sourceProvider.get(), this.handlerProvider.get());
    }
}
