package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class HttpModule {
    @Provides
    @Singleton
    public final ClockSource provideClockSource(ReportSpecHolder holder) {
        return holder;
    }
}
