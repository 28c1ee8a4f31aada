package com.fenronor.jedai.core.internal;

import android.app.AlarmManager;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ServiceModule2 {

    @Provides
    @Singleton
    public final ContextHolder provideService(Context appContext, ConfigProvider3 configProvider,  Clock clock) {
        return new LocationServiceImpl(appContext, configProvider, clock);
    }

    @Provides
    @Singleton
    public final AlarmManager provideAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
