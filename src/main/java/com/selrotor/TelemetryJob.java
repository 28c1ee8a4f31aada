package com.selrotor;

import com.selrotor.com.evernote.android.job.Job;
import com.selrotor.com.evernote.android.job.JobApi;
import com.selrotor.com.evernote.android.job.JobConfig;
import com.selrotor.com.evernote.android.job.util.support.PersistableBundleCompat;
import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.ISharedPreferences;
import com.selrotor.core.util.SerializeException;
import com.selrotor.core.util.TelemetryJobInfo;
import com.selrotor.core.util.TelemetryUtils;

import codec.grid.table.CharCipher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

abstract class TelemetryJob extends Job {

    // key and data of the encoded string table read by decode()
    private static long stringKey;
    private static char[] stringData;

    // counters driving the branch checks below
    private static int flowSeed = 1;
    private static int flowState;

    protected PreferencesContext jobContext ;

    // key for the start time of a run; written when the run starts and reset to 0 once it is done
    private String lastRunKey() {
        String concat = getParams().getTag() + decode(393, 10, '\ub3ea').intern();
        int i = flowSeed + 47;
        flowState = i % 128;
        if (i % 2 == 0) {
            return concat;
        }
        int trap = 24 / 0;
        return concat;
    }

    // key for the time of the last run that finished successfully
    private String lastAttemptKey() {
        String concat = getParams().getTag() + decode(381, 12, '\u5dda').intern();
        int i = flowSeed + 123;
        flowState = i % 128;
        if (i % 2 == 0) {
            return concat;
        }
        int trap = 75 / 0;
        return concat;
    }

    protected abstract int runWork();

    protected final PreferencesContext getJobContext() {
        int i = flowState + 59;
        flowSeed = i % 128;

        PreferencesContext jobContextCandidate = this.jobContext;

        int i2 = flowState + 45;
        flowSeed = i2 % 128;
        return jobContextCandidate;
    }

    @Override
    public Result onRunJob(Params params) {
        AppContextProvider contextProvider = new AppContextProvider(this.getContext());
        jobContext = contextProvider;

        DeviceInfoCollector deviceInfoCollector = DeviceInfoCollector.getInstance();
        deviceInfoCollector.setContext(contextProvider);
        String appId = AppIntegrityChecker.getAppId(contextProvider.getContext());
        deviceInfoCollector.setAppKey(appId);
        String installerPackage = contextProvider.getPreferences().getString(decode(296, 19, '\ua697').intern(), null);
        if (installerPackage != null) {
            try {
                if (!deviceInfoCollector.buildDeviceInfo().containsKey(decode(315, 5, '\0').intern()) && !JobConfig.isForceAllowApi14()) {
                    JobConfig.setForceAllowApi14(true);
                    JobConfig.forceApi(JobApi.V_14);
                    deviceInfoCollector.setChannel(installerPackage);
                }
            } catch (IllegalAccessException e) {
                decode(320, 53, '\uc6fe').intern();
            }
        }

        ISharedPreferences preferences = SDKStorage.getPreferences(jobContext.getContext());
        try {
            preferences.putLongValue(decode(36, 4, '\ud02d').intern(), System.currentTimeMillis());
            try {
                Thread thread = Thread.currentThread();
                thread.getName();
                if (getParams() != null) {
                    int step = flowState + 125;
                    flowSeed = step % 128;
                    boolean hasTag;
                    if (step % 2 == 0) {
                        String tag = getParams().getTag();
                        int trap = 43 / 0;
                        hasTag = tag != null;
                    } else {
                        hasTag = getParams().getTag() != null;
                    }
                    if (hasTag && getParams().getTag().length() > 0) {
                        String tag = getParams().getTag();
                        JobType jobType = SDKStorage.jobTypeForTag(getParams().getTag());
                        if (jobType != null) {
                            int step2 = flowState + 123;
                            flowSeed = step2 % 128;
                            tag = String.valueOf(jobType.getValue());
                            int step3 = flowState + 33;
                            flowSeed = step3 % 128;
                        }
                        thread.setName(String.format(decode(0, 3, '\u11f0').intern(), tag));
                        decode(3, 33, '\0').intern();
                    }
                }
            } catch (Throwable submitExceptionEvent) {
                ExceptionManager.handleCaughtException(submitExceptionEvent, SDKSection.DC.getValue());
            }

            long lastRun = preferences.getLong(lastRunKey(), 0L);
            long lastAttempt = preferences.getLong(lastAttemptKey(), 0L);
            decode(98, 11, '\0').intern();
            decode(109, 15, '\0').intern();
            long now = System.currentTimeMillis();
            long attemptDelay = now - lastAttempt;
            boolean canUseJob = false;
            boolean checkRecentStart;
            if (getParams().isPeriodic()) {
                long jobInterval = getParams().getIntervalMs();
                long flex = getParams().getFlexMs();
                long minDelay = jobInterval - 2L * flex;
                if (minDelay < flex) {
                    int step = flowSeed + 97;
                    flowState = step % 128;
                    minDelay = jobInterval - flex;
                }
                if (attemptDelay < minDelay) {
                    decode(124, 79, '\0').intern();
                    getParams().getTag();
                    checkRecentStart = false;
                } else {
                    checkRecentStart = true;
                }
            } else {
                PersistableBundleCompat extras = params.getExtras();
                long jobInterval = extras.getLong(decode(203, 8, '\u143c').intern(), 0L);
                long flex = extras.getLong(decode(211, 4, '\u0ea0').intern(), 0L);
                if (jobInterval > 0L
                        && attemptDelay < (jobInterval - 2L * flex < flex ? jobInterval - flex : jobInterval - 2L * flex)) {
                    int step = flowState + 61;
                    flowSeed = step % 128;
                    if (step % 2 == 0) {
                        decode(18, 38, '\0').intern();
                    } else {
                        decode(124, 79, '\0').intern();
                    }
                    getParams().getTag();
                    checkRecentStart = false;
                } else {
                    checkRecentStart = true;
                }
            }
            // skip when a run started less than a second ago and has not finished yet
            if (checkRecentStart) {
                if (now - lastRun < TimeUnit.SECONDS.toMillis(1L)) {
                    decode(215, 81, '\u6643').intern();
                    getParams().getTag();
                } else {
                    canUseJob = true;
                }
            }

            Result launchResult;
            if (canUseJob) {
                launchResult = runAndRecord(preferences);
                preferences.putLongValue(lastRunKey(), 0L);
                AnalyticsService.start(getContext().getApplicationContext());
            } else {
                int step = flowSeed + 1;
                flowState = step % 128;
                decode(40, 29, '\u3bc7').intern();
                getParams().getTag();
                launchResult = Result.SUCCESS;
            }
            return launchResult;
        } finally {
            decode(69, 29, '\ue3f7').intern();
            preferences.applyAllValues();
        }
    }

