/*
 * Declares the SDK's full internal surface on top of the public JedAIApi. It covers start and
 * stop, event and config listeners, forced config updates and report sends, report scheduling and
 * cancelling, and queries for trips, points of interest and counters. It also gives access to the
 * SDK database and its dev tools.
 */
package com.fenronor.jedai.core.api;

import android.database.sqlite.SQLiteDatabase;
import android.util.JsonWriter;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Everything the SDK offers, as implemented by {@link JedAIApiWrapperThreadSafe}. */
public interface JedAIApiInternal extends JedAIApi {
    void addConfigListener(ConfigListener configListener);
    void addReportsInventory(IScheduledReportsInventory inventory);
    void cancelReport(String reportId);
    void forceConfigUpdate();
    void forceReportSend();
    String getCountry();
    JedAISDKConfig getCurrentConfig();
    DevTools getDevTools();
    SQLiteDatabase getJedAIDb();
    List<Poi> getPoiList();
    ReportIDCreator getReportIDCreator();
    /**
     * Stats.Type has TOTAL as its only constant, so this is the one counter that can be asked for.
     */
    Stats getStats(Stats.Type type);
    Trip getTripById(long tripId);
    List<Trip> getTripsByRange(long startTime, long endTime);
    String getVersion();
    /**
     * Returns a boolean and also takes a callback, so a caller gets both an immediate answer and a
     * handle for a later result.
     */
    boolean refreshPoiDB(JedAIApi.Callback callback);
    void registerEvents(JedAIEventListener eventListener, EventConfig config);
    void removeConfigListener(ConfigListener configListener);
    void scheduleReport(String reportId);
    void setInVehicleLocationRate(int rate, boolean enabled);
    void setInternal(Map<String, Object> settings);
    void start();
    void stop();
    void unregisterEvents(JedAIEventListener eventListener);
    void updateActivityWithType(long time, int reportType, int reportLevel, int extraValue);
    void updateAssociatedPoi(long poiId, Poi poi, boolean associated);
    /**
     * Writes into a JSON stream that the caller owns; any IOException from that writer goes back
     * to the caller.
     */
    void writeReportMetaData(JsonWriter json) throws IOException;
}
