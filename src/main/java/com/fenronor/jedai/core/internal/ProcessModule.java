package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ProcessModule {
    @Provides
    @Singleton
    public final UploadManager provideUploadManager(StatsSyncer statsSyncer) {
        return statsSyncer;
    }
}
