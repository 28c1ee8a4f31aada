package com.selrotor;

import java.util.Map;

/**
 * Contract for objects that turn their state into a key-value map for reporting.
 */
interface Exportable<K, V> {
    @SuppressWarnings("UnusedReturnValue")
    Map<K, V> export();
}
