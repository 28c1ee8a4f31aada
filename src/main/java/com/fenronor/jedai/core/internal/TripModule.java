package com.fenronor.jedai.core.internal;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class TripModule {
    @Provides
    @Singleton
    public final TripStore provideTripStore(SqliteTripStore tripStore) {
        return tripStore;
    }
}
