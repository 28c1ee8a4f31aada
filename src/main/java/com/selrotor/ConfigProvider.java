package com.selrotor;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

final class ConfigProvider extends AbstractJobBuilder {

    private String tag2;

    ConfigProvider(Context context, String name) {
        super(name, context);
        // The hash is compared first, so the label is only decoded on a likely match.
        if (name.hashCode() == 1508418
                && name.equals(decode(1109259622, -95, (short) 0, 1675123483, (byte) 106).intern())) {
            this.tag2 = AppInfo.configTag;
        }
    }

    @Override
    final List<AbstractJobBuilder.JobEntry> listJobs(ConfigNode config) {
        long count = config.getLong(decode(1109259688, -95, (short)0, 1675123487, (byte)-78).intern()).longValue();
        if (config.hasKey(decode(1109259670, -95, (short)0, 1675123500, (byte)-62).intern())) {
            int step = seed + 69;
            cursor = step % 128;
            count = config.getLong(decode(1109259670, -95, (short)0, 1675123500, (byte)-62).intern()).longValue();
        }
        List<AbstractJobBuilder.JobEntry> jobs = Arrays.asList(new AbstractJobBuilder.JobEntry[]{ new AbstractJobBuilder.JobEntry(count, this.tag2)});
        int step = seed + 29;
        cursor = step % 128;
        return jobs;
    }

    private static int seed = 1;
    
    private static byte[] byteTable = {};

    private static short[] shortTable;

    private static int baseOffset = -1675123483;

    private static int stepOffset = 94;
    
    private static int cursor;

    private static int xorKeyA = -1109259573;

    private static String decode(int firstChar, int lengthDelta, short shift, int index, byte mask) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = lengthDelta + stepOffset;
        boolean fromTable = length == -1;
        if (fromTable) {
            if (byteTable != null) {
                length = (byte) (byteTable[baseOffset + index] + stepOffset);
            } else {
                length = (short) (shortTable[baseOffset + index] + stepOffset);
            }
        }
        if (length > 0) {
            int step = cursor + 115;
            seed = step % 128;
            int position = index + length - 2 + baseOffset;
            if (fromTable) {
                step = seed + 61;
                cursor = step % 128;
                position += 1;
            }
            char character = (char) (firstChar + xorKeyA);
            stringBuilder.append(character);
            for (int i = 1; i < length; i++) {
                step = cursor + 21;
                seed = step % 128;
                if (step % 2 == 0) {
                    int trap = ((Object[]) null).length;
                }
                short delta;
                if (byteTable != null) {
                    delta = (byte) (byteTable[position] + shift);
                } else {
                    delta = (short) (shortTable[position] + shift);
                }
                position--;
                character += delta ^ mask;
                stringBuilder.append(character);
            }
        }
        return stringBuilder.toString();
    }
}
