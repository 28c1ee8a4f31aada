package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class PermissionModule {
    @Provides
    @Singleton
    public final PermissionChecker providePermissionChecker(CrashReporter crashReporter) {
        return new PermissionChecker() {
        };
    }
}
