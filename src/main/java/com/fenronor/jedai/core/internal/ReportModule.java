/*
 * Dagger module that supplies one PreferenceStore and one LastLocationTracker per component; the
 * tracker is built with that same store instance.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ReportModule {
    @Provides
    @Singleton
    public final PreferenceStore providePreferenceStore(Context context, ConfigProvider3 preferencesOpener, DeviceInfo deviceInfo) {
        return new PreferenceStore(context, preferencesOpener, deviceInfo);
    }

    @Provides
    @Singleton
    public final LastLocationTracker provideLastLocationTracker(DeviceInfo deviceInfo, Clock clock, PreferenceStore preferenceStore) {
        return new LastLocationTracker(deviceInfo, clock, preferenceStore);
    }
}
