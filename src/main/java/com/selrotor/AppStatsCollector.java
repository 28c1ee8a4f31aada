/*
 * Builds a telemetry payload from two on-disk event logs plus, on API 28 and later, the app's own
 * standby bucket. createSource reads recorded job runs and groups them into RunningStats keyed by
 * job tag, then reads recorded exceptions, optionally samples them by a configured percentage, and
 * groups them into ExceptionReport objects keyed by signature; both maps are merged into one
 * GroupedEntryMap. getExtraParams adds the standby bucket, derived from the last day of usage
 * events. Every method shares and advances the static counters stateCounter and callCounter, and
 * all string constants come from decode.
 */
package com.selrotor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.Exceptions.TelemetryExceptionInfo;
import com.selrotor.core.storage.AppendableFilePersistence;
import com.selrotor.core.util.SerializeException;
import com.selrotor.core.util.TelemetryJobInfo;
import com.selrotor.core.util.TelemetryUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

final class AppStatsCollector extends TelemetryBuffer {
    /**
     * XOR term used by decode when building each character.
     */
    private static long decodeKey = -5564071676793621154L;
    /**
     * Shared step counters updated by nearly every method; each update takes a value modulo 128,
     * so both stay within 0 to 127.
     */
    private static int stateCounter;
    private static int callCounter = 1;
    /**
     * Source characters for decode, read at the offset each caller passes.
     */
    private static char[] decodeTable = {};

    /**
     * Returns one RunningStats per distinct job tag; if the job file is missing or cannot be read,
     * the map comes back empty.
     */
    private static Map<String, RunningStats> collectJobStats() {
        decode(60, 33, '\u82e4').intern();
        Map<String, RunningStats> map = new HashMap<>();
        File jobInfoEventFile = TelemetryUtils.getJobInfoEventFile();
        if (jobInfoEventFile != null && jobInfoEventFile.exists()) {
            int step = stateCounter + 117;
            callCounter = step % 128;
            AppendableFilePersistence<TelemetryJobInfo> persistence = TelemetryUtils.getTelemetryJobInfoPersistence(jobInfoEventFile);
            List<TelemetryJobInfo> list;
            try {
                // A read failure is reported under the DC section and handled as if no jobs were
                // recorded.
                list = TelemetryUtils.readCollectedJobs(persistence, true);
            } catch (FileNotFoundException | SerializeException e) {
                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
                list = null;
            }
            decode(93, 52, '\uff8c').intern();
            if (list != null) {
                int sizeStep = callCounter + 57;
                stateCounter = sizeStep % 128;
                list.size();
                if (sizeStep % 2 != 0) {
                    ((AppStatsCollector) null).superHashCode();
                }
            }
            if (list != null) {
                int loopStep = stateCounter + 77;
                callCounter = loopStep % 128;
                for (TelemetryJobInfo telemetryJobInfo : list) {
                    // Tags are keyed by their String.valueOf form, so a null tag groups under the
                    // key "null".
                    String jobTag = String.valueOf(telemetryJobInfo.getJobTag());
                    RunningStats runningStats;
                    // The first job seen for a tag creates its RunningStats from that tag; later
                    // jobs with the same key reuse it, so jobs tagged A, B, A give two entries,
                    // with A holding two samples.
                    if (!map.containsKey(jobTag)) {
                        runningStats = new RunningStats(telemetryJobInfo.getJobTag());
                        map.put(jobTag, runningStats);
                    } else {
                        int lookupStep = stateCounter + 61;
                        callCounter = lookupStep % 128;
                        runningStats = map.get(jobTag);
                        if (lookupStep % 2 == 0) {
                            ((AppStatsCollector) null).superHashCode();
                        }
                    }
                    // Each job adds its success flag and runtime to the stats for its tag.
                    runningStats.add(telemetryJobInfo.getSuccess(), telemetryJobInfo.getRuntime());
                }
            }
        }
        return map;
    }

