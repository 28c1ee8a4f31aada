package com.fenronor.jedai.core.internal;

/** Notified by the trip store when trips change. */
public final class ReportSpecImpl {
    private final ReportSpec reportSpec;

    public ReportSpecImpl(ReportSpec reportSpec) {
        this.reportSpec = reportSpec;
    }

    public void notifyTripsChanged() {
        reportSpec.markTripsChanged();
    }
}
