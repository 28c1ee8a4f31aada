package com.fenronor.jedai.core.internal;

/** Makes the HTTP task of a queued report. */
public interface ReportManager {
    FetchTask createTask(LogRecord record);
}
