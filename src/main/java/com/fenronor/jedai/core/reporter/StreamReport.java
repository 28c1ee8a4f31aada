/*
 * A report that turns into a PrimaryLogRecord whose url is the report's name and whose body is the
 * given string.
 */
package com.fenronor.jedai.core.reporter;

import com.fenronor.jedai.core.internal.LogRecord;
import com.fenronor.jedai.core.internal.PrimaryLogRecord;

/** A body sent to the address it is named by. */
public class StreamReport extends Report {
    private final String name;
    private final String body;

    public StreamReport(String name, String body) {
        this.name = name;
        this.body = body;
    }

    @Override
    public LogRecord createRequest() {
        // Each call builds a new record, so one report can yield several requests.
        PrimaryLogRecord record = new PrimaryLogRecord();
        record.url = name;
        record.body = body;
        return record;
    }
}
