/*
 * Maps a report id to the IReportFactory that produces it.
 */
package com.fenronor.jedai.core.reporter;

public interface IScheduledReportsInventory {
    IReportFactory get(String reportId);
}
