/*
 * Dagger module binding PreferencesOpener to one ConfigProvider3, which opens preferences files in
 * private mode.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ConfigModule2 {
    @Provides
    @Singleton
    public final PreferencesOpener provideConfig() {
        return new ConfigProvider3();
    }
}
