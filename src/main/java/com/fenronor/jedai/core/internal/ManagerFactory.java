package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerFactory implements Factory<LocationPreferences> {
    private final Provider<Context> context;

    private final Provider<ConfigProvider3> settings;

    private ManagerFactory(Provider<Context> context,
                           Provider<ConfigProvider3> settings) {
        this.context = context;
        this.settings = settings;
    }

    public static ManagerFactory create(Provider<Context> context,
                                        Provider<ConfigProvider3> settings) {
        return new ManagerFactory(context, settings);
    }

    @Override
    public final LocationPreferences get() {
        Context appContext = context.get();
        settings.get();
        return new LocationPreferences(appContext);
    }
}
