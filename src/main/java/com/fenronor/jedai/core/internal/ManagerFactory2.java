/*
 * Assembles a CoreApi object from twenty-nine providers. create wraps the providers in a new
 * factory and resolves none of them. get() then calls every provider once, in the order of the
 * CoreApi constructor parameters, and passes the results straight through. So each get() builds a
 * fresh CoreApi, and its dependencies are new or shared only as their own providers decide. The
 * fields, the constructor, create and get all keep the same order, and that order is the only link
 * between a provider and the constructor slot it fills.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerFactory2 implements Factory<CoreApi> {
    /**
     * First slot of CoreApi: the Context, followed by the EventSink in the second slot.
     */
    private final Provider<Context> contextProvider;
    private final Provider<EventSink> eventSinkProvider;
    /**
     * First of the two Provider<Binding> fields, feeding the third CoreApi slot;
     * secondBindingProvider has the same type, so swapping the two anywhere in this chain would
     * still compile and would silently exchange the bindings.
     */
    private final Provider<Binding> bindingProvider;
    private final Provider<ActivityRecognizer> activityRecognizerProvider;
    private final Provider<TrackingEventListener> trackingEventListenerProvider;
    private final Provider<JobCreatorImpl> jobCreatorProvider;
    private final Provider<ElevationService> elevationServiceProvider;
    private final Provider<ReportFactoryInventory> reportFactoryInventoryProvider;
    /**
     * Supplies the DeviceInfoSource for the ninth slot; field names here do not always echo their
     * types, so match providers to slots by type and position.
     */
    private final Provider<DeviceInfoSource> appConfigProvider;
    private final Provider<ContextHolder> contextHolderProvider;
    private final Provider<PermissionChecker> permissionCheckerProvider;
    /**
     * Supplies the LazyDaoProvider for the twelfth slot, whatever the field name suggests.
     */
    private final Provider<LazyDaoProvider> syncSchedulerProvider;
    /**
     * Supplies SensorManager2 for the thirteenth slot, a different type from the
     * android.hardware.SensorManager that SensorServiceFactory passes to SensorHolder.
     */
    private final Provider<SensorManager2> sensorManagerProvider;
    private final Provider<PoiStore> poiStoreProvider;
    private final Provider<UploadManager> uploadManagerProvider;
    /**
     * Supplies the Clock for the sixteenth slot.
     */
    private final Provider<Clock> sessionInfoProvider;
    /**
     * DevTools and ReportIDCreator come from other packages (common and reporter), so they are the
     * two imported types among the twenty-nine.
     */
    private final Provider<DevTools> devToolsProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<VersionMigrator> versionMigratorProvider;
    private final Provider<ActivitySource> activitySourceProvider;
    private final Provider<SdkProvider> sdkProvider;
    private final Provider<ConfigCache> configCacheProvider;
    private final Provider<NetworkMonitor> networkMonitorProvider;
    private final Provider<DatabaseHelper2> databaseHelperProvider;
    /**
     * Second Provider<Binding>, passed in the twenty-fifth slot; keep it apart from
     * bindingProvider in the third.
     */
    private final Provider<Binding> secondBindingProvider;
    private final Provider<DataStore> dataStoreProvider;
    private final Provider<ReportIDCreator> reportIdCreatorProvider;
    private final Provider<TripStore> tripStoreProvider;
    /**
     * Last, twenty-ninth slot; any provider added to CoreApi must be added to the fields, the
     * constructor, create and get in matching positions.
     */
    private final Provider<StatsProvider> statsSourceProvider;

    private ManagerFactory2(Provider<Context> contextProvider, Provider<EventSink> eventSinkProvider,
                            Provider<Binding> bindingProvider, Provider<ActivityRecognizer> activityRecognizerProvider,
                            Provider<TrackingEventListener> trackingEventListenerProvider,
                            Provider<JobCreatorImpl> jobCreatorProvider,
                            Provider<ElevationService> elevationServiceProvider,
                            Provider<ReportFactoryInventory> reportFactoryInventoryProvider,
                            Provider<DeviceInfoSource> appConfigProvider,
                            Provider<ContextHolder> contextHolderProvider,
                            Provider<PermissionChecker> permissionCheckerProvider,
                            Provider<LazyDaoProvider> syncSchedulerProvider,
                            Provider<SensorManager2> sensorManagerProvider,
                            Provider<PoiStore> poiStoreProvider,
                            Provider<UploadManager> uploadManagerProvider,
                            Provider<Clock> sessionInfoProvider,
                            Provider<DevTools> devToolsProvider,
                            Provider<DeviceInfo> deviceInfoProvider,
                            Provider<VersionMigrator> versionMigratorProvider,
                            Provider<ActivitySource> activitySourceProvider,
                            Provider<SdkProvider> sdkProvider,
                            Provider<ConfigCache> configCacheProvider,
                            Provider<NetworkMonitor> networkMonitorProvider,
                            Provider<DatabaseHelper2> databaseHelperProvider,
                            Provider<Binding> secondBindingProvider,
                            Provider<DataStore> dataStoreProvider,
                            Provider<ReportIDCreator> reportIdCreatorProvider,
                            Provider<TripStore> tripStoreProvider,
                            Provider<StatsProvider> statsSourceProvider) {
        // The explicit super() adds nothing; a null provider is stored as given and only fails
        // when get() dereferences it.
        super();
        this.contextProvider = contextProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.bindingProvider = bindingProvider;
        this.activityRecognizerProvider = activityRecognizerProvider;
        this.trackingEventListenerProvider = trackingEventListenerProvider;
        this.jobCreatorProvider = jobCreatorProvider;
        this.elevationServiceProvider = elevationServiceProvider;
        this.reportFactoryInventoryProvider = reportFactoryInventoryProvider;
        this.appConfigProvider = appConfigProvider;
        this.contextHolderProvider = contextHolderProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.syncSchedulerProvider = syncSchedulerProvider;
        this.sensorManagerProvider = sensorManagerProvider;
        this.poiStoreProvider = poiStoreProvider;
        this.uploadManagerProvider = uploadManagerProvider;
        this.sessionInfoProvider = sessionInfoProvider;
        this.devToolsProvider = devToolsProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.versionMigratorProvider = versionMigratorProvider;
        this.activitySourceProvider = activitySourceProvider;
        this.sdkProvider = sdkProvider;
        this.configCacheProvider = configCacheProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.secondBindingProvider = secondBindingProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.reportIdCreatorProvider = reportIdCreatorProvider;
        this.tripStoreProvider = tripStoreProvider;
        this.statsSourceProvider = statsSourceProvider;
    }

    /**
     * Static entry point in place of the private constructor; its parameter names differ from the
     * field names, but all twenty-nine arguments are forwarded unchanged and in the same order.
     */
    public static ManagerFactory2 create(Provider<Context> contextProvider,
                                        Provider<EventSink> eventSinkProvider,
                                        Provider<Binding> bindingProvider,
                                        Provider<ActivityRecognizer> activityRecognizerProvider,
                                        Provider<TrackingEventListener> trackingEventListenerProvider,
                                        Provider<JobCreatorImpl> jobCreatorProvider,
                                        Provider<ElevationService> elevationServiceProvider,
                                        Provider<ReportFactoryInventory> reportfactoryinventoryProvider,
                                        Provider<DeviceInfoSource> appConfigProvider,
                                        Provider<ContextHolder> contextHolderProvider,
                                        Provider<PermissionChecker> permissionCheckerProvider,
                                        Provider<LazyDaoProvider> syncSchedulerProvider,
                                        Provider<SensorManager2> sensormamagerprovider,
                                        Provider<PoiStore> poiStoreProvider,
                                        Provider<UploadManager> uploadmamangerprovider,
                                        Provider<Clock> sessionInfoProvider,
                                        Provider<DevTools> devToolsProvider,
                                        Provider<DeviceInfo> deviceInfoProvider,
                                        Provider<VersionMigrator> versionMigratorProvider,
                                        Provider<ActivitySource> activitySourceProvider,
                                        Provider<SdkProvider> sdkProvider,
                                        Provider<ConfigCache> configCacheProvider,
                                        Provider<NetworkMonitor> networkMonitorProvider,
                                        Provider<DatabaseHelper2> databaseHelperProvider,
                                        Provider<Binding> secondBindingProvider,
                                        Provider<DataStore> dataStoreProvider,
                                        Provider<ReportIDCreator> reportIdCreatorProvider,
                                        Provider<TripStore> tripStoreProvider,
                                        Provider<StatsProvider> statsSourceProvider) {
        // Position alone maps parameters to fields here, and the two Binding arguments are the one
        // pair the type checker cannot tell apart.
        return new ManagerFactory2(contextProvider,eventSinkProvider,bindingProvider,activityRecognizerProvider,
                trackingEventListenerProvider,jobCreatorProvider,elevationServiceProvider,reportfactoryinventoryProvider,
                appConfigProvider,contextHolderProvider,permissionCheckerProvider,syncSchedulerProvider,sensormamagerprovider,
                poiStoreProvider,uploadmamangerprovider,sessionInfoProvider,devToolsProvider,deviceInfoProvider,
                versionMigratorProvider,activitySourceProvider,sdkProvider,configCacheProvider,networkMonitorProvider,
                databaseHelperProvider,secondBindingProvider,dataStoreProvider,reportIdCreatorProvider,tripStoreProvider,
                statsSourceProvider);
    }

    /**
     * Nothing is cached, so two calls give two distinct CoreApi instances.
     */
    @Override
    public CoreApi get() {
       // Java evaluates arguments left to right, so providers run in slot order; if one throws,
       // the providers after it are never called and no CoreApi is built.
       return new CoreApi(this.contextProvider.get(),this.eventSinkProvider.get(),
                this.bindingProvider.get(),
                this.activityRecognizerProvider.get(),
                this.trackingEventListenerProvider.get(),
                this.jobCreatorProvider.get(),
                this.elevationServiceProvider.get(),
                this.reportFactoryInventoryProvider.get(),
                this.appConfigProvider.get(),
                this.contextHolderProvider.get(),
                this.permissionCheckerProvider.get(),
                this.syncSchedulerProvider.get(),
                this.sensorManagerProvider.get(),
                this.poiStoreProvider.get(),
                this.uploadManagerProvider.get(),
                this.sessionInfoProvider.get(),
                this.devToolsProvider.get(),
                this.deviceInfoProvider.get(),
                this.versionMigratorProvider.get(),
                this.activitySourceProvider.get(),
                this.sdkProvider.get(),
                this.configCacheProvider.get(),
                this.networkMonitorProvider.get(),
                this.databaseHelperProvider.get(),
                this.secondBindingProvider.get(),
                this.dataStoreProvider.get(),
                this.reportIdCreatorProvider.get(),
                this.tripStoreProvider.get(),
                this.statsSourceProvider.get());
    }
}
