/*
 * Turns a name into a report id string.
 */
package com.fenronor.jedai.core.reporter;

public interface ReportIDCreator {
    String createReportId(String name);
}
