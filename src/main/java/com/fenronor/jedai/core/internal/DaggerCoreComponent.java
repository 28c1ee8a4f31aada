/*
 * Builds and holds the core object graph behind the AppComponent interface. The nested builder
 * takes four required instances (Context, Handler, EventConfigHolder, ReportSettings),
 * default-constructs all of its modules and hands everything to the private constructor. The
 * constructor wires one Provider field per dependency. Most are wrapped in DoubleCheck, so the
 * first get() builds the object and later calls return that same object. A few are plain lambdas
 * that build a new object on every get(). The public getters and registerReceiver each pull a
 * single provider, so an object and whatever it depends on are created on first request rather
 * than at construction.
 */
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
 * Callers reach this class only through builder(), because the constructor is private and only
 * DaggerCoreComponentBuilder.build() calls it.
 */
public final class DaggerCoreComponent implements AppComponent {
    /**
     * Wraps the Handler given to the builder. BatteryMonitor, SessionProvider and every
     * handler-bound dispatcher in the constructor receive this handler, not the one built from
     * handlerThread.
     */
    private Provider<Handler> handler;
    private Provider<BatteryMonitor> batteryMonitorProvider;
    private Provider<CallbackHolder> callbackHolderProvider;
    private Provider<SystemTimeSource> appProvider;
    private Provider<Clock> reportsProvider;
    private Provider<Repository> repositoryProvider;
    private Provider<DeviceInfoSource> deviceInfoSourceProvider;
    private Provider<Context> context;
    private Provider<DatabaseHelper> contextHolder;
    private Provider<LogRecordStore> logRecordStoreProvider;
    private Provider<ConfigProvider3> preferenceKeysProvider;
    private Provider<ActivityRecognizer> activityRecognizerProvider;
    private Provider<ReportManager> reportManagerProvider;
    private Provider<ContextHolder2> reportPreferencesProvider;
    private Provider<Tracker> trackerProvider;
    private Provider<NetworkAvailabilityCheck> readerProvider;
    private Provider<Executor> executor;
    private Provider<TaskDispatcher> hubProvider;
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
    /**
     * Built by HandlerFactory from handlerThread. It is passed to the location and sensor sources
     * and to the ServiceMembersInjector, while the dispatchers those sources report to get the
     * builder-supplied handler.
     */
    private Provider<Handler> backgroundHandler;
    private Provider<LocationManager> locationManager;
    private Provider<Context2> threadLocalProvider;
    private Provider<Listener> listenerProvider;
    private Provider<LocationTracker> locationTrackerProvider;
    private Provider<Collector> collectorProvider;
    private Provider<ReportTracker> reportTrackerProvider;
    private Provider<LocationCollector> pairedProvider;
    private Provider<Collector> collectorProvider2;
    private Provider<LocationHub> locationHubProvider;
    private Provider<LocationSource> locationSourceProvider;
    private Provider<Collector> collectorProvider3;
    private Provider<EventBus> eventBusProvider;
    private Provider<Service> serviceProvider;
    private Provider<Collector> collectorProvider4;
    private Provider<SensorManager> sensorManager;
    private Provider<SensorEventDispatcher2> sensorEventDispatcherProvider;
    private Provider<SensorHolder> sensorRegistryProvider;
    private Provider<Collector> collectorProvider5;
    private Provider<HandlerDispatcher> sensor2Provider;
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
    private Provider<LazyDaoProvider> syncSchedulerProvider;
    private Provider<EventConfigHolder> eventConfigHolderProvider;
    private Provider<StatsSyncer> uploadProvider;
    private Provider<UploadManager> uploadManagerProvider;
    private Provider<LocationPreferences> locationPreferencesProvider;
    private Provider<BindingSource> storeProvider;
    private Provider<CachedBinding> daoProvider;
    private Provider<Clusterer> clustererSourceProvider;
    private Provider<ClusterTable> clusterLoaderProvider;
    /**
     * A second ClusterTable provider with its own DoubleCheck cache, separate from
     * clusterLoaderProvider. NetworkMonitor is given both.
     */
    private Provider<ClusterTable> reportGeneratorProvider;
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
    private Provider<ReportSpecImpl> locationProvider;
    private Provider<SqliteTripStore> tripStoreProvider;
    private Provider<TripStore> tripStoreSourceProvider;
    private Provider<ActivityHistoryStore> activityHistoryProvider;
    private Provider<ConfigCache> transitionReceiverProvider;
    private Provider<ProviderImpl> providerImplProvider;
    private Provider<Binding> sharedPrefsProvider;

