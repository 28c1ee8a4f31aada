package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SingleProviderFactory implements Factory<Tracker> {
    private final Provider<DatabaseHelper> delegateProvider;

    private SingleProviderFactory(Provider<DatabaseHelper> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    public static SingleProviderFactory create(Provider<DatabaseHelper> delegateProvider) {
        return new SingleProviderFactory(delegateProvider);
    }

    @Override
    public final Tracker get() {
        return new Tracker(this.delegateProvider.get());
    }
}
