/*
 * Dagger module that provides a single shared DatabaseHelper and a single ActivityRecognizer, both
 * built from the Context. The recognizer opens its preferences through ConfigProvider3.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class BatteryModule {
    @Provides
    @Singleton
    public final DatabaseHelper provideDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Provides
    @Singleton
    public final ActivityRecognizer provideActivityRecognizer(Context context, ConfigProvider3 preferencesOpener) {
        return new ActivityRecognizer(context, preferencesOpener);
    }
}
