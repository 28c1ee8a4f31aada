package com.fenronor.jedai.core.internal;

/** Makes the activity reports of one report type. */
public final class ActivityReportFactory {
    public final ReportContext reportContext;
    private final String reportType;

    public ActivityReportFactory(ReportContext reportContext, String reportType) {
        this.reportContext = reportContext;
        this.reportType = reportType;
    }

    public String getReportType() {
        return reportType;
    }

    /** Decodes a report key. Signature only: the string tables are empty. */
    static String decode(String encoded) {
        throw new UnsupportedOperationException();
    }
}
