package com.fenronor.jedai.core.reporter;

import com.fenronor.jedai.core.internal.LogRecord;
import com.fenronor.jedai.core.internal.PrimaryLogRecord;

/** A JSON report of one type; its body goes to the report endpoint. */
public class JsonReport extends Report {
    private final String type;
    private String data;

    public JsonReport(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public LogRecord createRequest() {
        PrimaryLogRecord record = new PrimaryLogRecord();
        record.headers.put("type", type);
        record.body = data;
        return record;
    }
}
