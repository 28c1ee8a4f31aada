/*
 * Pairs the ReportManager that makes HTTP tasks with the ReportProcessor that holds request
 * inputs; both fields are readable within the package.
 */
package com.fenronor.jedai.core.internal;

/** Sends configuration requests. */
public final class ReportSource {
    final ReportManager reportManager;
    final ReportProcessor processor;

    public ReportSource(ReportManager reportManager, ReportProcessor processor) {
        this.reportManager = reportManager;
        this.processor = processor;
    }
}
