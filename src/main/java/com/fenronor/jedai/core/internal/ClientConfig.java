/*
 * Holds one single-thread executor created with the object, so the tasks submitted to it run one
 * at a time in order.
 */
package com.fenronor.jedai.core.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Network settings of remote queries. */
public final class ClientConfig {
    public final ExecutorService networkSettings = Executors.newSingleThreadExecutor();
}
