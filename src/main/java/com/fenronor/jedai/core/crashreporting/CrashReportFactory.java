/*
 * Turns a throwable set on the public fields into a JSON crash report. Callers set throwable,
 * severity and fatal before calling generate. generate takes an id from getId, puts the string
 * form of a CrashReportArray built from this factory into a JsonReport, and returns it. toJson
 * serialises one throwable together with the current severity and fatal values.
 */
package com.fenronor.jedai.core.crashreporting;

import android.content.Context;

import com.fenronor.jedai.core.internal.DeviceInfoSource;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.JsonReport;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the crash report of one throwable. */
public class CrashReportFactory implements IReportFactory {
    public enum Severity {
        ERROR, WARNING
    }

    private final Context context;
    private final ReportIDCreator reportIdCreator;
    private final DeviceInfoSource deviceInfoSource;
    /**
     * These three fields are read when the report is generated, so set them first; the factory
     * does not check them.
     */
    public Throwable throwable;
    public Severity severity;
    public boolean fatal;

    public CrashReportFactory(Context context, ReportIDCreator reportIdCreator, DeviceInfoSource deviceInfoSource) {
        this.context = context;
        this.reportIdCreator = reportIdCreator;
        this.deviceInfoSource = deviceInfoSource;
    }

    static Throwable access$2000(CrashReportFactory factory) {
        return factory.throwable;
    }

    static CrashReportFactory access$2100(CrashReportFactory factory) {
        return factory;
    }

    JSONObject toJson(Throwable e) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", e.getClass().getName());
            // When getMessage is null, JSONObject.put removes the key, so the object then has no
            // message entry at all.
            json.put("message", e.getMessage());
            json.put("stacktrace", android.util.Log.getStackTraceString(e));
            // The enum is stored as an object; JSONObject writes it through its toString, giving
            // ERROR or WARNING.
            json.put("severity", severity);
            json.put("fatal", fatal);
        } catch (JSONException ignored) {
            // values are plain
        }
        return json;
    }

    @Override
    public Report generate() {
        JsonReport report = new JsonReport(getId());
        report.setData(new CrashReportArray(this).toString());
        return report;
    }

    @Override
    public String getId() {
        // The id is built by the report id creator from the host package name; generate calls this
        // once per report.
        return reportIdCreator.createReportId(context.getPackageName());
    }
}
