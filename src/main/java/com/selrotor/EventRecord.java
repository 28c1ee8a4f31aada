/*
 * Serializable record that collects named Object[] values for one job id in insertion order and
 * prints them in toString between two decoded label strings and a closing brace. The decoder
 * unpacks each int into two chars and runs four-char blocks through BlockCipher with a copy of the
 * static key table. It then keeps only the requested number of characters.
 */
package com.selrotor;

import decoding.runtime.cipher.BlockCipher;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

final class EventRecord implements Serializable {
    /**
     * Keeps duplicates and insertion order; each SimpleEntry holds a reference to the caller's
     * array, not a copy.
     */
    private final List<AbstractMap.SimpleEntry<String, Object[]>> entries;

    private final String jobId;

    EventRecord(String jobId) {
        this.jobId = jobId;
        this.entries = new ArrayList<AbstractMap.SimpleEntry<String, Object[]>>();
    }

    @Override
    public final String toString() {
        // entries is appended through the list's toString, so each Object[] value prints as its
        // array type and hash, not its contents.
        String s = decodeString(new int[]{}, 15).intern() +
                jobId +
                decodeString(new int[]{}, 11).intern() +
                entries +
                '}';
        int next = cycleCount + 45;
        cycleIndex = next % 128;
        int parity = next % 2;
        return s;
    }

    final void addEntry(String name, Object[] value) {
        entries.add(new AbstractMap.SimpleEntry<String, Object[]>(name, value));
        int next = cycleIndex + 97;
        cycleCount = next % 128;
        if (next % 2 != 0) {
            ((EventRecord) null).baseHashCode();
        }
    }

    private static int cycleCount;
    private static int cycleIndex = 1;

    private static String decodeString(int[] data, int len) {
        char[] tmp = new char[4];
        // Each int yields two chars, so n ints give 2n chars; the loop reads ints in pairs, so
        // data needs an even length.
        char[] result = new char[data.length << 1];
        // The key table is cloned, so the cipher call works on a private copy and the shared table
        // stays as it is.
        int[] key = keyTable.clone();
        int next = cycleCount + 53;
        cycleIndex = next % 128;
        int parity = next % 2;
        for (int i = 0; i < data.length; i += 2) {
            int step = cycleCount + 83;
            cycleIndex = step % 128;
            int stepParity = step % 2;
            tmp[0] = (char) (data[i] >> 16);
            tmp[1] = (char) data[i];
            tmp[2] = (char) (data[i + 1] >> 16);
            tmp[3] = (char) data[i + 1];
            BlockCipher.transform(tmp, key, false);
            result[i << 1] = tmp[0];
            result[(i << 1) + 1] = tmp[1];
            result[(i << 1) + 2] = tmp[2];
            result[(i << 1) + 3] = tmp[3];
        }
        // len must not exceed 2 * data.length, or the String constructor throws.
        return new String(result, 0, len);
    }

    private static int[] keyTable;

    static {
        keyTable = new int[0];
    }

    // Only ever called on a null reference, which throws a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
