package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.core.reporter.ReportIDCreator;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Dependency graph for the core. The constructor wires every field once, and the public methods
 * only call get() on those fields. Providers wrapped in DoubleCheck hand out one instance per
 * component, so two components built from two builders share none of those instances.
 */
public final class DaggerCoreComponent implements AppComponent {
    private Provider<Handler> handler;
    private Provider<BatteryMonitor> batteryMonitorProvider;
    private Provider<CallbackHolder> callbackHolderProvider;
    private Provider<SystemTimeSource> appProvider;
    private Provider<SessionInfo> reportsProvider;
    private Provider<Repository> repositoryProvider;
    private Provider<DeviceInfoSource> deviceInfoSourceProvider;
    private Provider<Context> context;
    private Provider<DatabaseHelper> contextHolder;
    private Provider<LogRecordStore> logRecordStoreProvider;
    private Provider<PreferenceKeys> preferenceKeysProvider;
    private Provider<ActivityRecognizer> activityRecognizerProvider;
    private Provider<ReportManager> reportManagerProvider;
    private Provider<ReportPreferences> reportPreferencesProvider;
    private Provider<Tracker> trackerProvider;
    private Provider<Reader2> readerProvider;
    private Provider<Executor> executor;
    private Provider<Hub> hubProvider;
    private Provider<Model> modelProvider;
    private Provider<ContextHolder> holderProvider;
    private Provider<SessionProvider> sessionHolderProvider;
    private Provider<EventSink> eventSinkProvider;
    private Provider<JobScheduler> jobSchedulerProvider;
    private Provider<TrackingEventListener> trackingListenerProvider;
    private Provider<ReportScheduler2> reportScheduler2Provider;
    private Provider<ReportScheduler> reportSchedulerProvider;
    private Provider<PreferencesOpener> cacheProvider;
    private Provider<ReportIDCreator> reportIdCreator;
    private Provider<CrashReporter> transitionProvider;
    private Provider<HandlerThread> handlerThread;
    private Provider<Handler> backgroundHandler;
    private Provider<LocationManager> locationManager;
    private Provider<Context2> threadLocalProvider;
    private Provider<Listener> listenerProvider;
    private Provider<LocationTracker> locationTrackerProvider;
    private Provider<Collector> collectorProvider;
    private Provider<ReportTracker> reportTrackerProvider;
    private Provider<PairedSource> pairedProvider;
    private Provider<Collector> collectorProvider2;
    private Provider<LocationHub> locationHubProvider;
    private Provider<LocationSource> locationSourceProvider;
    private Provider<Collector> collectorProvider3;
    private Provider<EventBus> eventBusProvider;
    private Provider<Service> serviceProvider;
    private Provider<Collector> collectorProvider4;
    private Provider<SensorManager> sensorManager;
    private Provider<SensorEventDispatcher2> sensorEventDispatcherProvider;
    private Provider<SensorRegistry> sensorRegistryProvider;
    private Provider<Collector> collectorProvider5;
    private Provider<Sensor2> sensor2Provider;
    private Provider<ConfigProvider> configProviderProvider;
    private Provider<Collector> collectorProvider6;
    private Provider<EventDispatcher> eventDispatcherProvider;
    private Provider<ClusterSource> clustererProvider;
    private Provider<Collector> collectorProvider7;
    private Provider<Clock2> clock2Provider;
    private Provider<ConfigStore> configStoreProvider;
    private Provider<Collector> collectorProvider8;
    private Provider<SensorSource> sensorSourceProvider;
    private Provider<SensorBase2> sensorBaseProvider;
    private Provider<Collector> collectorProvider9;
    private Provider<ReceiverRegistry> receiverRegistryProvider;
    private Provider<StepCounterSensor> stepCounterProvider;
    private Provider<Collector> collectorProvider10;
    private Provider<InjectableService> injectableServiceProvider;
    private Provider<LocationService> locationServiceProvider;
    private Provider<SessionSource> sessionSourceProvider;
    private Provider<AlarmScheduler> alarmSchedulerProvider;
    private Provider<DataStore> dataStoreProvider;
    private Provider<FileHelper> fileHelperProvider;
    private Provider<StringDecoder> stringDecoderProvider;
    private Provider<SdkCore> sdkCoreProvider;
    private Provider<ReportProcessor> reportProcessorProvider;
    private Provider<ReportSource> reportSourceProvider;
    private Provider<ReportSettings> reportSettingsProvider;
    private Provider<ReportSpecHolder> reportSpecProvider;
    private Provider<ClockSource> clockSourceProvider;
    private Provider<DatabaseHelper2> databaseHelper2Provider;
    private Provider<DeviceInfo> sessionProvider;
    private Provider<PoiStore> notificationProvider;
    private Provider<ReportingService> reportingServiceProvider;
    private Provider<HistoryExporter> historyExporterProvider;
    private Provider<ConfigSource> configSourceProvider;
    private Provider<EventSource> eventSourceProvider;
    private Provider<ReportSender> reportSenderProvider;
    private Provider<PermissionChecker> permissionCheckerProvider;
    private Provider<Gateway> gatewayProvider;
    private Provider<ListenerBinder> listenerBinderProvider;
    private Provider<DefaultHelper> defaultHelperProvider;
    private Provider<Dispatcher> dispatcherProvider;
    private Provider<Broadcast> broadcastProvider;
    private Provider<SyncScheduler> syncSchedulerProvider;
    private Provider<EventConfigHolder> eventConfigHolderProvider;
    private Provider<Upload> uploadProvider;
    private Provider<UploadManager> uploadManagerProvider;
    private Provider<LocationPreferences> locationPreferencesProvider;
    private Provider<Store> storeProvider;
    private Provider<Dao> daoProvider;
    private Provider<ClusterStore> clustererSourceProvider;
    private Provider<ClusterLoader> clusterLoaderProvider;
    private Provider<ReportGenerator> reportGeneratorProvider;
    private Provider<NetworkMonitor> networkMonitorProvider;
    private Provider<SensorManager2> sensorManager2Provider;
    private Provider<DevTools> devTools;
    private Provider<VersionMigrator> preferencesProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<LastLocationTracker> lastLocationTrackerProvider;
    private Provider<ConfigProvider2> configProvider2Provider;
    private Provider<DeviceMonitor> scheduleProvider;
    private Provider<Service2> jobProvider;
    private Provider<PrefsFactory> prefsFactoryProvider;
    private Provider<ReportSpec> reportSpecSourceProvider;
    private Provider<LocationProvider> locationProvider;
    private Provider<SqliteTripStore> tripStoreProvider;
    private Provider<TripStore> tripStoreSourceProvider;
    private Provider<ActivityHistoryStore> activityHistoryProvider;
    private Provider<ConfigCache> transitionReceiverProvider;
    private Provider<ProviderImpl> providerImplProvider;
    private Provider<Binding> sharedPrefsProvider;

