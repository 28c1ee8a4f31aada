package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.os.Handler;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.core.reporter.ReportIDCreator;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {
        SingletonBindingModule.class,
        AppModule.class,
        ActivityModule.class,
        ProcessModule.class,
        TripModule.class,
        CrashModule.class,
        PowerModule.class,
        ServiceModule2.class,
        SingletonProvidesModule.class,
        SystemServicesModule.class,
        ConfigModule.class,
        ConfigComponent.class,
        ReportModule.class,
        ReportModule2.class,
        PermissionModule.class,
        ClockModule.class,
        HttpModule.class,
        LocationModule.class,
        ConfigModule2.class,
        BatteryModule.class,
        StorageModule.class})

public interface AppComponent {
    SensorManager2 getSensorManager();

    ActivityRecognizer getActivityRecognizer();

    ReportSpecImpl getLocationProvider();

    PermissionChecker getPermissionChecker();

    ReportIDCreator getReportIdCreator();

    NetworkMonitor getNetworkMonitor();

    CrashReporter getTimeProvider();

    ClockSource getClockSource();

    ReportScheduler getDataCollector();

    ContextHolder getReportSender();

    LazyDaoProvider getTripRecorder();

    BatteryMonitor getBatteryMonitor();

    Clock getTaskExecutor();

    DevTools getDevTools();

    PoiStore getSyncScheduler();

    DataStore getEventBus();

    DeviceInfo getGeofenceClient();

    DeviceInfoSource getDeviceInfo();

    HistoryExporter getStorage();

    EventSink getSessionManager();

    StringDecoder getPreferences();

    Binding getPowerMonitor();

    DatabaseHelper2 getConfigHolder();

    VersionMigrator getConnectivityWatcher();

    void registerReceiver(TransitionBroadcastReceiver receiver);

    UploadManager getUploadManager();

    TrackingEventListener getShutdownHandler();

    TripStore getTripStore();

    AlarmScheduler getAlarmScheduler();

    ConfigCache getConfigCache();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder context(Context context);

        @BindsInstance
        Builder eventRegistry(EventConfigHolder eventConfigHolder);

        @BindsInstance
        Builder handler(@Named("main") Handler handler);

        @BindsInstance
        Builder reportSettings(ReportSettings reportSettings);

        AppComponent build();
    }
}
