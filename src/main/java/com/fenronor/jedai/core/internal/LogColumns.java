package com.fenronor.jedai.core.internal;

/** Columns of the request queue: all of them. */
final class LogColumns {
    static final String[] projection = new String[0];

    private LogColumns() {
    }
}
