/*
 * Keeps a size-bounded map in least-recently-used order. get, put and remove update an
 * access-ordered LinkedHashMap and a running size total under the instance lock, then call
 * entryRemoved after releasing it. put, and get when it creates a value, call trimToSize to evict
 * from the eldest end until the total fits maxSize. Subclasses shape the behaviour through sizeOf
 * (the weight of an entry, default 1), create (a value built on a miss, default none) and
 * entryRemoved (a notification hook, default no-op). Counters for hits, misses, creates, puts and
 * evictions feed the protected accessors and toString.
 */
package com.selrotor.core.util;

import cipher.string.pair.PairCipher;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> implements ICache<K, V> {
    /**
     * Built with accessOrder true, so each get or put moves the entry to the tail and iteration
     * starts at the least recently used entry, which trimToSize evicts first.
     */
    private final LinkedHashMap<K, V> entryMap;
    private int evictionCountValue;
    private int createCountValue;
    private static char firstKey = '\u9cad';
    private int missCountValue;
    private int putCountValue;
    private int maxSizeValue;
    private static char secondKey = '\u81fe';
    private static char thirdKey = '\u1729';
    /**
     * Sum of safeSizeOf over the current entries, counted in sizeOf units rather than entries;
     * with the default sizeOf of 1 it equals the entry count.
     */
    private int size;
    private int hitCountValue;
    private static char fourthKey = '\u0e42';

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decode("").intern());
        }
        this.maxSizeValue = maxSize;
        this.entryMap = new LinkedHashMap<>(0, 0.75f, true);
    }

    @Override
    public final V get(K key) {
        if (key != null) {
            V value;
            synchronized (LruCache.this) {
                value = entryMap.get(key);
                if (value != null) {
                    hitCountValue++;
                    return value;
                }
                missCountValue++;
            }
            // create runs outside the lock, so another thread may store a value for the same key
            // in the meantime; the second locked block detects that through the non-null result of
            // put.
            V createValue = create(key);
            if (createValue == null) {
                return null;
            }
            V oldValue;
            synchronized (LruCache.this) {
                createCountValue++;
                oldValue = entryMap.put(key, createValue);
                // If another value arrived first, it is put back and the created value is dropped,
                // so the stored entry wins and size is left unchanged.
                if (oldValue != null) {
                    entryMap.put(key, oldValue);
                } else {
                    size += safeSizeOf(key, createValue);
                }

            }

            if (oldValue != null) {
                // The dropped created value is reported as removed with evicted false, so a
                // subclass can release it.
                entryRemoved(false, key, createValue, oldValue);
                return oldValue;
            } else {
                // Only a newly added created value can grow the size, so only this path trims.
                trimToSize(maxSizeValue);
                return createValue;
            }
        } else {
            return null;
        }
    }

    @Override
    public final void put(K key, V value) {
        if (key != null && value != null) {
            V oldValue;
            synchronized (LruCache.this) {
                putCountValue++;
                // Size is added for the new value and subtracted for the replaced one: replacing a
                // weight-3 value with a weight-5 value under the same key raises size by 2.
                size += safeSizeOf(key, value);
                oldValue = entryMap.put(key, value);
                if (oldValue != null) {
                    size -= safeSizeOf(key, oldValue);
                }

            }
            if (oldValue != null) {
                entryRemoved(false, key, oldValue, value);
            }
            // Trimming runs after the lock is released, and trimToSize takes the lock again for
            // each eviction, so entryRemoved callbacks never run while the lock is held.
            trimToSize(maxSizeValue);
        } else {
            throw new NullPointerException(decode("").intern());
        }
    }

    @Override
    public final V remove(K key) {
        if (key == null) {
            throw new NullPointerException(decode("").intern());
        }
        V oldValue;
        synchronized (LruCache.this) {
            oldValue = entryMap.remove(key);
            if (oldValue != null) {
                size -= safeSizeOf(key, oldValue);
            }
        }
        if (oldValue != null) {
            entryRemoved(false, key, oldValue, null);
        }
        return oldValue;
    }

    /**
     * Evicts one eldest entry per loop pass, each under its own lock acquisition and followed by
     * an unlocked entryRemoved(true, ...) call, until size is at most maxSize or the map is empty.
     * A negative size, or a non-zero size with an empty map, shows that the tracked total no
     * longer matches the entries, and raises IllegalStateException.
     */
    public void trimToSize(int maxSize) {
        do {
            K key;
            V value;
            synchronized (LruCache.this) {
                if (size < 0 || (entryMap.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName() + decode("").intern());
                }
                if (size <= maxSize || entryMap.isEmpty()) {
                    break;
                }
                // Because of access ordering, the first entry in iteration is the least recently
                // used one.
                Map.Entry<K, V> toEvict = entryMap.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                entryMap.remove(key);
                size -= safeSizeOf(key, value);
                evictionCountValue++;
            }
            entryRemoved(true, key, value, null);
        } while (true);
    }

    protected void entryRemoved(boolean evicated, K key, V oldValue, V newValue) {
    }

    protected V create(K key) {
        return null;
    }

    /**
     * Rejects a negative weight with IllegalStateException, which keeps size from going below
     * zero.
     */
    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException(decode("").intern() + key + decode("").intern() + value);
        }
        return result;
    }

    /**
     * The weight of one entry, in the same units as maxSize. An override must return the same
     * value for an entry for as long as it stays cached, because removal subtracts a freshly
     * computed weight.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }

    @Override
    public void clearAll() {
        evictAll();
    }

    protected final void evictAll() {
        // Size is never negative, so a limit of -1 is never met and the loop removes every entry,
        // reporting each one as evicted.
        trimToSize(-1);
    }

    @Override
    public final synchronized int size() {
        return this.size;
    }

    protected final synchronized int maxSize() {
        return maxSizeValue;
    }

    protected final synchronized int hitCount() {
        return hitCountValue;
    }

    protected final synchronized int missCount() {
        return missCountValue;
    }

    protected final synchronized int createCount() {
        return createCountValue;
    }

    protected final synchronized int putCount() {
        return putCountValue;
    }

    protected final synchronized int evictionCount() {
        return evictionCountValue;
    }

    /**
     * Returns a copy in least- to most-recently-used order; reading the copy does not change the
     * cache's access order.
     */
    protected final synchronized Map<K, V> snapshot() {
        return new LinkedHashMap<>(entryMap);
    }

    @Override
    public final synchronized String toString() {
        // For example, 3 hits and 1 miss give 100*3/4 = 75; before any lookup the percentage stays
        // 0 instead of dividing by zero.
        int hit = hitCountValue + missCountValue;
        int hitPercent = 0;
        if (hit != 0) {
            hitPercent = (100 * hitCountValue / hit);
        }
        return String.format(decode("").intern(), maxSizeValue, hitCountValue, missCountValue, hitPercent);
    }

    // Decodes an obfuscated string two chars at a time; the first decoded char holds the length.
    private static String decode(String str) {
        char[] encoded = str == null ? null : str.toCharArray();
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        for (int i = 0; i < encoded.length; i += 2) {
            pair[0] = encoded[i];
            pair[1] = encoded[i + 1];
            PairCipher.decipher(pair, firstKey, secondKey, thirdKey, fourthKey);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
        }
        return new String(decoded, 1, decoded[0]);
    }
}
