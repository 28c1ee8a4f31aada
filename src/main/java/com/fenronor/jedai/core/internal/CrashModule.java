/*
 * Dagger module that binds AlarmScheduler to a single KeyHolder for the component.
 */
package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class CrashModule {
    @Provides
    @Singleton
    public final AlarmScheduler provideAlarmScheduler(SessionSource sessionSource) {
        return new KeyHolder();
    }
}