    static {
        initStringTable();
        new Logger();
        int i = flowSeed + 119;
        flowState = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    static void initStringTable() {
        stringKey = -9024293375056507002L;
        stringData = new char[]{};
    }

    private Result runAndRecord(ISharedPreferences preferences) {
        long attemptStart = System.currentTimeMillis();
        preferences.putLongValue(lastRunKey(), attemptStart);
        preferences.putLongValue(getParams().getTag() + decode(373, 8, '\u34a0').intern(), attemptStart);
        int outcome = JobOutcome.RESULT_FAILURE;
        try {
            outcome = runWork();
        } catch (Throwable runWorkThrowable) {
            ExceptionManager.handleCaughtException(runWorkThrowable, SDKSection.DC.getValue());
            outcome = JobOutcome.RESULT_FAILURE;
        } finally {
            long durationMs = System.currentTimeMillis() - attemptStart;
            JobType jobType = SDKStorage.jobTypeForTag(getParams().getTag());
            boolean succeeded = false;
            if (outcome == JobOutcome.RESULT_SUCCESS) {
                int step = flowSeed + 97;
                flowState = step % 128;
                succeeded = true;
            }

            TelemetryJobInfo jobInfo = new TelemetryJobInfo(succeeded, jobType.getValue(), durationMs);
            try {
                TelemetryUtils.saveJobInfoEvent(TelemetryUtils.getTelemetryJobInfoPersistence(TelemetryUtils.getJobInfoEventFile()), jobInfo);
            } catch (IOException | SerializeException e) {
                ExceptionManager.handleCaughtException(e, SDKSection.J.getValue());
            }
        }

        switch (outcome) {
            case JobOutcome.RESULT_SUCCESS: {
                preferences.putLongValue(lastAttemptKey(), System.currentTimeMillis());
                return Result.SUCCESS;
            }
            case JobOutcome.RESULT_FAILURE: {
                Result runResult = Result.FAILURE;
                int i = flowState + 5;
                flowSeed = i % 128;
                if (i % 2 != 0) {
                    return runResult;
                }
                int trap = 34 / 0;
                return runResult;
            }
            default:
                return Result.RESCHEDULE;
        }
    }

    // decodes an entry of the string table
    private static String decode(int offset, int length, char key) {
        int i = flowState + 119;
        flowSeed = i % 128;
        char[] chars = new char[length];
        int pos = 0;
        while (pos < length) {
            int step = flowState + 89;
            flowSeed = step % 128;
            if (step % 2 == 0) {
                chars[pos] = (char) (stringData[offset / pos] - (pos + stringKey) + key);
                pos += 78;
            } else {
                chars[pos] = (char) (stringData[offset + pos] ^ pos * stringKey ^ key);
                pos++;
            }
            int step2 = flowState + 7;
            flowSeed = step2 % 128;
        }
        return new String(chars);
    }

    @Override
    public void onReschedule(int newJobId) {
        int i = flowState + 29;
        flowSeed = i % 128;
    }

    static final class JobOutcome {
        private static char gridSize;
        private static char[] cipherAlphabet;
        private static int flowSeed = 1;

        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAILURE = 2;
        public static final int RESULT_RESCHEDULE = 3;

        private static final int[] resultCodes;
        private static int flowState;

        static {
            initCipherTable();
            decode((byte) 38, "", 7).intern();
            decode((byte) 19, "", 7).intern();
            decode((byte) 2, "", 10).intern();
            resultCodes = new int[]{RESULT_SUCCESS, RESULT_FAILURE, RESULT_RESCHEDULE};
            int i = flowSeed + 57;
            flowState = i % 128;
            if (i % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }

        protected JobOutcome() {
        }

        // decodes a string in pairs of characters using the cipher grid
        private static String decode(byte shift, String text, int length) {
            char[] chars = text != null ? text.toCharArray() : null;
            char[] alphabet = JobOutcome.cipherAlphabet;
            char size = JobOutcome.gridSize;
            char[] buffer = new char[length];
            if (length % 2 != 0) {
                int step = flowSeed + 77;
                flowState = step % 128;
                if (step % 2 != 0) {
                    length += 6;
                    buffer[length] = (char) (chars[length] * shift);
                } else {
                    length--;
                    buffer[length] = (char) (chars[length] - shift);
                }
            }
            if (length > 1) {
                for (int i = 0; i < length; i += 2) {
                    char first = chars[i];
                    int next = i + 1;
                    char second = chars[next];
                    if (first == second) {
                        buffer[i] = (char) (first - shift);
                        buffer[next] = (char) (second - shift);
                    } else {
                        int firstRow = CharCipher.rowOf(first, size);
                        int firstColumn = CharCipher.columnOf(first, size);
                        int secondRow = CharCipher.rowOf(second, size);
                        int secondColumn = CharCipher.columnOf(second, size);
                        if (firstColumn == secondColumn) {
                            int shiftedFirstRow = CharCipher.shift(firstRow, size);
                            int shiftedSecondRow = CharCipher.shift(secondRow, size);
                            int firstIndex = CharCipher.indexOf(shiftedFirstRow, firstColumn, size);
                            int secondIndex = CharCipher.indexOf(shiftedSecondRow, secondColumn, size);
                            buffer[i] = alphabet[firstIndex];
                            buffer[next] = alphabet[secondIndex];
                            int step = flowState + 13;
                            flowSeed = step % 128;
                        } else if (firstRow == secondRow) {
                            int step = flowState + 105;
                            flowSeed = step % 128;
                            int shiftedFirstColumn = CharCipher.shift(firstColumn, size);
                            int shiftedSecondColumn = CharCipher.shift(secondColumn, size);
                            int firstIndex = CharCipher.indexOf(firstRow, shiftedFirstColumn, size);
                            int secondIndex = CharCipher.indexOf(secondRow, shiftedSecondColumn, size);
                            buffer[i] = alphabet[firstIndex];
                            buffer[next] = alphabet[secondIndex];
                        } else {
                            int firstIndex = CharCipher.indexOf(firstRow, secondColumn, size);
                            int secondIndex = CharCipher.indexOf(secondRow, firstColumn, size);
                            buffer[i] = alphabet[firstIndex];
                            buffer[next] = alphabet[secondIndex];
                        }
                    }
                }
            }
            return new String(buffer);
        }

        public static int[] values() {
            int i = flowState + 63;
            flowSeed = i % 128;
            int[] codes = resultCodes.clone();
            int i2 = flowSeed + 37;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
                return codes;
            }
            int trap = 34 / 0;
            return codes;
        }

        static void initCipherTable() {
            cipherAlphabet = new char[]{};
            gridSize = '\u0004';
        }
    }
}
