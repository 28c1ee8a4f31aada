package com.fenronor.jedai.core.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs report uploads one after the other on its own thread. */
public final class ReportManagerImpl implements ReportManager {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public FetchTask createTask(LogRecord record) {
        return new FetchTask(record, executor);
    }
}
