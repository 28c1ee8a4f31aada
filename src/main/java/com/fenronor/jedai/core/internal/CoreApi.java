/*
 * Implements the SDK's public operations by delegating to injected stores and to the report
 * scheduler reached through jobCreator. The constructor gives that scheduler the report factory
 * inventory and registers jobCreator with the tracking listener, so both are wired before any
 * other call. start runs the version migration, starts the sync scheduler, registers a
 * TransitionBroadcastReceiver through ReceiverRegistrar with ConfigCache, and enables reporting.
 * stop unregisters that receiver and disables reporting. Reads go straight to the database helper,
 * trip store, stats provider and clock source.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonWriter;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The SDK's engine behind the public API; runs on the SDK thread. */
public final class CoreApi {
    public static final JedAILogger LOG = JedAILogger.getLogger(CoreApi.class);
    /**
     * Fixed build number; getVersion and the report metadata give it as the decimal string
     * "4005007".
     */
    static final int VERSION_CODE = 4005007;
    private final Context context;
    private final EventSink eventSink;
    public final ActivityRecognizer settings;
    private final TrackingEventListener trackingEventListener;
    private final JobCreatorImpl jobCreator;
    private final ReportFactoryInventory reportFactoryInventory;
    private final DeviceInfoSource deviceInfoSource;
    public final LazyDaoProvider collector;
    public final LazyDaoProvider scheduler;
    private final PoiStore poiStore;
    private final UploadManager uploadManager;
    private final Clock clock;
    private final DevTools devTools;
    private final VersionMigrator versionMigrator;
    private final ConfigCache configCache;
    private final NetworkMonitor networkMonitor;
    private final DatabaseHelper2 databaseHelper;
    private final ReportIDCreator reportIdCreator;
    private final TripStore tripStore;
    private final StatsProvider statsSource;
    /**
     * Set only between start and stop. It is registered through ReceiverRegistrar and unregistered
     * directly from the context.
     */
    private TransitionBroadcastReceiver receiver;

    public CoreApi(Context context, EventSink eventSink, Binding binding, ActivityRecognizer settings,
                   TrackingEventListener trackingEventListener, JobCreatorImpl jobCreator, ElevationService elevationService,
                   ReportFactoryInventory reportFactoryInventory, DeviceInfoSource deviceInfoSource, ContextHolder contextHolder,
                   PermissionChecker permissionChecker, LazyDaoProvider syncScheduler, SensorManager2 sensorManager,
                   PoiStore poiStore, UploadManager uploadManager, Clock clock, DevTools devTools, DeviceInfo deviceInfo,
                   VersionMigrator versionMigrator, ActivitySource activitySource, SdkProvider sdkProvider,
                   ConfigCache configCache, NetworkMonitor networkMonitor, DatabaseHelper2 databaseHelper, Binding secondBinding,
                   DataStore dataStore, ReportIDCreator reportIdCreator, TripStore tripStore, StatsProvider statsSource) {
        this.context = context;
        this.eventSink = eventSink;
        this.settings = settings;
        this.trackingEventListener = trackingEventListener;
        this.jobCreator = jobCreator;
        this.reportFactoryInventory = reportFactoryInventory;
        this.deviceInfoSource = deviceInfoSource;
        // collector and scheduler both hold the one syncScheduler instance, so calls through
        // either field reach the same object.
        this.collector = syncScheduler;
        this.scheduler = syncScheduler;
        this.poiStore = poiStore;
        this.uploadManager = uploadManager;
        this.clock = clock;
        this.devTools = devTools;
        this.versionMigrator = versionMigrator;
        this.configCache = configCache;
        this.networkMonitor = networkMonitor;
        this.databaseHelper = databaseHelper;
        this.reportIdCreator = reportIdCreator;
        this.tripStore = tripStore;
        this.statsSource = statsSource;
        // Done at construction so the scheduler has an inventory before start; addReportsInventory
        // later goes through the same setter.
        jobCreator.reportScheduler.setInventory(reportFactoryInventory);
        trackingEventListener.onErrorEvent(jobCreator);
    }

    /** Starts detection: migrates old data, starts the collectors' sync and listens for activity transitions. */
    public void start() {
        versionMigrator.migrate();
        scheduler.startSync();
        // Prevents a second registration when start runs twice. Migration, sync start and enabling
        // still run again on each call.
        if (receiver == null) {
            receiver = new TransitionBroadcastReceiver();
            ReceiverRegistrar.register(receiver, configCache);
        }
        jobCreator.reportScheduler.setEnabled(true);
    }

