package com.fenronor.jedai.core.internal;

/** Where activity reports are made. */
public interface EventSource {
    ActivityReportFactory getReportFactory();
}
