package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairedProviderFactory implements Factory<ClusterTable> {
    private final Provider<Clusterer> firstProvider;
    private final Provider<DatabaseHelper2> secondProvider;

    private PairedProviderFactory(Provider<Clusterer> firstProvider, Provider<DatabaseHelper2> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static PairedProviderFactory create(Provider<Clusterer> firstProvider, Provider<DatabaseHelper2> secondProvider) {
        return new PairedProviderFactory(firstProvider, secondProvider);
    }

    @Override
    public final ClusterTable get() {
        return new ClusterTable(this.firstProvider.get(), this.secondProvider.get());
    }
}