    public void stop() {
        // Unregistering only a receiver that exists avoids the IllegalArgumentException that
        // Context.unregisterReceiver throws for a receiver it does not know. Clearing the field
        // lets a later start register again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        jobCreator.reportScheduler.setEnabled(false);
    }

    public void flush() {
        jobCreator.reportScheduler.flush();
    }

    public void addReportsInventory(IScheduledReportsInventory inventory) {
        jobCreator.reportScheduler.setInventory(inventory);
    }

    public void cancelReport(String reportId) {
        jobCreator.reportScheduler.cancel(reportId);
    }

    public void scheduleReport(String reportId) {
        jobCreator.reportScheduler.schedule(reportId);
    }

    public void forceConfigUpdate() {
        // The job's run method is called directly, so the update happens on the calling thread
        // before this method returns.
        new ClockSourceJob(jobCreator.clockSource).run();
    }

    public void forceReportSend() {
        jobCreator.reportScheduler.isActive();
    }

    public String getCountry() {
        // Country code from the app's configured resource locale, not from any location fix.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public JedAISDKConfig getCurrentConfig() {
        return jobCreator.clockSource.get();
    }

    public DevTools getDevTools() {
        return devTools;
    }

    public SQLiteDatabase getJedAIDb() {
        // Returns the helper's writable database itself, so callers share its connection with the
        // rest of the SDK.
        return databaseHelper.getWritableDatabase();
    }

    /** All stored POIs, from the POI table the store names. */
    public List<Poi> getPoiList() {
        List<Poi> pois = new ArrayList<>();
        // Try-with-resources closes the cursor even if restoring a row throws. Each row becomes a
        // fresh Poi that Poi.restore fills from the columns in PoiContract.PROJECTION_ALL.
        try (android.database.Cursor cursor = databaseHelper.getReadableDatabase().query(PoiStore.decode(11, 310, '\u3a10').intern(),
                com.fenronor.jedai.common.contracts.PoiContract.PROJECTION_ALL, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Poi poi = new Poi();
                poi.restore(cursor);
                pois.add(poi);
            }
        }
        // An empty table yields an empty list, never null.
        return pois;
    }

    public ReportIDCreator getReportIDCreator() {
        return reportIdCreator;
    }

    public Stats getStats(Stats.Type type) {
        return statsSource.fetchStats(type);
    }

    public Trip getTripById(long tripId) {
        return tripStore.getTrip(tripId);
    }

    public List<Trip> getTripsByRange(long startTime, long endTime) {
        return tripStore.getTripsBetween(startTime, endTime);
    }

    public String getVersion() {
        return String.valueOf(VERSION_CODE);
    }

    /** Recomputes the POI clusters now. */
    public boolean refreshPoiDB(JedAIApi.Callback callback) {
        // Sets the network monitor timer's state to VISIT_DONE and returns true at once, without
        // waiting for any work that state leads to.
        networkMonitor.timer.setState(NetworkMonitor.VISIT_DONE);
        return true;
    }

    /** Records an activity the app knows of as if it had been detected. */
    public void updateActivityWithType(long time, int reportType, int reportLevel, int extraValue) {
        // reportType becomes the event type and reportLevel its activity. Unlike events built in
        // ConfigCache, this event carries no location point.
        uploadManager.upload(new com.fenronor.jedai.common.activity.ActivityEvent(reportType, reportLevel, null));
    }

    public void updateAssociatedPoi(long poiId, Poi poi, boolean associated) {
        // A null poi is ignored, and nothing is written.
        if (poi != null) {
            PoiStore.savePoi(databaseHelper.getWritableDatabase(), poi, associated);
        }
    }

    public void writeReportMetaData(JsonWriter json) throws IOException {
        // Writes one JSON object holding version, manufacturer, model, os and the clock's current
        // time. The writer must be at a position where a value is allowed.
        json.beginObject();
        json.name("version").value(getVersion());
        json.name("manufacturer").value(deviceInfoSource.getManufacturer());
        json.name("model").value(deviceInfoSource.getDeviceModel(context));
        json.name("os").value(deviceInfoSource.getAndroidVersion());
        json.name("time").value(clock.now());
        json.endObject();
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    public static String decode(int length, int offset, char key) {
        throw new UnsupportedOperationException();
    }
}