    /**
     * Assignment order matters only for providers passed as arguments to a Factory.create(...)
     * call, because Java passes the field's current value at that moment. A field still null there
     * would be stored as null inside the factory. Lambdas read their fields when get() runs, so
     * they may refer to fields assigned later in this constructor.
     */
    private DaggerCoreComponent(ConfigComponent configComponent, StorageModule component2, AppModule appModule, BatteryModule batteryModule, SystemServicesModule systemServicesModule, ConfigModule configModule, LocationModule locationModule, ServiceModule2 serviceModule2, ConfigModule2 configModule2, HttpModule httpModule, CrashModule crashModule, PermissionModule permissionModule, ClockModule clockModule, ProcessModule processModule, PowerModule powerModule, ActivityModule activityModule, SingletonProvidesModule singletonProvidesModule, ReportModule reportModule, TripModule tripModule, ReportModule2 reportModule2, SingletonBindingModule singletonBindingModule, Context context, Handler handler, EventConfigHolder eventConfigHolder, ReportSettings reportSettings) {
        // InstanceFactory hands back the same Handler object on every get(). No copy is made and
        // nothing is created lazily.
        this.handler = InstanceFactory.create(handler);
        // DoubleCheck.provider memoizes: the lambda runs on the first get(), and the resulting
        // BatteryMonitor is returned on every later call. That single instance is then shared by
        // TaskDispatcher, SessionProvider, ReportSpecHolder, DeviceMonitor and ConfigCache.
        this.batteryMonitorProvider = DoubleCheck.provider(() -> new BatteryMonitor(this.handler.get()));
        this.callbackHolderProvider = DoubleCheck.provider(ConfigFactory2.create(configComponent));
        this.appProvider = DoubleCheck.provider(TaskFactory.create());
        // The Clock built here from StorageModule and appProvider is the most widely injected node
        // in the graph. TaskDispatcher, JobScheduler, ReportScheduler2, DataStore, the sync
        // scheduler, ActivityHistoryStore, ConfigCache and others all take this one memoized
        // instance.
        this.reportsProvider = DoubleCheck.provider(ModuleProvidesFactory.create(component2, this.appProvider));
        this.repositoryProvider = DoubleCheck.provider(() -> new Repository());
        this.deviceInfoSourceProvider = DoubleCheck.provider(StorageFactory.create(component2, this.repositoryProvider));
        this.context = InstanceFactory.create(context);
        this.contextHolder = DoubleCheck.provider(StoreFactory.create(batteryModule, this.context));
        this.logRecordStoreProvider = DoubleCheck.provider(() -> appModule.provideTracker(this.contextHolder.get()));
        this.preferenceKeysProvider = DoubleCheck.provider(() -> new ConfigProvider3());
        this.activityRecognizerProvider = DoubleCheck.provider(() -> batteryModule.provideActivityRecognizer(this.context.get(), this.preferenceKeysProvider.get()));
        this.reportManagerProvider = DoubleCheck.provider(() -> appModule.provideSink());
        this.reportPreferencesProvider = DoubleCheck.provider(ContextServiceFactory.create(this.context));
        this.trackerProvider = DoubleCheck.provider(SingleProviderFactory.create(this.contextHolder));
        // Not wrapped in DoubleCheck, so every get() calls ReaderFactory again. Whether that
        // yields a new object depends on ReaderFactory.
        this.readerProvider = ReaderFactory.create(this.context, this.deviceInfoSourceProvider);
        this.executor = ExecutorProvider.create(locationModule);
        // A plain lambda, so each get() constructs a fresh TaskDispatcher. Its only consumer in
        // this class is the memoized JobScheduler, so in practice one TaskDispatcher is built,
        // when the JobScheduler is first requested.
        this.hubProvider = () -> new TaskDispatcher(this.reportsProvider.get(), this.trackerProvider.get(), this.readerProvider.get(), this.executor.get(), this.batteryMonitorProvider.get());
        this.modelProvider = DoubleCheck.provider(() -> new Model());
        this.holderProvider = DoubleCheck.provider(() -> serviceModule2.provideService(this.context.get(), this.preferenceKeysProvider.get(), this.reportsProvider.get()));
        // SessionProvider is built from the memoized Model and ContextHolder plus the shared
        // handler and BatteryMonitor. eventSinkProvider then derives the EventSink from it, so
        // getSessionManager() and every source that takes an EventSink indirectly force a
        // SessionProvider to exist.
        this.sessionHolderProvider = DoubleCheck.provider(() -> new SessionProvider(this.modelProvider.get(), this.handler.get(), this.holderProvider.get(), this.batteryMonitorProvider.get()));
        this.eventSinkProvider = DoubleCheck.provider(ProvidesFactory.create(configComponent, this.sessionHolderProvider));
        // JobScheduler pulls hubProvider.get() once, inside this memoized lambda. That is why the
        // unscoped TaskDispatcher provider produces a single instance along this path.
        this.jobSchedulerProvider = DoubleCheck.provider(() -> new JobScheduler(this.reportsProvider.get(), this.trackerProvider.get(), this.hubProvider.get(), this.eventSinkProvider.get()));
        this.trackingListenerProvider = DoubleCheck.provider(() -> locationModule.provideTrackingEventListener(this.jobSchedulerProvider.get()));
        // ReportScheduler2 needs six memoized dependencies. Among them, trackingListenerProvider
        // forces JobScheduler and, through it, TaskDispatcher and SessionProvider to be built the
        // first time getDataCollector() is called.
        this.reportScheduler2Provider = DoubleCheck.provider(() -> new ReportScheduler2(this.reportManagerProvider.get(), this.reportPreferencesProvider.get(), this.trackingListenerProvider.get(), this.holderProvider.get(), this.reportsProvider.get(), this.logRecordStoreProvider.get()));
        this.reportSchedulerProvider = DoubleCheck.provider(ServiceFactory5.create(configModule, this.reportScheduler2Provider));
        this.cacheProvider = DoubleCheck.provider(ReportConfigFactory.create(configModule2));
        this.reportIdCreator = DoubleCheck.provider(() -> configModule.provideReportIdCreator(this.context.get(), this.cacheProvider.get(), this.deviceInfoSourceProvider.get()));
        // ReportSenderFactory receives four providers rather than instances. That is why
        // reportSchedulerProvider, context, reportIdCreator and deviceInfoSourceProvider are all
        // assigned above this line; swapping this line above any of them would hand the factory a
        // null.
        this.transitionProvider = DoubleCheck.provider(ReportSenderFactory.create(this.reportSchedulerProvider, this.context, this.reportIdCreator, this.deviceInfoSourceProvider));
        this.handlerThread = DoubleCheck.provider(HandlerThreadFactory.create(systemServicesModule));
        this.backgroundHandler = DoubleCheck.provider(HandlerFactory.create(systemServicesModule, this.handlerThread));
        this.locationManager = DoubleCheck.provider(() -> systemServicesModule.provideLocationManager(this.context.get()));
        // A single memoized Context2 is shared by every handler-bound listener, tracker, hub, bus
        // and dispatcher constructed below, and also by the report processor.
        this.threadLocalProvider = DoubleCheck.provider(ObjectFactory.getInstance());
        this.listenerProvider = DoubleCheck.provider(() -> new Listener(this.threadLocalProvider.get(), this.handler.get()));
        // Not memoized, but its only reader is the memoized collectorProvider, so one tracker is
        // built through that path. Its listener argument is the same listenerProvider object the
        // collector receives.
        this.locationTrackerProvider = LocationTrackerFactory.create(this.context, this.locationManager, this.listenerProvider, this.deviceInfoSourceProvider, this.backgroundHandler);
        // Each collector receives the same memoized listener instance that its tracker was built
        // with. Logger2Factory.create() is called inline, so each collector gets its own provider
        // object for that argument rather than a shared field.
        this.collectorProvider = DoubleCheck.provider(() -> new Collector(this.locationTrackerProvider.get(), this.listenerProvider.get(), Logger2Factory.create().get()));
        this.reportTrackerProvider = DoubleCheck.provider(() -> systemServicesModule.provideTracker(this.threadLocalProvider.get(), this.handler.get()));
        // Same layout as the first tracker/collector pair, but here the memoized ReportTracker
        // serves both as the LocationCollector's listener and as the Collector's second argument.
        this.pairedProvider = LocationCollectorFactory.create(this.context, this.locationManager, this.reportTrackerProvider, this.deviceInfoSourceProvider, this.backgroundHandler);
        this.collectorProvider2 = DoubleCheck.provider(() -> new Collector(this.pairedProvider.get(), this.reportTrackerProvider.get(), Logger2Factory.create().get()));
        this.locationHubProvider = DoubleCheck.provider(() -> new LocationHub(this.threadLocalProvider.get(), this.handler.get()));
        // Unscoped: each get() builds a new LocationSource. Its only reader is the memoized
        // collectorProvider3.
        this.locationSourceProvider = () -> new LocationSource(this.context.get(), this.locationManager.get(), this.locationHubProvider.get(), this.deviceInfoSourceProvider.get(), this.backgroundHandler.get());
        this.collectorProvider3 = DoubleCheck.provider(() -> new Collector(this.locationSourceProvider.get(), this.locationHubProvider.get(), Logger2Factory.create().get()));
        this.eventBusProvider = DoubleCheck.provider(() -> new EventBus(this.threadLocalProvider.get(), this.handler.get()));
        this.serviceProvider = () -> new Service(this.context.get(), this.locationManager.get(), this.eventBusProvider.get());
        // Collectors 4, 5, 6, 9 and 10 receive a new IdentitySelector. Collectors 1, 2, 3, 7 and 8
        // instead receive the value from Logger2Factory.create().get().
        this.collectorProvider4 = DoubleCheck.provider(() -> new Collector(this.serviceProvider.get(), this.eventBusProvider.get(), new IdentitySelector()));
        this.sensorManager = DoubleCheck.provider(SensorManagerFactory.create(systemServicesModule, this.context));
        this.sensorEventDispatcherProvider = DoubleCheck.provider(SensorEventDispatcherFactory.create(this.threadLocalProvider, this.handler));
        // SensorServiceFactory gets the memoized SensorManager and dispatcher providers, which is
        // why both are assigned on the two lines above.
        this.sensorRegistryProvider = SensorServiceFactory.create(this.sensorManager, this.sensorEventDispatcherProvider);
        this.collectorProvider5 = DoubleCheck.provider(() -> new Collector(this.sensorRegistryProvider.get(), this.sensorEventDispatcherProvider.get(), new IdentitySelector()));
        this.sensor2Provider = DoubleCheck.provider(HandlerDispatcherFactory.create(this.threadLocalProvider, this.handler));
        this.configProviderProvider = () -> new ConfigProvider(this.sensorManager.get(), this.sensor2Provider.get(), this.backgroundHandler.get());
        // CollectorFactory is handed providers. Its third argument is a lambda, so each get() on
        // that provider yields a new IdentitySelector.
        this.collectorProvider6 = DoubleCheck.provider(CollectorFactory.create(this.configProviderProvider, this.sensor2Provider, () -> new IdentitySelector()));
        this.eventDispatcherProvider = DoubleCheck.provider(DispatcherFactory.create(this.threadLocalProvider, this.handler));
        this.clustererProvider = () -> new ClusterSource(this.context.get(), this.locationManager.get(), this.eventDispatcherProvider.get(), this.eventSinkProvider.get(), this.deviceInfoSourceProvider.get());
        // Neither this provider nor clustererProvider is memoized. Each get() therefore builds a
        // new Collector around a new ClusterSource, while all of them share the memoized
        // EventDispatcher.
        this.collectorProvider7 = () -> new Collector(this.clustererProvider.get(), this.eventDispatcherProvider.get(), Logger2Factory.create().get());
        this.clock2Provider = DoubleCheck.provider(HandlerBackedFactory.create(this.threadLocalProvider, this.handler));
        // Unscoped. It is read both by collectorProvider8 and by sdkCoreProvider, so the
        // ConfigStore inside SdkCore is a separate instance from any ConfigStore given to
        // collector 8.
        this.configStoreProvider = () -> new ConfigStore(this.context.get(), this.locationManager.get(), this.clock2Provider.get(), this.eventSinkProvider.get(), this.deviceInfoSourceProvider.get());
        // Unscoped and produced by SystemServicesModule.provideCollector rather than the Collector
        // constructor. Each get() builds a new ConfigStore and Collector that share the memoized
        // Clock2.
        this.collectorProvider8 = () -> systemServicesModule.provideCollector(this.configStoreProvider.get(), this.clock2Provider.get(), Logger2Factory.create().get());
        this.sensorSourceProvider = DoubleCheck.provider(HandlerBoundFactory.create(this.threadLocalProvider, this.handler));
        this.sensorBaseProvider = DoubleCheck.provider(() -> new SensorBase2(this.sensorManager.get(), this.sensorSourceProvider.get(), this.backgroundHandler.get()));
        this.collectorProvider9 = DoubleCheck.provider(() -> new Collector(this.sensorBaseProvider.get(), this.sensorSourceProvider.get(), new IdentitySelector()));
        this.receiverRegistryProvider = DoubleCheck.provider(() -> new ReceiverRegistry(this.threadLocalProvider.get(), this.handler.get()));
        // The step-counter sensor is the only sensor source here that also receives the EventSink.
        // It is memoized and wrapped by collectorProvider10.
        this.stepCounterProvider = DoubleCheck.provider(SensorListenerFactory.create(this.sensorManager, this.receiverRegistryProvider, this.backgroundHandler, this.eventSinkProvider));
        this.collectorProvider10 = DoubleCheck.provider(() -> new Collector(this.stepCounterProvider.get(), this.receiverRegistryProvider.get(), new IdentitySelector()));
        // The injector keeps the provider objects themselves, not built collectors. No collector
        // is constructed here.
        ServiceMembersInjector serviceInjector = new ServiceMembersInjector(this.backgroundHandler, this.collectorProvider, this.collectorProvider2, this.collectorProvider3, this.collectorProvider4, this.collectorProvider5, this.collectorProvider6, this.collectorProvider7, this.collectorProvider8, this.collectorProvider9, this.collectorProvider10);
        // Unscoped. Each get() builds an InjectableService around the memoized CrashReporter, then
        // lets serviceInjector fill its members. Construction therefore always happens before
        // member injection.
        this.injectableServiceProvider = () -> {
            InjectableService service = new InjectableService(this.transitionProvider.get());
            serviceInjector.injectMembers(service);
            return service;
        };
        // Memoizing the LocationService around injectableServiceProvider keeps this path from
        // building and injecting more than one InjectableService.
        this.locationServiceProvider = DoubleCheck.provider(ServiceProviderFactory.create(systemServicesModule, this.injectableServiceProvider));
        this.sessionSourceProvider = DoubleCheck.provider(NoArgFactory.getInstance());
        this.alarmSchedulerProvider = DoubleCheck.provider(ResultFactory.create(crashModule, this.sessionSourceProvider));
        this.dataStoreProvider = DoubleCheck.provider(ScannerFactory.create(this.context, this.deviceInfoSourceProvider, this.alarmSchedulerProvider, this.reportsProvider));
        this.fileHelperProvider = DoubleCheck.provider(FileHelperFactory.getInstance());
        this.stringDecoderProvider = DoubleCheck.provider(() -> component2.provideStringDecoder());
        this.sdkCoreProvider = DoubleCheck.provider(() -> new SdkCore(this.context.get(), this.fileHelperProvider.get(), this.configStoreProvider.get(), this.stringDecoderProvider.get()));
        // ProcessorFactory receives five providers, among them sdkCoreProvider. SdkCore itself
        // pulls the unscoped ConfigStore, so creating the processor's SdkCore builds one more
        // ConfigStore.
        this.reportProcessorProvider = DoubleCheck.provider(ProcessorFactory.create(this.reportsProvider, this.dataStoreProvider, this.threadLocalProvider, this.sdkCoreProvider, this.stringDecoderProvider));
        // Unscoped. Its only reader is the memoized ReportSpecHolder, so one ReportSource is built
        // through that path.
        this.reportSourceProvider = () -> new ReportSource(this.reportManagerProvider.get(), this.reportProcessorProvider.get());
        this.reportSettingsProvider = InstanceFactory.create(reportSettings);
        this.reportSpecProvider = DoubleCheck.provider(() -> new ReportSpecHolder(this.reportSourceProvider.get(), this.trackingListenerProvider.get(), this.sdkCoreProvider.get(), this.batteryMonitorProvider.get(), this.reportSettingsProvider.get(), this.stringDecoderProvider.get()));
        // The first get() of ClockSource walks a long chain: ReportSpecHolder, then ReportSource,
        // then ReportProcessor, DataStore and SdkCore, plus TrackingEventListener and the
        // BatteryMonitor.
        this.clockSourceProvider = DoubleCheck.provider(() -> httpModule.provideClockSource(this.reportSpecProvider.get()));
        this.databaseHelper2Provider = DoubleCheck.provider(() -> new DatabaseHelper2(this.context.get()));
        this.sessionProvider = DoubleCheck.provider(ServiceFactory6.create(this.context, this.databaseHelper2Provider, this.locationServiceProvider, this.deviceInfoSourceProvider, this.holderProvider, this.reportsProvider));
        this.notificationProvider = DoubleCheck.provider(EngineFactory.create(this.databaseHelper2Provider));
        this.reportingServiceProvider = DoubleCheck.provider(() -> configModule.provideReportingService(this.context.get(), this.cacheProvider.get()));
        // The largest factory call in the graph. All ten providers must already be assigned,
        // including sessionProvider and notificationProvider, which come from the two
        // ServiceFactory6/EngineFactory lines above.
        this.historyExporterProvider = DoubleCheck.provider(ReportFactory.create(configModule, this.context, this.deviceInfoSourceProvider, this.dataStoreProvider, this.reportsProvider, this.reportIdCreator, this.sessionProvider, this.databaseHelper2Provider, this.notificationProvider, this.reportingServiceProvider));
        this.configSourceProvider = DoubleCheck.provider(ConfigFactory.create(configModule, this.clockSourceProvider, this.historyExporterProvider));
        this.eventSourceProvider = DoubleCheck.provider(() -> configModule.provideEventSource(this.historyExporterProvider.get(), this.clockSourceProvider.get()));
        this.reportSenderProvider = DoubleCheck.provider(ComponentFactory.create(configModule, this.reportManagerProvider, this.configSourceProvider, this.eventSourceProvider));
        this.permissionCheckerProvider = DoubleCheck.provider(() -> permissionModule.providePermissionChecker(this.transitionProvider.get()));
        this.gatewayProvider = DoubleCheck.provider(() -> new Gateway());
        this.listenerBinderProvider = DoubleCheck.provider(() -> new ListenerBinder(this.context.get(), this.deviceInfoSourceProvider.get(), this.gatewayProvider.get(), this.sdkCoreProvider.get(), this.clockSourceProvider.get()));
        this.defaultHelperProvider = DoubleCheck.provider(DefaultInstanceFactory.getInstance());
        this.dispatcherProvider = DoubleCheck.provider(() -> new Dispatcher());
        this.broadcastProvider = DoubleCheck.provider(() -> new Broadcast(this.context.get()));
        // The sync scheduler combines the ListenerBinder, the helper, Dispatcher, Broadcast,
        // LocationService and the shared Clock. It is read by uploadProvider, BindingSource and
        // the VersionMigrator factory.
        this.syncSchedulerProvider = DoubleCheck.provider(() -> clockModule.provideSyncScheduler(this.listenerBinderProvider.get(), this.defaultHelperProvider.get(), this.dispatcherProvider.get(), this.broadcastProvider.get(), this.locationServiceProvider.get(), this.reportsProvider.get()));
        this.eventConfigHolderProvider = InstanceFactory.create(eventConfigHolder);
        // The first and third arguments are lambdas, so the factory sees providers that build a
        // new InjectableHelper and a new InjectableStub on each get(). The EventConfigHolder comes
        // straight from the builder instance.
        this.uploadProvider = DoubleCheck.provider(SyncServiceFactory.create(() -> new InjectableHelper(), this.eventConfigHolderProvider, () -> new InjectableStub(), this.syncSchedulerProvider, this.reportsProvider, TargetFactory.getInstance()));
        this.uploadManagerProvider = DoubleCheck.provider(ServiceFactory4.create(processModule, this.uploadProvider));
        this.locationPreferencesProvider = DoubleCheck.provider(ManagerFactory.create(this.context, this.preferenceKeysProvider));
        // BindingSource takes eight memoized dependencies. powerModule then turns it into the
        // CachedBinding that SensorManager2 and DevTools use.
        this.storeProvider = DoubleCheck.provider(() -> new BindingSource(this.context.get(), this.reportsProvider.get(), this.eventSinkProvider.get(), this.locationServiceProvider.get(), this.sessionProvider.get(), this.locationPreferencesProvider.get(), this.syncSchedulerProvider.get(), this.deviceInfoSourceProvider.get()));
        this.daoProvider = DoubleCheck.provider(() -> powerModule.provideBinding(this.storeProvider.get()));
        this.clustererSourceProvider = DoubleCheck.provider(() -> new Clusterer());
        this.clusterLoaderProvider = DoubleCheck.provider(() -> new ClusterTable(this.clustererSourceProvider.get(), this.databaseHelper2Provider.get()));
        this.reportGeneratorProvider = DoubleCheck.provider(PairedProviderFactory.create(this.clustererSourceProvider, this.databaseHelper2Provider));
        // NetworkMonitor receives the one memoized Clusterer together with both ClusterTable
        // instances built from it and the same DatabaseHelper2.
        this.networkMonitorProvider = DoubleCheck.provider(() -> activityModule.provideNetworkMonitor(this.clustererSourceProvider.get(), this.clusterLoaderProvider.get(), this.reportGeneratorProvider.get()));
        // The visit detector reports to the SensorManager2 it is built for.
        this.sensorManager2Provider = DoubleCheck.provider(() -> {
            SensorManager2 sensorManager2 = new SensorManager2(this.context.get(), this.reportSenderProvider.get(), this.uploadManagerProvider.get(), this.notificationProvider.get(), this.locationPreferencesProvider.get(), this.daoProvider.get(), this.clockSourceProvider.get(), this.deviceInfoSourceProvider.get(), this.networkMonitorProvider.get());
            // daoProvider is memoized, so the binding receiving the listener is the same object
            // passed into the constructor above. Because this runs inside the DoubleCheck lambda,
            // it happens once. If getSensorManager() is never called, no listener is set.
            this.daoProvider.get().setListener(sensorManager2);
            return sensorManager2;
        });
        this.devTools = DoubleCheck.provider(() -> component2.provideDevTools(this.daoProvider.get(), this.notificationProvider.get()));
        this.preferencesProvider = DoubleCheck.provider(ServiceFactory.create(this.preferenceKeysProvider, this.deviceInfoSourceProvider, this.context, this.syncSchedulerProvider, this.databaseHelper2Provider, this.reportsProvider));
        this.preferenceStoreProvider = DoubleCheck.provider(() -> reportModule.providePreferenceStore(this.context.get(), this.preferenceKeysProvider.get(), this.sessionProvider.get()));
        this.lastLocationTrackerProvider = DoubleCheck.provider(() -> reportModule.provideLastLocationTracker(this.sessionProvider.get(), this.reportsProvider.get(), this.preferenceStoreProvider.get()));
        this.configProvider2Provider = DoubleCheck.provider(() -> new ConfigProvider2(this.lastLocationTrackerProvider.get()));
        // DeviceMonitor is built by ComponentFactory2 from eight providers, among them the
        // LocationService, CrashReporter and the LastLocationTracker. That tracker itself depends
        // on the PreferenceStore and DeviceInfo.
        this.scheduleProvider = DoubleCheck.provider(ComponentFactory2.create(this.context, this.locationServiceProvider, this.deviceInfoSourceProvider, this.eventSinkProvider, this.configProvider2Provider, this.lastLocationTrackerProvider, this.transitionProvider, this.batteryMonitorProvider));
        // SingletonProvidesModule.provideValue, as written, returns its DeviceMonitor argument as
        // the Service2. This makes the Service2 used by ConfigCache the memoized DeviceMonitor.
        this.jobProvider = DoubleCheck.provider(ServiceFactory3.create(singletonProvidesModule, this.scheduleProvider));
        this.prefsFactoryProvider = DoubleCheck.provider(() -> new PrefsFactory(this.context.get(), this.preferenceKeysProvider.get()));
        this.reportSpecSourceProvider = DoubleCheck.provider(() -> new ReportSpec(this.databaseHelper2Provider.get(), this.reportsProvider.get()));
        this.locationProvider = DoubleCheck.provider(ProvidedReportSpecFactory.create(reportModule2, this.reportSpecSourceProvider));
        // SqliteTripStore uses the shared DatabaseHelper2 and the ReportSpecImpl from
        // reportModule2. tripModule then exposes it as the TripStore returned by getTripStore().
        this.tripStoreProvider = DoubleCheck.provider(() -> new SqliteTripStore(this.databaseHelper2Provider.get(), this.locationProvider.get()));
        this.tripStoreSourceProvider = DoubleCheck.provider(() -> tripModule.provideTripStore(this.tripStoreProvider.get()));
        this.activityHistoryProvider = DoubleCheck.provider(() -> new ActivityHistoryStore(this.databaseHelper2Provider.get(), this.reportsProvider.get(), this.prefsFactoryProvider.get(), this.reportSenderProvider.get(), this.sessionProvider.get(), this.clockSourceProvider.get(), this.tripStoreSourceProvider.get()));
        // ConfigCache has the widest set of direct dependencies here. Its first get(), from
        // getConfigCache() or registerReceiver(), builds the DeviceMonitor/Service2 branch,
        // ActivityHistoryStore, UploadManager, NetworkMonitor and DeviceInfo if they do not exist
        // yet.
        this.transitionReceiverProvider = DoubleCheck.provider(() -> new ConfigCache(this.context.get(), this.jobProvider.get(), this.activityHistoryProvider.get(), this.deviceInfoSourceProvider.get(), this.uploadManagerProvider.get(), this.batteryMonitorProvider.get(), this.reportsProvider.get(), this.sessionProvider.get(), this.networkMonitorProvider.get()));
        this.providerImplProvider = DoubleCheck.provider(() -> new ProviderImpl(this.context.get()));
        this.sharedPrefsProvider = DoubleCheck.provider(ServiceFactory2.create(singletonBindingModule, this.providerImplProvider));
    }

