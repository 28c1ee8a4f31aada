/*
 * Builds a SensorHolder from an Android SensorManager and a SensorEventDispatcher2. Both are read
 * from their providers on every get() call, so each call yields a new holder, and whether the
 * parts are shared depends on their own providers.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorServiceFactory implements Factory<SensorHolder> {
    private final Provider<SensorManager> sensorManagerProvider;
    private final Provider<SensorEventDispatcher2> sensorProviderSource;

    /**
     * The first parameter is stored in sensorManagerProvider whatever its name; create passes its
     * two arguments through in the same order.
     */
    private SensorServiceFactory(Provider<SensorManager> eventSourceProvider,
                                 Provider<SensorEventDispatcher2> sensorProviderSource) {
        this.sensorManagerProvider = eventSourceProvider;
        this.sensorProviderSource = sensorProviderSource;
    }

    public static SensorServiceFactory create(Provider<SensorManager> eventSourceProvider,
                                              Provider<SensorEventDispatcher2> sensorProviderSource) {
        return new SensorServiceFactory(eventSourceProvider,sensorProviderSource);
    }

    @Override
    public SensorHolder get() {
        // The manager goes first and the dispatcher second, matching the SensorHolder constructor;
        // their types differ, so a swap would not compile.
        return new SensorHolder(this.sensorManagerProvider.get(), this.sensorProviderSource.get());
    }
}
