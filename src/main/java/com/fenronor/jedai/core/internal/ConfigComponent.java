/*
 * Dagger module supplying two singletons: an anonymous CallbackHolder with no overrides, and the
 * SessionProvider bound as the EventSink.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ConfigComponent {
    @Provides
    @Singleton
    public final CallbackHolder provideCallbackHolder() {
        return new CallbackHolder() {
        };
    }

    @Provides
    @Singleton
    public final EventSink provideEventSink(SessionProvider sessionProvider) {
        return sessionProvider;
    }
}