    /**
     * Returns a fresh builder on every call. Each build() call produces a separate component with
     * its own set of memoized objects.
     */
    public static AppComponent.Builder builder() {
        return new DaggerCoreComponentBuilder();
    }

    @Override
    public final void registerReceiver(TransitionBroadcastReceiver transitionBroadcastReceiver) {
        // Passes the memoized ConfigCache, the same instance getConfigCache() returns. The first
        // call may therefore build that whole branch of the graph.
        ReceiverRegistrar.register(transitionBroadcastReceiver, this.transitionReceiverProvider.get());
    }

    @Override
    public final ConfigCache getConfigCache() {
        return this.transitionReceiverProvider.get();
    }

    @Override
    public final CrashReporter getTimeProvider() {
        // Returns the memoized CrashReporter. It is the same instance InjectableService and
        // PermissionChecker were built with.
        return this.transitionProvider.get();
    }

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

    @Override
    public final DataStore getEventBus() {
        // Returns the memoized DataStore. It is the same instance the report processor and
        // HistoryExporter were built with.
        return this.dataStoreProvider.get();
    }

    @Override
    public final ReportSpecImpl getLocationProvider() {
        return this.locationProvider.get();
    }

    @Override
    public final TrackingEventListener getShutdownHandler() {
        return this.trackingListenerProvider.get();
    }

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

