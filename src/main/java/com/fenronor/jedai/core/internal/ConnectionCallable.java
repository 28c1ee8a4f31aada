/*
 * Wraps a FetchTask and its optional ResponseCallback as a Callable, so an executor can run the
 * fetch through FetchTask.runFetch and return its FetchResult.
 */
package com.fenronor.jedai.core.internal;

import java.util.concurrent.Callable;

/**
 * {@link Callable} that performs a http connection.
 */

public final class ConnectionCallable implements Callable {
    private FetchTask owner;
    private ResponseCallback callback;

    public ConnectionCallable(FetchTask owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object call() throws Exception {
        return FetchTask.runFetch(owner, callback);
    }
}
