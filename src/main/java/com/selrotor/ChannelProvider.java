package com.selrotor;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

final class ChannelProvider extends AbstractJobBuilder {
    ChannelProvider(Context context) {
        super(decode(0, 4, '\0').intern(), context);
    }

    @Override
    final List<AbstractJobBuilder.JobEntry> listJobs(ConfigNode config) {
        long count = config.getLong(decode(4, 13, '\ud700').intern()).longValue();
        long firstCount = config.getLong(decode(17, 16, '\0').intern()).longValue();
        List<AbstractJobBuilder.JobEntry> jobs = Arrays.asList(new AbstractJobBuilder.JobEntry[]{new AbstractJobBuilder.JobEntry(firstCount, AppInfo.channelFirstTag), new AbstractJobBuilder.JobEntry(count, AppInfo.channelSecondTag)});
        int step = seed + 9;
        cursor = step % 128;
        return jobs;
    }

    private static int seed = 1;

    private static long xorKey = 2422715051568486759L;

    private static int cursor;

    private static char[] cipherTable = {};

    private static String decode(int offset, int length, char mask) {
        int step = seed + 19;
        cursor = step % 128;
        char[] string;
        int i;
        if (step % 2 != 0) {
            string = new char[length];
            i = 1;
        } else {
            string = new char[length];
            i = 0;
        }
        while (i < length) {
            step = cursor + 57;
            seed = step % 128;
            if (step % 2 != 0) {
                string[i] = (char) (cipherTable[offset + i] ^ i * xorKey ^ mask);
                i++;
            } else {
                string[i] = (char) ((cipherTable[offset % i] & (i & xorKey)) * mask);
                i += 119;
            }
        }
        return new String(string);
    }
}
