/*
 * Sends reports without queuing. Each JsonReport becomes a request, then a FetchTask from the
 * ReportManager, whose own executor runs a ConnectionCallable for it. A POI visit is first turned
 * into a JSON string of six fields inside a report of the factory's report type.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.reporter.JsonReport;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends reports straight away, each as its own HTTP task. */
public class ReportSender {
    private final ReportManager reportManager;
    public final ActivityReportFactory reportFactory;

    public ReportSender(ReportManager reportManager, ActivityReportFactory reportFactory) {
        this.reportManager = reportManager;
        this.reportFactory = reportFactory;
    }

    public void send(JsonReport report) {
        FetchTask task = reportManager.createTask(report.createRequest());
        // The future is stored on the task so the running upload stays reachable from it. With
        // ReportManagerImpl the executor is single-threaded, so uploads run one at a time in the
        // order they were submitted.
        task.future = task.executor.submit(new ConnectionCallable(task, null));
    }

    public void send(PoiVisit visit) {
        JSONObject json = new JSONObject();
        try {
            json.put("visitId", visit.visitId);
            json.put("startTime", visit.startTime);
            json.put("endTime", visit.endTime);
            json.put("latitude", visit.latitude);
            json.put("longitude", visit.longitude);
            json.put("accuracy", visit.accuracy);
        } catch (JSONException ignored) {
            // plain values
        }
        JsonReport report = new JsonReport(reportFactory.getReportType());
        report.setData(json.toString());
        send(report);
    }
}