    /**
     * Wires every provider in dependency order. Each create call captures the field values as they
     * are at that moment. A provider must therefore be assigned before any line that passes it on.
     * If a line moves above the assignment of one of its inputs, it captures null, and the failure
     * only shows on a later get(). DoubleCheck defers each wrapped object's creation until its
     * first get().
     */
    private DaggerCoreComponent(ConfigComponent configComponent, Component2 component2, AppModule appModule, BatteryModule batteryModule, SystemServicesModule systemServicesModule, ConfigModule configModule, LocationModule locationModule, ServiceModule2 serviceModule2, ConfigModule2 configModule2, HttpModule httpModule, CrashModule crashModule, PermissionModule permissionModule, ClockModule clockModule, ProcessModule processModule, PowerModule powerModule, ActivityModule activityModule, SingletonProvidesModule singletonProvidesModule, ReportModule reportModule, TripModule tripModule, ReportModule2 reportModule2, SingletonBindingModule singletonBindingModule, Context context, Handler handler, EventConfigHolder eventConfigHolder, ReportSettings reportSettings) {
        // The caller's Handler is wrapped as a fixed instance. Many providers below take this
        // Handler, which is separate from backgroundHandler, the one built from handlerThread.
        this.handler = InstanceFactory.create(handler);
        // DoubleCheck memoizes. The first get() builds the object, and every later get() from any
        // thread returns that same object. This holds for every DoubleCheck.provider line below.
        this.batteryMonitorProvider = DoubleCheck.provider(BatteryMonitorFactory.create(this.handler));
        this.callbackHolderProvider = DoubleCheck.provider(ConfigFactory2.create(configComponent));
        this.appProvider = DoubleCheck.provider(TaskFactory.create());
        this.reportsProvider = DoubleCheck.provider(ModuleProvidesFactory.create(component2, this.appProvider));
        this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create());
        this.deviceInfoSourceProvider = DoubleCheck.provider(StorageFactory.create(component2, this.repositoryProvider));
        // Must stay above the first factory that captures context.
        this.context = InstanceFactory.create(context);
        this.contextHolder = DoubleCheck.provider(StoreFactory.create(batteryModule, this.context));
        this.logRecordStoreProvider = DoubleCheck.provider(ModuleFactory.create(appModule, this.contextHolder));
        this.preferenceKeysProvider = DoubleCheck.provider(ClockFactory.create());
        this.activityRecognizerProvider = DoubleCheck.provider(BatteryStoreFactory.create(batteryModule, this.context, this.preferenceKeysProvider));
        this.reportManagerProvider = DoubleCheck.provider(AppProviderFactory.create(appModule));
        this.reportPreferencesProvider = DoubleCheck.provider(ContextServiceFactory.create(this.context, this.preferenceKeysProvider));
        this.trackerProvider = DoubleCheck.provider(SingleProviderFactory.create(this.contextHolder));
        // Not wrapped in DoubleCheck, so this provider is not memoized here and each get() goes
        // back to ReaderFactory. The same holds for executor, hubProvider and the other bare
        // create calls below.
        this.readerProvider = ReaderFactory.create(this.context, this.deviceInfoSourceProvider);
        this.executor = ModuleProviderFactory.create(locationModule);
        // hubProvider is not memoized, but jobSchedulerProvider, its consumer, is. The hub is
        // therefore requested when that scheduler is first built.
        this.hubProvider = ReportSourceFactory.create(this.reportsProvider, this.trackerProvider, this.readerProvider, this.executor, this.batteryMonitorProvider);
        this.modelProvider = DoubleCheck.provider(ScheduleFactory.create());
        this.holderProvider = DoubleCheck.provider(HubFactory.create(serviceModule2, this.context, this.preferenceKeysProvider, this.reportsProvider));
        this.sessionHolderProvider = DoubleCheck.provider(ThreadFactory.create(this.modelProvider, this.handler, this.holderProvider, this.batteryMonitorProvider));
        // The clusterer, the config store, the step counter and the schedule store all take this
        // provider, so they share one EventSink.
        this.eventSinkProvider = DoubleCheck.provider(ProvidesFactory.create(configComponent, this.sessionHolderProvider));
        this.jobSchedulerProvider = DoubleCheck.provider(ProcessorFactory2.create(this.reportsProvider, this.trackerProvider, this.hubProvider, this.eventSinkProvider));
        this.trackingListenerProvider = DoubleCheck.provider(SensorModuleFactory.create(locationModule, this.jobSchedulerProvider));
        this.reportScheduler2Provider = DoubleCheck.provider(EventFactory.create(this.reportManagerProvider, this.reportPreferencesProvider, this.trackingListenerProvider, this.holderProvider, this.reportsProvider, this.logRecordStoreProvider));
        this.reportSchedulerProvider = DoubleCheck.provider(ScannerProvider.create(configModule, this.reportScheduler2Provider));
        this.cacheProvider = DoubleCheck.provider(ReportConfigFactory.create(configModule2));
        this.reportIdCreator = DoubleCheck.provider(ReportFactory2.create(configModule, this.context, this.cacheProvider, this.deviceInfoSourceProvider));
        this.transitionProvider = DoubleCheck.provider(TripFactory.create(this.reportSchedulerProvider, this.context, this.reportIdCreator, this.deviceInfoSourceProvider));
        this.handlerThread = DoubleCheck.provider(HandlerThreadFactory.create(systemServicesModule));
        // Built from the single memoized HandlerThread, so every consumer of backgroundHandler
        // shares that one HandlerThread.
        this.backgroundHandler = DoubleCheck.provider(HandlerFactory.create(systemServicesModule, this.handlerThread));
        this.locationManager = DoubleCheck.provider(LocationFactory.create(systemServicesModule, this.context));
        // This one instance is passed, together with the caller's handler, to every hub and
        // dispatcher provider below.
        this.threadLocalProvider = DoubleCheck.provider(ObjectFactory.getInstance());
        this.listenerProvider = DoubleCheck.provider(HandlerWrapperFactory.create(this.threadLocalProvider, this.handler));
        // Not memoized. Its only consumer in this graph is the memoized collectorProvider, so it
        // is requested when that collector is first built.
        this.locationTrackerProvider = LocationTrackerFactory.create(this.context, this.locationManager, this.listenerProvider, this.deviceInfoSourceProvider, this.backgroundHandler);
        // Each collector receives the same memoized listener instance that its tracker was built
        // with. ExecutorFactory.create() is called inline, so each collector gets its own provider
        // object for that argument rather than a shared field.
        this.collectorProvider = DoubleCheck.provider(CollectorProvider.create(this.locationTrackerProvider, this.listenerProvider, ExecutorFactory.create()));
        this.reportTrackerProvider = DoubleCheck.provider(SessionFactory.create(systemServicesModule, this.threadLocalProvider, this.handler));
        // Same pattern as the location tracker: unmemoized source, memoized hub and collector,
        // shared locationManager and backgroundHandler.
        this.pairedProvider = ReportServiceFactory.create(this.context, this.locationManager, this.reportTrackerProvider, this.deviceInfoSourceProvider, this.backgroundHandler);
        this.collectorProvider2 = DoubleCheck.provider(ServiceFactory6.create(this.pairedProvider, this.reportTrackerProvider, ExecutorFactory.create()));
        this.locationHubProvider = DoubleCheck.provider(HistoryFactory.create(this.threadLocalProvider, this.handler));
        this.locationSourceProvider = LogFactory.create(this.context, this.locationManager, this.locationHubProvider, this.deviceInfoSourceProvider, this.backgroundHandler);
        this.collectorProvider3 = DoubleCheck.provider(ConfigHolderFactory.create(this.locationSourceProvider, this.locationHubProvider, ExecutorFactory.create()));
        this.eventBusProvider = DoubleCheck.provider(RequestFactory.create(this.threadLocalProvider, this.handler));
        this.serviceProvider = TimerFactory.create(this.context, this.locationManager, this.eventBusProvider);
        this.collectorProvider4 = DoubleCheck.provider(SchedulerFactory.create(this.serviceProvider, this.eventBusProvider, DefaultFactory.create()));
        // One memoized SensorManager is shared by every sensor-based source below.
        this.sensorManager = DoubleCheck.provider(SensorManagerFactory.create(systemServicesModule, this.context));
        this.sensorEventDispatcherProvider = DoubleCheck.provider(SensorEventDispatcherFactory.create(this.threadLocalProvider, this.handler));
        this.sensorRegistryProvider = SensorStreamFactory.create(this.sensorManager, this.sensorEventDispatcherProvider);
        this.collectorProvider5 = DoubleCheck.provider(ListenerFactory.create(this.sensorRegistryProvider, this.sensorEventDispatcherProvider, ListenerSourceFactory.create()));
        this.sensor2Provider = DoubleCheck.provider(HandlerDispatcherFactory.create(this.threadLocalProvider, this.handler));
        this.configProviderProvider = SensorCoordinator.create(this.sensorManager, this.sensor2Provider, this.backgroundHandler);
        this.collectorProvider6 = DoubleCheck.provider(CollectorFactory.create(this.configProviderProvider, this.sensor2Provider, DefaultFactory.create()));
        this.eventDispatcherProvider = DoubleCheck.provider(DispatcherFactory.create(this.threadLocalProvider, this.handler));
        this.clustererProvider = ClustererFactory.create(this.context, this.locationManager, this.eventDispatcherProvider, this.eventSinkProvider, this.deviceInfoSourceProvider);
        // collectorProvider7 and collectorProvider8 are the only collectors not wrapped in
        // DoubleCheck. Each get() on them goes back to their binder instead of returning a cached
        // collector.
        this.collectorProvider7 = ProviderBinder.create(this.clustererProvider, this.eventDispatcherProvider, ExecutorFactory.create());
        this.clock2Provider = DoubleCheck.provider(HandlerBackedFactory.create(this.threadLocalProvider, this.handler));
        this.configStoreProvider = RepositoryFactory2.create(this.context, this.locationManager, this.clock2Provider, this.eventSinkProvider, this.deviceInfoSourceProvider);
        this.collectorProvider8 = ReportBinder.create(systemServicesModule, this.configStoreProvider, this.clock2Provider, ExecutorFactory.create());
        this.sensorSourceProvider = DoubleCheck.provider(ReportFactory3.create(this.threadLocalProvider, this.handler));
        this.sensorBaseProvider = DoubleCheck.provider(ReceiverFactory.create(this.sensorManager, this.sensorSourceProvider, this.backgroundHandler));
        this.collectorProvider9 = DoubleCheck.provider(ReceiverFactory2.create(this.sensorBaseProvider, this.sensorSourceProvider, DefaultFactory.create()));
        this.receiverRegistryProvider = DoubleCheck.provider(ClockProviderFactory.create(this.threadLocalProvider, this.handler));
        this.stepCounterProvider = DoubleCheck.provider(SensorListenerFactory.create(this.sensorManager, this.receiverRegistryProvider, this.backgroundHandler, this.eventSinkProvider));
        this.collectorProvider10 = DoubleCheck.provider(EventFactory2.create(this.stepCounterProvider, this.receiverRegistryProvider, DefaultFactory.create()));
        // All ten collectors, plus transitionProvider and backgroundHandler, go into one
        // aggregator. This provider is not memoized, and its only consumer is the memoized
        // locationServiceProvider, so the aggregator is requested when that service is first
        // built. A new collector needs its provider created above this line and passed here.
        this.injectableServiceProvider = ReportAggregator.create(this.transitionProvider, this.backgroundHandler, this.collectorProvider, this.collectorProvider2, this.collectorProvider3, this.collectorProvider4, this.collectorProvider5, this.collectorProvider6, this.collectorProvider7, this.collectorProvider8, this.collectorProvider9, this.collectorProvider10);
        this.locationServiceProvider = DoubleCheck.provider(ServiceProviderFactory.create(systemServicesModule, this.injectableServiceProvider));
        this.sessionSourceProvider = DoubleCheck.provider(ServiceSource.create());
        this.alarmSchedulerProvider = DoubleCheck.provider(ResultFactory.create(crashModule, this.sessionSourceProvider));
        this.dataStoreProvider = DoubleCheck.provider(ScannerFactory.create(this.context, this.deviceInfoSourceProvider, this.alarmSchedulerProvider, this.reportsProvider));
        this.fileHelperProvider = DoubleCheck.provider(FileHelperFactory.getInstance());
        this.stringDecoderProvider = DoubleCheck.provider(DeviceFactory.create(component2));
        this.sdkCoreProvider = DoubleCheck.provider(PermissionFactory.create(this.context, this.fileHelperProvider, ExecutorProvider.create(), this.stringDecoderProvider));
        this.reportProcessorProvider = DoubleCheck.provider(ProcessorFactory.create(this.reportsProvider, this.dataStoreProvider, this.threadLocalProvider, this.sdkCoreProvider, this.stringDecoderProvider));
        this.reportSourceProvider = ProcessorProvider.create(this.reportManagerProvider, this.reportProcessorProvider);
        // The caller's ReportSettings is wrapped just before its first consumer. It may move
        // earlier, but not below reportSpecProvider.
        this.reportSettingsProvider = InstanceFactory.create(reportSettings);
        this.reportSpecProvider = DoubleCheck.provider(ProcessorFactory4.create(this.reportSourceProvider, this.trackingListenerProvider, this.sdkCoreProvider, this.batteryMonitorProvider, this.reportSettingsProvider, this.stringDecoderProvider));
        this.clockSourceProvider = DoubleCheck.provider(ProcessorFactory5.create(httpModule, this.reportSpecProvider));
        this.databaseHelper2Provider = DoubleCheck.provider(DispatchFactory.create(this.context));
        // databaseHelper2Provider must exist before this line. Several stores below, including
        // notificationProvider and the report spec and trip stores, take the same memoized
        // instance.
        this.sessionProvider = DoubleCheck.provider(ReportingFactory.create(this.context, this.databaseHelper2Provider, this.locationServiceProvider, this.deviceInfoSourceProvider, this.holderProvider, this.reportsProvider));
        this.notificationProvider = DoubleCheck.provider(EngineFactory.create(this.databaseHelper2Provider));
        this.reportingServiceProvider = DoubleCheck.provider(ProviderFactory.create(configModule, this.context, this.cacheProvider));
        this.historyExporterProvider = DoubleCheck.provider(ReportFactory.create(configModule, this.context, this.deviceInfoSourceProvider, this.dataStoreProvider, this.reportsProvider, this.reportIdCreator, this.sessionProvider, this.databaseHelper2Provider, this.notificationProvider, this.reportingServiceProvider));
        this.configSourceProvider = DoubleCheck.provider(ConfigFactory.create(configModule, this.clockSourceProvider, this.historyExporterProvider));
        this.eventSourceProvider = DoubleCheck.provider(MirrorFactory.create(configModule, this.historyExporterProvider, this.clockSourceProvider));
        this.reportSenderProvider = DoubleCheck.provider(ComponentFactory.create(configModule, this.reportManagerProvider, this.configSourceProvider, this.eventSourceProvider));
        this.permissionCheckerProvider = DoubleCheck.provider(TransitionFactory.create(permissionModule, this.transitionProvider));
        this.gatewayProvider = DoubleCheck.provider(SingletonFactory.create());
        this.listenerBinderProvider = DoubleCheck.provider(ActivityFactory.create(this.context, this.deviceInfoSourceProvider, this.gatewayProvider, this.sdkCoreProvider, this.clockSourceProvider));
        this.defaultHelperProvider = DoubleCheck.provider(DefaultInstanceFactory.getInstance());
        this.dispatcherProvider = DoubleCheck.provider(ObjectFactory2.create());
        this.broadcastProvider = DoubleCheck.provider(AlarmFactory.create(this.context));
        this.syncSchedulerProvider = DoubleCheck.provider(ActivityFactory2.create(clockModule, this.listenerBinderProvider, this.defaultHelperProvider, this.dispatcherProvider, this.broadcastProvider, this.locationServiceProvider, this.reportsProvider));
        // The same placement rule applies to EventConfigHolder: it must stay above uploadProvider.
        this.eventConfigHolderProvider = InstanceFactory.create(eventConfigHolder);
        this.uploadProvider = DoubleCheck.provider(ConfigFactory3.create(ListenerProvider.create(), this.eventConfigHolderProvider, ConfigProviderFactory.create(), this.syncSchedulerProvider, this.reportsProvider, TargetFactory.getInstance()));
        this.uploadManagerProvider = DoubleCheck.provider(ServiceFactory4.create(processModule, this.uploadProvider));
        this.locationPreferencesProvider = DoubleCheck.provider(ManagerFactory.create(this.context, this.preferenceKeysProvider));
        this.storeProvider = DoubleCheck.provider(SessionFactory2.create(this.context, this.reportsProvider, this.eventSinkProvider, this.locationServiceProvider, this.sessionProvider, this.locationPreferencesProvider, this.syncSchedulerProvider, this.deviceInfoSourceProvider));
        this.daoProvider = DoubleCheck.provider(SessionFactory3.create(powerModule, this.storeProvider));
        this.clustererSourceProvider = DoubleCheck.provider(ProcessorFactory6.create());
        this.clusterLoaderProvider = DoubleCheck.provider(LocationFactory2.create(this.clustererSourceProvider, this.databaseHelper2Provider));
        this.reportGeneratorProvider = DoubleCheck.provider(PairedProviderFactory.create(this.clustererSourceProvider, this.databaseHelper2Provider));
        this.networkMonitorProvider = DoubleCheck.provider(ReceiverFactory3.create(activityModule, this.clustererSourceProvider, this.clusterLoaderProvider, this.reportGeneratorProvider));
        this.sensorManager2Provider = DoubleCheck.provider(ServiceFactory7.create(this.context, this.reportSenderProvider, this.uploadManagerProvider, this.notificationProvider, this.locationPreferencesProvider, this.daoProvider, this.clockSourceProvider, this.deviceInfoSourceProvider, this.networkMonitorProvider));
        this.devTools = DoubleCheck.provider(ContextFactory.create(component2, this.daoProvider, this.notificationProvider));
        this.preferencesProvider = DoubleCheck.provider(ServiceFactory.create(this.preferenceKeysProvider, this.deviceInfoSourceProvider, this.context, this.syncSchedulerProvider, this.databaseHelper2Provider, this.reportsProvider));
        this.preferenceStoreProvider = DoubleCheck.provider(ReportFactory4.create(reportModule, this.context, this.preferenceKeysProvider, this.sessionProvider));
        this.lastLocationTrackerProvider = DoubleCheck.provider(HandlerFactory2.create(reportModule, this.sessionProvider, this.reportsProvider, this.preferenceStoreProvider));
        this.configProvider2Provider = DoubleCheck.provider(SpecFactory.create(this.lastLocationTrackerProvider));
        this.scheduleProvider = DoubleCheck.provider(StoreFactory2.create(this.context, this.locationServiceProvider, this.deviceInfoSourceProvider, this.eventSinkProvider, this.configProvider2Provider, this.lastLocationTrackerProvider, this.transitionProvider, this.batteryMonitorProvider));
        this.jobProvider = DoubleCheck.provider(ServiceFactory3.create(singletonProvidesModule, this.scheduleProvider));
        this.prefsFactoryProvider = DoubleCheck.provider(ConfigFactory4.create(this.context, this.preferenceKeysProvider));
        this.reportSpecSourceProvider = DoubleCheck.provider(ReportSpecFactory.create(this.databaseHelper2Provider, this.reportsProvider));
        this.locationProvider = DoubleCheck.provider(ProvidedReportSpecFactory.create(reportModule2, this.reportSpecSourceProvider));
        this.tripStoreProvider = DoubleCheck.provider(ReportSpecFactory2.create(this.databaseHelper2Provider, this.locationProvider));
        this.tripStoreSourceProvider = DoubleCheck.provider(ReportSpecFactory3.create(tripModule, this.tripStoreProvider));
        this.activityHistoryProvider = DoubleCheck.provider(ReportSpecFactory4.create(this.databaseHelper2Provider, this.reportsProvider, this.prefsFactoryProvider, this.reportSenderProvider, this.sessionProvider, this.clockSourceProvider, this.tripStoreSourceProvider));
        // registerReceiver and getConfigCache both read this field, so they see the same
        // ConfigCache instance.
        this.transitionReceiverProvider = DoubleCheck.provider(ReportSpecFactory5.create(this.context, this.jobProvider, this.activityHistoryProvider, this.deviceInfoSourceProvider, this.uploadManagerProvider, this.batteryMonitorProvider, this.reportsProvider, this.sessionProvider, this.networkMonitorProvider));
        this.providerImplProvider = DoubleCheck.provider(BindingFactory.create(this.context));
        this.sharedPrefsProvider = DoubleCheck.provider(ServiceFactory2.create(singletonBindingModule, this.providerImplProvider));
    }

    /**
     * Entry point for callers. build() fails unless context, handler, event config and report
     * settings have all been set.
     */
    public static AppComponent.Builder builder() {
        return new DaggerCoreComponentBuilder();
    }

    /**
     * Passes the receiver and the memoized ConfigCache to ReceiverRegistrar. The first call here
     * or to getConfigCache builds that object and every memoized provider in its chain.
     */
    @Override
    public final void registerReceiver(TransitionBroadcastReceiver transitionBroadcastReceiver) {
        ReceiverRegistrar.register(transitionBroadcastReceiver, this.transitionReceiverProvider.get());
    }

    /**
     * Returns the same ConfigCache instance that registerReceiver passes on.
     */
    @Override
    public final ConfigCache getConfigCache() {
        return this.transitionReceiverProvider.get();
    }

    /**
     * Returns the memoized CrashReporter from transitionProvider. permissionCheckerProvider,
     * injectableServiceProvider and scheduleProvider were given that same provider.
     */
    @Override
    public final CrashReporter getTimeProvider() {
        return this.transitionProvider.get();
    }

    /**
     * The same ReportIDCreator instance is also given to the CrashReporter and the
     * HistoryExporter.
     */
    @Override
    public final ReportIDCreator getReportIdCreator() {
        return this.reportIdCreator.get();
    }

    @Override
    public final DeviceInfoSource getDeviceInfo() {
        return this.deviceInfoSourceProvider.get();
    }

    @Override
    public final ActivityRecognizer getActivityRecognizer() {
        return this.activityRecognizerProvider.get();
    }

    /**
     * Returns the DataStore that reportProcessorProvider and historyExporterProvider also receive.
     */
    @Override
    public final DataStore getEventBus() {
        return this.dataStoreProvider.get();
    }

    @Override
    public final LocationProvider getLocationProvider() {
        return this.locationProvider.get();
    }

    @Override
    public final TrackingEventListener getShutdownHandler() {
        return this.trackingListenerProvider.get();
    }

    /**
     * This StringDecoder instance is shared with sdkCoreProvider, reportProcessorProvider and
     * reportSpecProvider.
     */
    @Override
    public final StringDecoder getPreferences() {
        return this.stringDecoderProvider.get();
    }

    @Override
    public final Binding getPowerMonitor() {
        return this.sharedPrefsProvider.get();
    }

    @Override
    public final VersionMigrator getConnectivityWatcher() {
        return this.preferencesProvider.get();
    }

    @Override
    public final PermissionChecker getPermissionChecker() {
        return this.permissionCheckerProvider.get();
    }

    @Override
    public final EventSink getSessionManager() {
        return this.eventSinkProvider.get();
    }

    /**
     * The DeviceInfo from sessionProvider, shared with the preference, history, activity and store
     * providers that take it.
     */
    @Override
    public final DeviceInfo getGeofenceClient() {
        return this.sessionProvider.get();
    }

    @Override
    public final SessionInfo getTaskExecutor() {
        return this.reportsProvider.get();
    }

    @Override
    public final TripStore getTripStore() {
        return this.tripStoreSourceProvider.get();
    }

    @Override
    public final UploadManager getUploadManager() {
        return this.uploadManagerProvider.get();
    }

    /**
     * The same DatabaseHelper2 instance that the notification, cluster, report spec and trip
     * stores are built on.
     */
    @Override
    public final DatabaseHelper2 getClockSource() {
        return this.databaseHelper2Provider.get();
    }

    @Override
    public final AlarmScheduler getAlarmScheduler() {
        return this.alarmSchedulerProvider.get();
    }

    @Override
    public final HistoryExporter getStorage() {
        return this.historyExporterProvider.get();
    }

    @Override
    public final SyncScheduler getTripRecorder() {
        return this.syncSchedulerProvider.get();
    }

    @Override
    public final BatteryMonitor getBatteryMonitor() {
        return this.batteryMonitorProvider.get();
    }

    @Override
    public final ClockSource getConfigHolder() {
        return this.clockSourceProvider.get();
    }

    @Override
    public final PoiStore getSyncScheduler() {
        return this.notificationProvider.get();
    }

    @Override
    public final ContextHolder getReportSender() {
        return this.holderProvider.get();
    }

    @Override
    public final DevTools getDevTools() {
        return this.devTools.get();
    }

    @Override
    public final NetworkMonitor getNetworkMonitor() {
        return this.networkMonitorProvider.get();
    }

    @Override
    public final SensorManager2 getSensorManager() {
        return this.sensorManager2Provider.get();
    }

    @Override
    public final ReportScheduler getDataCollector() {
        return this.reportSchedulerProvider.get();
    }

    /**
     * Holds the four required values. The module fields have no setters here, so build() always
     * creates each module with its no-argument constructor.
     */
    static final class DaggerCoreComponentBuilder implements AppComponent.Builder {
        private ConfigComponent configComponent;
        private Component2 component2;
        private AppModule appModule;
        private BatteryModule batteryModule;
        private SystemServicesModule systemServicesModule;
        private ConfigModule configModule;
        private LocationModule locationModule;
        private ServiceModule2 serviceModule2;
        private ConfigModule2 configModule2;
        private HttpModule httpModule;
        private CrashModule crashModule;
        private PermissionModule permissionModule;
        private ClockModule clockModule;
        private ProcessModule processModule;
        private PowerModule powerModule;
        private ActivityModule activityModule;
        private SingletonProvidesModule singletonProvidesModule;
        private ReportModule reportModule;
        private TripModule tripModule;
        private ReportModule2 reportModule2;
        private SingletonBindingModule singletonBindingModule;
        private Context context;
        private Handler handler;
        private EventConfigHolder eventConfigHolder;
        private ReportSettings reportSettings;

        /**
         * Private, so instances come only from DaggerCoreComponent.builder().
         */
        private DaggerCoreComponentBuilder() {
        }

        /**
         * Rejects null at once through Preconditions.checkNotNull, so the error appears at this
         * call rather than in build(). A second call replaces the earlier value.
         */
        @Override
        public final AppComponent.Builder setContext(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        /**
         * Same null rule. This Handler becomes the fixed instance wrapped in handler.
         */
        @Override
        public final AppComponent.Builder setHandler(Handler handler) {
            this.handler = Preconditions.checkNotNull(handler);
            return this;
        }

        /**
         * Same null rule. The value is wrapped as eventConfigHolderProvider and reaches only
         * uploadProvider.
         */
        @Override
        public final AppComponent.Builder setConfig(EventConfigHolder eventConfigHolder) {
            this.eventConfigHolder = Preconditions.checkNotNull(eventConfigHolder);
            return this;
        }

        /**
         * Same null rule. The value is wrapped as reportSettingsProvider and reaches only
         * reportSpecProvider.
         */
        @Override
        public final AppComponent.Builder setModule(ReportSettings reportSettings) {
            this.reportSettings = Preconditions.checkNotNull(reportSettings);
            return this;
        }

        /**
         * Fills in default modules, then checks the required values in a fixed order: context,
         * handler, eventConfigHolder, reportSettings. Only the first missing one is named, so a
         * builder missing all four reports Context. Each call returns a new component with its own
         * memoized instances. A second build() on the same builder reuses the module objects
         * created by the first.
         */
        @Override
        public final AppComponent build() {
            if (this.configComponent == null) {
                this.configComponent = new ConfigComponent();
            }
            if (this.component2 == null) {
                this.component2 = new Component2();
            }
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            if (this.batteryModule == null) {
                this.batteryModule = new BatteryModule();
            }
            if (this.systemServicesModule == null) {
                this.systemServicesModule = new SystemServicesModule();
            }
            if (this.configModule == null) {
                this.configModule = new ConfigModule();
            }
            if (this.locationModule == null) {
                this.locationModule = new LocationModule();
            }
            if (this.serviceModule2 == null) {
                this.serviceModule2 = new ServiceModule2();
            }
            if (this.configModule2 == null) {
                this.configModule2 = new ConfigModule2();
            }
            if (this.httpModule == null) {
                this.httpModule = new HttpModule();
            }
            if (this.crashModule == null) {
                this.crashModule = new CrashModule();
            }
            if (this.permissionModule == null) {
                this.permissionModule = new PermissionModule();
            }
            if (this.clockModule == null) {
                this.clockModule = new ClockModule();
            }
            if (this.processModule == null) {
                this.processModule = new ProcessModule();
            }
            if (this.powerModule == null) {
                this.powerModule = new PowerModule();
            }
            if (this.activityModule == null) {
                this.activityModule = new ActivityModule();
            }
            if (this.singletonProvidesModule == null) {
                this.singletonProvidesModule = new SingletonProvidesModule();
            }
            if (this.reportModule == null) {
                this.reportModule = new ReportModule();
            }
            if (this.tripModule == null) {
                this.tripModule = new TripModule();
            }
            if (this.reportModule2 == null) {
                this.reportModule2 = new ReportModule2();
            }
            if (this.singletonBindingModule == null) {
                this.singletonBindingModule = new SingletonBindingModule();
            }
            // The message uses the canonical class name, for example "android.content.Context must
            // be set".
            if (this.context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            } else if (this.handler == null) {
                throw new IllegalStateException(Handler.class.getCanonicalName() + " must be set");
            } else if (this.eventConfigHolder == null) {
                throw new IllegalStateException(EventConfigHolder.class.getCanonicalName() + " must be set");
            } else if (this.reportSettings != null) {
                return new DaggerCoreComponent(this.configComponent, this.component2, this.appModule, this.batteryModule, this.systemServicesModule, this.configModule, this.locationModule, this.serviceModule2, this.configModule2, this.httpModule, this.crashModule, this.permissionModule, this.clockModule, this.processModule, this.powerModule, this.activityModule, this.singletonProvidesModule, this.reportModule, this.tripModule, this.reportModule2, this.singletonBindingModule, this.context, this.handler, this.eventConfigHolder, this.reportSettings);
            } else {
                throw new IllegalStateException(ReportSettings.class.getCanonicalName() + " must be set");
            }
        }
    }
}
