/*
 * Dagger module that satisfies CachedBinding by returning the injected BindingSource, kept once
 * per component.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class PowerModule {

    @Provides
    @Singleton
    public final CachedBinding provideBinding(BindingSource binder) {
        return binder;
    }
}
