/*
 * Builds scheduler jobs from a name. createJob checks the name against three encoded names, first
 * by hash code and then by full equality, and returns a new ReportJob, ReportSyncJob or
 * ClockSourceJob. Each job gets the injected ReportScheduler or ClockSource. The expected names
 * are made at call time by decode, which unpacks chars from int pairs and runs them through
 * BlockCipher.crypt. The static counter fields are shared by all instances and stay within 0 to
 * 127.
 */
package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.scheduler.Job;

import javax.inject.Inject;

public final class JobCreatorImpl implements JobCreator2 {
    private static int counter = 1;
    private static int tempCounter;
    /**
     * This empty static array is cloned on each decode call, so BlockCipher.crypt gets a fresh
     * array and never receives this shared one.
     */
    private static int[] emptyIntArray = {};
    final ClockSource clockSource;
    private final NetworkMonitor networkMonitor;
    ReportScheduler reportScheduler;

    @Inject
    JobCreatorImpl(ReportScheduler reportScheduler, ClockSource clockSource, NetworkMonitor networkMonitor) {
        this.reportScheduler = reportScheduler;
        this.clockSource = clockSource;
        this.networkMonitor = networkMonitor;
    }

    // Decodes packed char pairs block by block with the block cipher.
    private static String decode(final int[] data, int length) {
        tempCounter = (counter + 59) % 128;
        char[] block = new char[4];
        // Each int carries two 16-bit chars, high half first, so the output holds twice as many
        // chars as data has ints.
        char[] output = new char[(data.length << 1)];
        int[] keyCopy = (int[]) emptyIntArray.clone();
        counter = (tempCounter + 65) % 128;
        int index = 0;
        while (index < data.length) {
            counter = (tempCounter + 73) % 128;
            // For example, data[index] equal to 0x00410042 gives block[0] 0x0041 and block[1]
            // 0x0042. The next int fills block[2] and block[3].
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            block[2] = (char) (data[index + 1] >> 16);
            block[3] = (char) data[index + 1];
            BlockCipher.crypt(block, keyCopy, false);
            // Ints index and index+1 give chars index*2 through index*2+3, so offset doubles the
            // int position. Data is read in pairs and needs an even length.
            int offset = index << 1;
            output[offset] = block[0];
            output[offset + 1] = block[1];
            output[offset + 2] = block[2];
            output[offset + 3] = block[3];
            index += 2;
        }
        // Only the first length chars are kept, which trims padding from the last four-char block.
        return new String(output, 0, length);
    }

    // Maps a job name to a new job instance, or null for an unknown name.
    @Override
    @Nullable
    public final Job createJob(@NonNull String str) {
        counter = (tempCounter + 65) % 128;
        int hashCode = str.hashCode();
        if (counter % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        // type stays -1 unless both the hash and the full string match, so an unknown name or a
        // hash collision falls through to null.
        int type = -1;
        if (hashCode == -1859049732) {
            if (str.equals(decode(new int[]{}, 10).intern())) {
                tempCounter = (counter + 49) % 128;
                type = 1;
            }
        } else if (hashCode == -649755003) {
            if (str.equals(decode(new int[]{}, 12).intern())) {
                type = 2;
            }
        } else if (hashCode == -154884861) {
            if (str.equals(decode(new int[]{}, 13).intern())) {
                counter = (tempCounter + 21) % 128;
                type = 0;
            }
        }
        // The values 0, 1 and 2 each pick one job class, and each call builds a new job.
        if (type == 0) {
            return new ReportJob(reportScheduler);
        }
        if (type == 1) {
            return new ReportSyncJob(reportScheduler);
        }
        if (type == 2) {
            return new ClockSourceJob(clockSource);
        }
        return null;
    }
}
