package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.Lazy;

/** Members injector of {@link VersionMigrator}. */
final class InjectionUtil {
    private InjectionUtil() {
    }

    static void injectConfig(VersionMigrator instance, ConfigProvider3 preferenceKeys) {
        instance.preferenceKeys = preferenceKeys;
    }

    static void injectDeviceInfoSource(VersionMigrator instance, DeviceInfoSource appConfig) {
        instance.appConfig = appConfig;
    }

    static void injectContext(VersionMigrator instance, Context context) {
        instance.context = context;
    }

    static void injectLazyDao(VersionMigrator instance, Lazy<LazyDaoProvider> syncScheduler) {
        instance.syncSchedulerLazy = syncScheduler;
    }

    static void injectDatabase(VersionMigrator instance, Lazy<DatabaseHelper2> databaseHelper) {
        instance.databaseHelperLazy = databaseHelper;
    }

    static void injectClock(VersionMigrator instance, Lazy<Clock> clock) {
        instance.sessionInfoLazy = clock;
    }
}
