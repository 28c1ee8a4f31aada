/*
 * Job creator that reports itself supported only on Android 9 (API 28) and earlier. For each
 * payload it yields exactly one job entry, built from a long read out of the payload and
 * JobUtils.defaultFlags.
 */
package com.selrotor;

import android.content.Context;
import android.os.Build;

import decoder.strings.cipher.DatabaseManager;

import java.util.Arrays;
import java.util.List;

final class LegacyOsFeature extends BaseJobCreator {

    LegacyOsFeature(Context context) {
        super(decode("").intern(), context);
    }

    /**
     * Key used twice by decode: first by DatabaseManager.decode, then multiplied into the
     * per-character mask of the loop below.
     */
    private static long cipherKey = -8429829108076101168L;
    // Counters driving the integrity traps of this class.
    private static int lastGuard;
    private static int guardSeed = 1;

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        lastGuard = (guardSeed + 9) % 128;
        char[] chars = (char[]) ((encoded != null ? encoded.toCharArray() : encoded));
        chars = DatabaseManager.decode(cipherKey, chars);
        guardSeed = (lastGuard + 23) % 128;
        // The first four chars act as a salt. Each later char is XORed with chars[index % 4] and
        // the low 16 bits of (index - 4) times the key, and only chars from index 4 on form the
        // returned string.
        for (int index = 4; (index < chars.length) ? true : false; ++index) {
            lastGuard = (guardSeed + 51) % 128;
            chars[index] = (char) (chars[index] ^ chars[index % 4] ^ (((index + (-4)) * cipherKey)));
        }
        return new String(chars, 4, chars.length - 4);
    }

    @Override
    final List<BaseJobCreator.JobEntry> listJobs(Bundle2 payload) {
        long pid;
        pid = payload.getLong(decode("").intern());
        guardSeed = (lastGuard + 39) % 128;

        return Arrays.asList(new JobEntry(pid, JobUtils.defaultFlags));
    }

    @Override
    public boolean supportedByOs() {
        // API 29 and above return false; 28 itself and anything lower fall through to true.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? true : false)) {
            return false;
        }
        guardSeed = (lastGuard + 77) % 128;
        guardSeed = (lastGuard + 37) % 128;
        return true;
    }
}
