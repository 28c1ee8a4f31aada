/*
 * Creates a ContextHolder2 from the Context its provider supplies; the provider is read again on
 * every get() call, so each call yields a new holder, while create only wraps the provider.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<ContextHolder2> {
    private final Provider<Context> contextProvider;

    private ContextServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(Provider<Context> contextProvider) {
        return new ContextServiceFactory(contextProvider);
    }

    @Override
    public final ContextHolder2 get() {
        return new ContextHolder2(this.contextProvider.get());
    }
}
