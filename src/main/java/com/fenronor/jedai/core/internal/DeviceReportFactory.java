/*
 * Builds a JSON report of device and app facts on each generate call. It records the current clock
 * time, plus manufacturer, model, OS version, app version and locale from the device info source.
 * The JSON text goes into a JsonReport whose id the report ID creator makes from this class's
 * simple name.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.JsonReport;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import org.json.JSONException;
import org.json.JSONObject;

/** Report describing the device and the app. */
public final class DeviceReportFactory implements IReportFactory {
    private final Context context;
    private final ContextHolder contextHolder;
    private final Clock clock;
    private final ReportIDCreator reportIdCreator;
    private final DeviceInfoSource deviceInfoSource;
    private final DataStore dataStore;
    private final ClockSource clockSource;

    public DeviceReportFactory(Context context, ContextHolder contextHolder, Clock clock, ReportIDCreator reportIdCreator,
                               DeviceInfoSource deviceInfoSource, DataStore dataStore, ClockSource clockSource) {
        this.context = context;
        this.contextHolder = contextHolder;
        this.clock = clock;
        this.reportIdCreator = reportIdCreator;
        this.deviceInfoSource = deviceInfoSource;
        this.dataStore = dataStore;
        this.clockSource = clockSource;
    }

    @Override
    public Report generate() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", clock.now());
            json.put("manufacturer", deviceInfoSource.getManufacturer());
            json.put("model", deviceInfoSource.getDeviceModel(context));
            json.put("os", deviceInfoSource.getAndroidVersion());
            json.put("app", deviceInfoSource.getAppVersion(context));
            json.put("locale", deviceInfoSource.getLocale(context));
        } catch (JSONException ignored) {
            // plain values
        }
        // getId runs again for each report, so every generate call asks the creator for an id
        // anew.
        JsonReport report = new JsonReport(getId());
        report.setData(json.toString());
        return report;
    }

    @Override
    public String getId() {
        return reportIdCreator.createReportId(DeviceReportFactory.class.getSimpleName());
    }
}