    @Override
    public final DeviceInfo getGeofenceClient() {
        // Returns the memoized DeviceInfo built by ServiceFactory6, which is also injected into
        // BindingSource, ActivityHistoryStore and ConfigCache.
        return this.sessionProvider.get();
    }

    @Override
    public final Clock getTaskExecutor() {
        // Returns the shared memoized Clock described at its assignment in the constructor.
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

    @Override
    public final ClockSource getClockSource() {
        return this.clockSourceProvider.get();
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
    public final LazyDaoProvider getTripRecorder() {
        return this.syncSchedulerProvider.get();
    }

    @Override
    public final BatteryMonitor getBatteryMonitor() {
        return this.batteryMonitorProvider.get();
    }

    @Override
    public final DatabaseHelper2 getConfigHolder() {
        return this.databaseHelper2Provider.get();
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
        // The first call builds SensorManager2 and registers it as the CachedBinding's listener.
        // Later calls return that instance without registering it again.
        return this.sensorManager2Provider.get();
    }

    @Override
    public final ReportScheduler getDataCollector() {
        return this.reportSchedulerProvider.get();
    }

    /**
     * Collects the builder's inputs. The four setters below reject null immediately, and build()
     * rejects any required value that was never set.
     */
    static final class DaggerCoreComponentBuilder implements AppComponent.Builder {
        private ConfigComponent configComponent;
        private StorageModule component2;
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
         * Private, so builders come only from DaggerCoreComponent.builder().
         */
        private DaggerCoreComponentBuilder() {
        }

        @Override
        public final AppComponent.Builder context(Context context) {
            // Preconditions.checkNotNull throws a NullPointerException as soon as null is passed,
            // so the error points at this setter rather than at build().
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public final AppComponent.Builder handler(Handler handler) {
            this.handler = Preconditions.checkNotNull(handler);
            return this;
        }

        @Override
        public final AppComponent.Builder eventRegistry(EventConfigHolder eventConfigHolder) {
            this.eventConfigHolder = Preconditions.checkNotNull(eventConfigHolder);
            return this;
        }

        @Override
        public final AppComponent.Builder reportSettings(ReportSettings reportSettings) {
            this.reportSettings = Preconditions.checkNotNull(reportSettings);
            return this;
        }

        @Override
        public final AppComponent build() {
            // The builder exposes no setter for any module, so each module field is still null
            // here and gets its no-argument constructor.
            if (this.configComponent == null) {
                this.configComponent = new ConfigComponent();
            }
            if (this.component2 == null) {
                this.component2 = new StorageModule();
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
            // Required values are checked in the order context, handler, eventConfigHolder,
            // reportSettings, and only the first missing one is reported. For example, with both
            // handler and reportSettings unset, the message names Handler.
            if (this.context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            } else if (this.handler == null) {
                throw new IllegalStateException(Handler.class.getCanonicalName() + " must be set");
            } else if (this.eventConfigHolder == null) {
                throw new IllegalStateException(EventConfigHolder.class.getCanonicalName() + " must be set");
            } else if (this.reportSettings != null) {
                // The constructor only assigns provider fields. The lambdas inside it run on the
                // first get(), so most objects are created when a getter is first called.
                return new DaggerCoreComponent(this.configComponent, this.component2, this.appModule, this.batteryModule, this.systemServicesModule, this.configModule, this.locationModule, this.serviceModule2, this.configModule2, this.httpModule, this.crashModule, this.permissionModule, this.clockModule, this.processModule, this.powerModule, this.activityModule, this.singletonProvidesModule, this.reportModule, this.tripModule, this.reportModule2, this.singletonBindingModule, this.context, this.handler, this.eventConfigHolder, this.reportSettings);
            } else {
                throw new IllegalStateException(ReportSettings.class.getCanonicalName() + " must be set");
            }
        }
    }
}
