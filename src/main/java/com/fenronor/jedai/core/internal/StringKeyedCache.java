/*
 * Thread-safe get-or-create registry that maps string keys to KeyedHolder objects, all of which
 * share one Monitor.
 */
package com.fenronor.jedai.core.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class StringKeyedCache {

    public static StringKeyedCache instance;
    private ConcurrentMap<String, KeyedHolder> cache = new ConcurrentHashMap<String, KeyedHolder>();
    public final Monitor monitor = new Monitor();

    public final KeyedHolder forKey(String key) {
        KeyedHolder result = cache.get(key);

        if (result == null) {
            KeyedHolder newInstance = new KeyedHolder(monitor, key);
            // If another thread stored a holder first, putIfAbsent returns that holder and the new
            // one is dropped, so each key ends up with a single holder.
            result = cache.putIfAbsent(key, newInstance);

            if (result == null) {
                result = newInstance;
            }
        }

        return result;
    }
}
