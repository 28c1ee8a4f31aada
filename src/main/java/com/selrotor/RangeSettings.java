package com.selrotor;

import android.content.Context;

import cipher.runtime.core.BlockCipher;

import java.util.Arrays;
import java.util.List;

final class RangeSettings extends BaseJobCreator {

    private String startLabel;
    private String endLabel;
    private static int lastState;
    private static int nextState = 1;

    private static int[] keyTable;

    static {
        keyTable = new int[0];
    }

    RangeSettings(Context context, String type) {
        super(type, context);
        if (type.hashCode() == 1507458 && type.equals(decodeString(new int[0], 4).intern())) {
            startLabel = JobLabels.startText;
            endLabel = JobLabels.endText;
        }
    }

    // Each int pair holds four packed chars that are decrypted in place with a copy of the key table.
    private static String decodeString(int[] array, int count) {
        int[] key = keyTable.clone();
        char[] chars = new char[4];
        char[] value = new char[array.length << 1];
        int ls = lastState + 25;
        nextState = ls % 128;
        int i = 0;
        while (i < array.length) {
            ls = nextState + 103;
            lastState = ls % 128;
            chars[0] = (char) (array[i] >> 16);
            chars[1] = (char) array[i];
            chars[2] = (char) (array[i + 1] >> 16);
            chars[3] = (char) array[i + 1];
            BlockCipher.transform(chars, key, false);
            int iShift1 = i << 1;
            int iShift2 = i << 1;
            value[iShift1] = chars[0];
            value[iShift2 + 1] = chars[1];
            value[iShift2 + 2] = chars[2];
            value[iShift2 + 3] = chars[3];
            i += 2;
            ls = lastState + 23;
            nextState = ls % 128;
        }
        return new String(value, 0, count);
    }

    @Override
    final List<BaseJobCreator.JobEntry> listJobs(ConfigNode config) {
        long times = config.getLong(decodeString(new int[0], 13).intern()).longValue();
        long endTimes = config.getLong(decodeString(new int[0], 15).intern()).longValue();
        List<BaseJobCreator.JobEntry> entries = Arrays.asList(new BaseJobCreator.JobEntry(times, startLabel), new BaseJobCreator.JobEntry(endTimes, endLabel));
        int ls = nextState + 41;
        lastState = ls % 128;
        return entries;
    }

}
