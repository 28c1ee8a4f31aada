/*
 * Accumulates samples for one bucket. record counts each value as flagged or unflagged and adds it
 * to a running total, and export reports the bucket, the counts and the integer average. Equality
 * and hashing compare the bucket, both counts and the truncated average, not the raw total or
 * sample count. Its decode routine rebuilds label strings by shifting each char, rotating the
 * array and then optionally reversing it.
 */
package com.selrotor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ClassNamePrefixedWithPackageName")
final class RunningStats implements Exportable<String, Object>, Serializable {

    private static int decodeKey = 122;

    /**
     * Through record, sampleCount always equals flaggedCount plus unflaggedCount, because each
     * call raises exactly one of them along with it.
     */
    private int sampleCount = 0;
    private int flaggedCount = 0;
    private int unflaggedCount = 0;
    private long totalValue = 0L;
    private int bucket;

    RunningStats(int bucket) {
        this.bucket = bucket;
    }

    /**
     * Uses default serialization of all instance fields; the static decodeKey is not part of the
     * stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || RunningStats.class != o.getClass()) {
            return false;
        }
        RunningStats other = (RunningStats) o;
        if (bucket != other.bucket || flaggedCount != other.flaggedCount
                || unflaggedCount != other.unflaggedCount) {
            return false;
        }
        // Integer division truncates, so a total of 7 over 2 samples and 6 over 2 both give 3 and
        // compare equal; zero samples count as an average of 0.
        long average = sampleCount > 0 ? totalValue / sampleCount : 0L;
        long otherAverage = other.sampleCount > 0 ? other.totalValue / other.sampleCount : 0L;
        return average == otherAverage;
    }

    @Override
    public final int hashCode() {
        // Mixes in the same truncated average as equals, so objects that are equal there also hash
        // alike.
        long base = ((bucket * 31 + flaggedCount) * 31 + unflaggedCount) * 31;
        long average = sampleCount > 0 ? totalValue / sampleCount : 0L;
        return (int) (base + average);
    }

    @Override
    public final String toString() {
        return decode("", 222, false, 36, 6).intern() + this.bucket
                + decode("", 212, false, 13, 11).intern() + this.sampleCount
                + decode("", 210, true, 11, 6).intern() + this.flaggedCount
                + decode("", 204, false, 10, 4).intern() + this.unflaggedCount
                + decode("", 215, true, 16, 9).intern() + this.totalValue + '}';
    }

    @Override
    public final Map<String, Object> export() {
        Map<String, Object> params = new HashMap<>();
        params.put(decode("", 227, false, 3, 2).intern(), String.valueOf(bucket));
        params.put(decode("", 237, true, 1, 1).intern(), flaggedCount);
        // The unflagged count is left out of the map while it is zero, but the flagged count is
        // always present.
        if (unflaggedCount > 0) {
            params.put(decode("", 224, false, 1, 1).intern(), unflaggedCount);
        }
        String averageKey = decode("", 227, true, 2, 2).intern();
        long average;
        if (sampleCount <= 0) {
            average = 0L;
        } else {
            // For example, a total of 10 over 3 samples exports an average of 3.
            average = totalValue / sampleCount;
        }
        params.put(averageKey, average);
        return params;
    }

    /** Adds one sample, counted as flagged or unflagged. */
    final void record(boolean flagged, long value) {
        if (flagged) {
            flaggedCount++;
        } else {
            unflaggedCount++;
        }
        // The value is added whatever the flag, so the average covers every sample.
        totalValue += value;
        sampleCount++;
    }

    /** Decodes an obfuscated string constant: shift, rotate, then optionally reverse. */
    private static String decode(String string, int shift, boolean reverse, int length, int rotation) {
        char[] array = string != null ? string.toCharArray() : null;
        char[] data = new char[length];
        for (int index = 0; index < length; index++) {
            // Each char is raised by shift and then lowered by decodeKey, and the char arithmetic
            // wraps modulo 65536.
            data[index] = (char) (array[index] + shift);
            data[index] -= decodeKey;
        }
        if (rotation > 0) {
            char[] restore = new char[length];
            System.arraycopy(data, 0, restore, 0, length);
            // Rotates left by rotation: with length 5 and rotation 2, chars abcde become cdeab.
            System.arraycopy(restore, 0, data, length - rotation, rotation);
            System.arraycopy(restore, rotation, data, 0, length - rotation);
        }
        if (reverse) {
            char[] restore = new char[length];
            // Reversal runs after rotation, so the two steps must stay in this order to give the
            // same text.
            for (int index = 0; index < length; index++) {
                restore[index] = data[length - index - 1];
            }
            data = restore;
        }
        return new String(data);
    }
}
