/*
 * Log record for a GET request whose kind is "secondary"; the one-argument constructor sets its
 * URL, and the empty one leaves it unset.
 */
package com.fenronor.jedai.core.internal;

/** A GET. */
public class SecondaryLogRecord extends LogRecord {
    public SecondaryLogRecord() {
    }

    public SecondaryLogRecord(String url) {
        this.url = url;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    String kind() {
        return "secondary";
    }
}
