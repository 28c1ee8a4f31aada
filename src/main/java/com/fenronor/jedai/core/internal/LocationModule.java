package com.fenronor.jedai.core.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class LocationModule {
    @Provides
    @Singleton
    public final Executor provideExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    @Provides
    @Singleton
    public final TrackingEventListener provideTrackingEventListener(JobScheduler jobScheduler) {
        return jobScheduler;
    }
}
