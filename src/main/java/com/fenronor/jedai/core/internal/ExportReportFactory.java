/*
 * Wraps exported history in a stream report addressed to the stream server URL from the current
 * config. generate asks the history exporter for history under this factory's id. A null export
 * yields a null report; otherwise the config is read at that moment for the URL.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.Report;
import com.fenronor.jedai.core.reporter.StreamReport;

/** Sends the exported tables. */
public final class ExportReportFactory implements IReportFactory {
    private final ClockSource clockSource;
    private final HistoryExporter historyExporter;

    public ExportReportFactory(ClockSource clockSource, HistoryExporter historyExporter) {
        this.clockSource = clockSource;
        this.historyExporter = historyExporter;
    }

    @Override
    public Report generate() {
        String history = historyExporter.exportHistory(getId());
        return history == null ? null : new StreamReport(clockSource.getConfig().getFenronorDefaultConfig()
                .getOperational().reporter.stream.server.url, history);
    }

    @Override
    public String getId() {
        // The id is the plain simple class name, the same on every call, unlike factories that ask
        // a ReportIDCreator.
        return ExportReportFactory.class.getSimpleName();
    }
}