    /**
     * Returns one ExceptionReport per exception signature, keeping every recorded entry unless a
     * positive sampling percentage is configured.
     */
    private Map<String, ExceptionReport> collectExceptionStats() {
        decode(159, 39, '\0').intern();
        // -1 stands for no percentage configured; it stays in force when the config is absent or
        // lacks the key, and any value of 0 or less also disables sampling.
        int samplingPercent = -1;
        ConfigNode config = JobUtils.getConfig(getContext(), decode(0, 4, '\0').intern());
        if (config != null && config.hasKey(decode(145, 14, '\0').intern())) {
            samplingPercent = config.getInt(decode(145, 14, '\0').intern()).intValue();
        }
        boolean sampling = samplingPercent > 0;
        Map<String, ExceptionReport> map = new HashMap<>();
        File exceptionsInfoEventFile = TelemetryUtils.getExceptionsInfoEventFile();
        if (exceptionsInfoEventFile != null && exceptionsInfoEventFile.exists()) {
            AppendableFilePersistence<TelemetryExceptionInfo> persistence = TelemetryUtils.getTelemetryExceptionInfoPersistence(exceptionsInfoEventFile);
            List<TelemetryExceptionInfo> list = null;
            try {
                // A failed read is reported and leaves list null, so the map comes back empty.
                list = TelemetryUtils.readCollectedExceptions(persistence, true);
            } catch (FileNotFoundException | SerializeException e) {
                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            }
            decode(198, 64, '\0').intern();
            if (list != null) {
                int sizeStep = stateCounter + 99;
                callCounter = sizeStep % 128;
                list.size();
            }
            if (list != null) {
                Random random = new Random();
                Iterator<TelemetryExceptionInfo> iterator = list.iterator();
                int loopStep = callCounter + 125;
                stateCounter = loopStep % 128;
                while (iterator.hasNext()) {
                    TelemetryExceptionInfo telemetryExceptionInfo = iterator.next();
                    // When a sampling percentage is configured, only a random share of the entries is kept.
                    boolean keep;
                    if (sampling) {
                        int sampleStep = callCounter + 51;
                        stateCounter = sampleStep % 128;
                        // The roll's upper bound, 10 or 100, is chosen by the parity of
                        // sampleStep; with a percent of 30 and bound 100, rolls 0 to 29 keep the
                        // entry and 30 to 99 drop it.
                        int roll = sampleStep % 2 != 0 ? random.nextInt(10) : random.nextInt(100);
                        keep = roll < samplingPercent;
                    } else {
                        keep = true;
                    }
                    decode(262, 38, '\u6225').intern();
                    telemetryExceptionInfo.getExceptionHeader();
                    if (keep) {
                        decode(300, 4, '\0').intern();
                        int keepStep = callCounter + 57;
                        stateCounter = keepStep % 128;
                    } else {
                        decode(304, 5, '\0').intern();
                    }
                    if (keep) {
                        String signature = telemetryExceptionInfo.getSignature();
                        ExceptionReport exceptionReport;
                        // Entries sharing a signature share one report, created from the header of
                        // the first entry kept; incrementIfMatch is then called with the same
                        // signature for every kept entry.
                        if (map.containsKey(signature)) {
                            exceptionReport = map.get(signature);
                        } else {
                            exceptionReport = new ExceptionReport(telemetryExceptionInfo.getExceptionHeader());
                            map.put(signature, exceptionReport);
                        }
                        exceptionReport.incrementIfMatch(signature);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns -1 below API 28; otherwise it starts at 40 and lowers it to the smallest bucket
     * found in qualifying events from the last 24 hours.
     */
    private int getAppStandbyBucket() {
        int bucket = -1;
        if (Build.VERSION.SDK_INT >= 28) {
            bucket = 40;
            try {
                Context context = super.getContext();
                String serviceName = decode(309, 10, '\uaa2e').intern();
                int firstStep = stateCounter + 97;
                callCounter = firstStep % 128;
                int secondStep = stateCounter + 77;
                callCounter = secondStep % 128;
                Object service;
                try {
                    // The system service is fetched reflectively through the context using the
                    // decoded service name; a null result returns the default 40.
                    service = Class.forName(decode(319, 23, '\0').intern())
                            .getMethod(decode(342, 16, '\u0a24').intern(), String.class)
                            .invoke(context, serviceName);
                } catch (Throwable e) {
                    // Reflection wraps failures of the invoked method, so the cause is rethrown
                    // when present to surface the real error to the outer handler.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                UsageStatsManager manager = (UsageStatsManager) service;
                if (manager == null) {
                    return bucket;
                }
                long currentTimeMillis = System.currentTimeMillis();
                UsageEvents.Event event = new UsageEvents.Event();
                // Only the app's own events are queried, over the window from one day ago up to
                // now.
                UsageEvents events = manager.queryEventsForSelf(currentTimeMillis - TimeUnit.DAYS.toMillis(1L),
                        currentTimeMillis);
                // Walks the events of the last day and keeps the lowest standby bucket reported.
                while (true) {
                    boolean hasNext;
                    try {
                        hasNext = ((Boolean) Class.forName(decode(358, 29, '\u4a5e').intern())
                                .getMethod(decode(387, 12, '\0').intern()).invoke(events)).booleanValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (!hasNext) {
                        return bucket;
                    }
                    int loopStep = callCounter + 29;
                    stateCounter = loopStep % 128;
                    // Scanning stops early once the bucket has reached 10 or lower, ending the
                    // loop without reading further events.
                    if (bucket <= 10) {
                        return bucket;
                    }
                    try {
                        // The next event is copied into the single reused Event object, so fields
                        // read afterwards describe only the event just fetched.
                        Class.forName(decode(358, 29, '\u4a5e').intern())
                                .getMethod(decode(399, 12, '|').intern(), Class.forName(decode(411, 35, '\0').intern()))
                                .invoke(events, event);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int eventType;
                    try {
                        eventType = ((Integer) Class.forName(decode(411, 35, '\0').intern())
                                .getMethod(decode(446, 12, '\ua3c7').intern()).invoke(event)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Only events whose type is 11 contribute, and Math.min keeps the lowest
                    // bucket seen so far.
                    if (eventType == 11) {
                        bucket = Math.min(event.getAppStandbyBucket(), bucket);
                    }
                }
            } catch (Throwable e) {
                // Any failure during lookup or iteration is reported, and the bucket reached so
                // far is returned.
                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            }
        }
        return bucket;
    }

    /**
     * Produces a string of the given length from decodeTable starting at offset, mixing in key and
     * decodeKey. Each character uses one of two formulas, chosen by the parity of the counter
     * value advanced once per character, so output depends on counter state as well as the
     * arguments.
     */
    private static String decode(int offset, int length, char key) {
        char[] chars = new char[length];
        int step = callCounter + 115;
        stateCounter = step % 128;
        for (int index = 0; index < length; index++) {
            int next = stateCounter + 1;
            callCounter = next % 128;
            if (next % 2 != 0) {
                chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ key);
            } else {
                chars[index] = (char) (int) (decodeTable[offset >>> index] - index % decodeKey ^ key);
            }
        }
        return new String(chars);
    }

    @Override
    protected final Map<String, Object> getExtraParams() {
        // The map is empty below API 28; from 28 on it carries the standby bucket under a
        // one-character key.
        Map<String, Object> map = new HashMap<>();
        if (Build.VERSION.SDK_INT >= 28) {
            int step = stateCounter + 23;
            callCounter = step % 128;
            map.put(decode(11, 1, '\0').intern(), getAppStandbyBucket());
            int afterStep = callCounter + 55;
            stateCounter = afterStep % 128;
        }
        int finalStep = callCounter + 95;
        stateCounter = finalStep % 128;
        if (finalStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return map;
    }

    @Override
    final String getSuffix() {
        int step = callCounter + 83;
        stateCounter = step % 128;
        return (step % 2 != 0 ? decode(1, 2, '\0') : decode(0, 4, '\0')).intern();
    }

    @Override
    final int getLogCode() {
        int step = callCounter + 81;
        stateCounter = step % 128;
        int code = Integer.valueOf(decode(0, 4, '\0').intern()).intValue();
        int afterStep = callCounter + 25;
        stateCounter = afterStep % 128;
        return code;
    }

    @Override
    protected final String getSecretKey() {
        int step = stateCounter + 111;
        callCounter = step % 128;
        String secretKey = decode(4, 7, '\0').intern();
        int afterStep = callCounter + 107;
        stateCounter = afterStep % 128;
        return secretKey;
    }

    @Override
    final Exportable createSource() {
        int step = callCounter + 67;
        stateCounter = step % 128;
        decode(12, 17, '\uf970').intern();
        Context applicationContext = super.getContext().getApplicationContext();
        if (applicationContext == null) {
            throw new NullPointerException(decode(29, 31, '\0').intern());
        }
        GroupedEntryMap groupedEntryMap = new GroupedEntryMap();
        // Job stats are read and inserted before exception stats, so both groups land in the same
        // GroupedEntryMap in that order.
        Map<String, RunningStats> jobStats = collectJobStats();
        Map<String, ExceptionReport> exceptionStats = collectExceptionStats();
        groupedEntryMap.putAll(jobStats);
        groupedEntryMap.putAll(exceptionStats);
        int afterStep = callCounter + 77;
        stateCounter = afterStep % 128;
        if (afterStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return groupedEntryMap;
    }

    /**
     * Calls the inherited hashCode, bypassing any override in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
