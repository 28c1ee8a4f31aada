package com.selrotor;

import com.selrotor.com.evernote.android.job.Job;
import com.selrotor.com.evernote.android.job.JobCreator;
import com.selrotor.core.log.Logger;

import text.cipher.grid.CharCipher;

/**
 * Factory that maps job type tags to their concrete job implementations.
 */
final class AppJobCreator implements JobCreator {
    @Override
    public final Job create(String jobTag) {
        decryptString((byte) 81, "", 19).intern();
        if (jobTag.equals(JobUtils.syncJobTag)) {
            return new SyncJob();
        } else if (jobTag.equals(JobUtils.configurableJobTag)) {
            return new ConfigurableJob(false);
        } else if (jobTag.equals(JobUtils.configurableJobEnabledTag)) {
            return new ConfigurableJob(true);
        } else if (jobTag.equals(JobUtils.syncJobAltTag)) {
            return new SyncJob();
        } else if (jobTag.equals(JobUtils.sessionManagerTag)) {
            return new SessionManager<>();
        } else if (jobTag.equals(JobUtils.runningTaskMonitorTag)) {
            return new RunningTaskMonitor();
        } else if (jobTag.equals(JobUtils.appUsageTrackerTag)) {
            return new AppUsageTracker();
        } else if (jobTag.equals(JobUtils.ignoredJobTag)) {
            return null;
        } else if (jobTag.equals(JobUtils.providerSyncTaskTag)) {
            return new ProviderSyncTask();
        } else if (jobTag.equals(JobUtils.snapshotStoreTag)) {
            return new SnapshotStore();
        } else if (jobTag.equals(JobUtils.droppedJobTag)) {
            return null;
        } else if (jobTag.equals(JobUtils.usageStatsCollectorTag)) {
            return new UsageStatsCollector();
        } else if (jobTag.equals(JobUtils.securityStateProviderTag)) {
            return new SecurityStateProvider();
        } else if (jobTag.equals(JobUtils.deviceInfoProviderTag)) {
            return new DeviceInfoProvider();
        } else if (jobTag.equals(JobUtils.alarmJobTag)) {
            return new AlarmJob();
        } else if (jobTag.equals(JobUtils.storedCounterTag)) {
            return new StoredCounter();
        } else if (jobTag.equals(JobUtils.stringDecoderTag)) {
            return new StringDecoder();
        } else if (jobTag.equals(JobUtils.protocolStrings2Tag)) {
            return new ProtocolStrings2();
        } else if (jobTag.equals(JobUtils.downloadJobTag)) {
            return new DownloadJob();
        } else if (jobTag.equals(JobUtils.schedulerJobTag)) {
            return new SchedulerJob();
        } else if (jobTag.equals(JobUtils.stringDecoder2Tag)) {
            return new StringDecoder2();
        } else if (jobTag.equals(JobUtils.protocolStringsTag)) {
            return new ProtocolStrings();
        } else if (jobTag.equals(JobUtils.piiConfigStoreTag)) {
            return new PiiConfigStore();
        } else if (jobTag.equals(JobUtils.appStatsCollectorTag)) {
            return new AppStatsCollector();
        }
        return null;
    }

    // Decodes character pairs by substituting them through the cipher table.
    private static String decryptString(byte b, String s, int len) {
        char[] chars = (char[]) (s != null ? s.toCharArray() : s);
        char[] cipherTable = AppJobCreator.cipherTable;
        char cipherKey = AppJobCreator.cipherKey;
        char[] result = new char[len];
        int idx = 0;
        if (len % 2 != 0) {
            result[--len] = (char) (chars[len] - b);
        }
        while (len > 1) {
            if (!(idx < len)) break;

            char a = chars[idx];
            char c = chars[idx + 1];
            if (a == c) {
                result[idx] = (char) (a - b);
                result[idx + 1] = (char) (c - b);
            } else {
                int colA = CharCipher.columnOf(a, cipherKey);
                int rowA = CharCipher.rowOf(a, cipherKey);
                int colB = CharCipher.columnOf(c, cipherKey);
                int rowB = CharCipher.rowOf(c, cipherKey);
                if (rowA != rowB) {
                    if (colA == colB) {
                        int x = CharCipher.shift(rowA, cipherKey);
                        int y = CharCipher.shift(rowB, cipherKey);
                        result[idx] = cipherTable[CharCipher.cellIndex(colA, x, cipherKey)];
                        result[idx + 1] = cipherTable[CharCipher.cellIndex(colB, y, cipherKey)];
                    } else {
                        result[idx] = cipherTable[CharCipher.cellIndex(colA, rowB, cipherKey)];
                        result[idx + 1] = cipherTable[CharCipher.cellIndex(colB, rowA, cipherKey)];
                    }
                } else {
                    int x = CharCipher.shift(colA, cipherKey);
                    int y = CharCipher.shift(colB, cipherKey);
                    result[idx] = cipherTable[CharCipher.cellIndex(x, rowA, cipherKey)];
                    result[idx + 1] = cipherTable[CharCipher.cellIndex(y, rowB, cipherKey)];
                }
            }
            idx += 2;
        }
        return new String(result);
    }
    private static char[] cipherTable;
    private static char cipherKey;

    static {
        initCipherTables();
        new Logger();
    }


    // Called from the static initializer.
    static void initCipherTables() {
        cipherTable = new char[]{};
        cipherKey = '\u0004';
    }
}
