/*
 * Job creator, named by a decoded string, that turns a timestamp read from a Bundle2 into exactly
 * one job entry of the default job type.
 */
package com.selrotor;

import android.content.Context;

import decoder.algo.impl.PairCipher;

import java.util.Collections;
import java.util.List;

/**
 * Creates jobs for handling timestamp.
 */
final class TimestampHandler extends BaseJobCreator {

    TimestampHandler(Context context) {
        super(decodeString("").intern(), context);
    }

    /**
     * Decodes the input two chars at a time through PairCipher using the four static key chars, so
     * the input must have an even length.
     */
    private static String decodeString(String value) {
        char[] encoded = (value != null) ? value.toCharArray() : null;
        char[] result = new char[encoded.length];
        char[] pair = new char[2];
        for (int i = 0; i < encoded.length; i += 2) {
            pair[0] = encoded[i];
            pair[1] = encoded[i + 1];
            PairCipher.decodePair(pair, keyD, keyA, keyB, keyC);
            result[i] = pair[0];
            result[i + 1] = pair[1];
        }
        // The first decoded char holds the length of the string that follows it.
        int length = result[0];
        // For example, a first char of 3 returns decoded chars 1 through 3.
        String decoded = new String(result, 1, length);
        return decoded;
    }

    // Shared key material for the static decoder.
    private static char keyA = '\u43b5';
    private static char keyB = '\u7a41';
    private static char keyC = '\u8879';
    private static char keyD = '\ufcd1';

    @Override
    final List<BaseJobCreator.JobEntry> listJobs(Bundle2 bundle) {
        long timestampMillis = bundle.getLong(decodeString("").intern());
        // singletonList returns an immutable one-element list.
        List<JobEntry> entries = Collections.singletonList(new JobEntry(timestampMillis, ReporterUtils.DEFAULT_JOB_TYPE));
        return entries;
    }
}
