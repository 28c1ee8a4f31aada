package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.Report;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReportScheduler2 implements ReportScheduler {

    private final static JedAILogger logger = JedAILogger.getLogger(ReportScheduler2.class);

    private ReportManager requestDispatcher;
    private ContextHolder2 reportPreferences;
    private Set<IScheduledReportsInventory> inventories = new HashSet<>();
    private final TrackingEventListener taskScheduler;
    private ContextHolder settingsStore;
    private Clock timeProvider;
    private LogRecordStore requestQueue;

    @Inject
    public ReportScheduler2(
            ReportManager requestDispatcher,
            ContextHolder2 reportPreferences,
            TrackingEventListener taskScheduler,
            ContextHolder settingsStore,
            Clock timeProvider,
            LogRecordStore requestQueue) {
        this.requestDispatcher = requestDispatcher;
        this.reportPreferences = reportPreferences;
        this.taskScheduler = taskScheduler;
        this.settingsStore = settingsStore;
        this.timeProvider = timeProvider;
        this.requestQueue = requestQueue;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            taskScheduler.onMessage(decodeString(13, 0, '\u7e4f').intern());
        }
        ScheduledTask.TaskState scheduledTaskState = new ScheduledTask.TaskState(
                decodeString(13, 0, '\u7e4f').intern());
        scheduledTaskState.triggeredAt = 86400000L;
        scheduledTaskState.active = true;
        scheduledTaskState.exclusive = false;
        scheduledTaskState.pending = true;
        scheduledTaskState.createdAt = 3L;
        scheduledTaskState.updatedAt = 3600000L;
        taskScheduler.onSessionEvent(scheduledTaskState.build());
    }

    @Override
    public final void start() {
        ScheduledTask.TaskState scheduledTaskState = new ScheduledTask.TaskState(
                decodeString(10, 316, '\u7f39').intern());
        scheduledTaskState.pending = true;
        scheduledTaskState.exclusive = false;
        scheduledTaskState.active = true;
        scheduledTaskState.paused = true;
        taskScheduler.onSessionEvent(scheduledTaskState.build());
    }

    @Override
    public final void stop() {
        Set<String> reports = this.reportPreferences.prefs.getAll().keySet();
        Iterator iteratorGen = inventories.iterator();
        while ((iteratorGen.hasNext())) {
            IScheduledReportsInventory reportsInventory =
                    (IScheduledReportsInventory) iteratorGen.next();
            Iterator reportsIterator = reports.iterator();
            while ((reportsIterator.hasNext())) {
                String reportType = (String) reportsIterator.next();
                IReportFactory reportFactory = reportsInventory.get(reportType);
                if (!(reportFactory != null)) {
                    continue;
                }
                Report report = null;
                try {
                    report = reportFactory.generate();
                } catch (IOException e) {
                    logger.error(e, decodeString(29, 69, '\0').intern(), reportFactory.getId());
                }
                if (!(report != null)) {
                    continue;
                }
                if ((reportType.equals(decodeString(22, 98, '\0').intern()))) {
                    this.settingsStore.open();
                    this.settingsStore.putLong(decodeString(19, 120, '\0').intern(), this.timeProvider.now());
                }
                LogRecord requestRecord = report.createRequest();
                this.requestQueue.insert(requestRecord);
            }
        }
    }

    @Override
    public final void setInventory(@NonNull IScheduledReportsInventory inventory) {
        inventories.add(inventory);
        setEnabled(false);
    }

    @Override
    public final void setReportFactory(IReportFactory reportFactory) throws IOException {
        Report report = reportFactory.generate();
        if ((report != null)) {
            LogRecord requestRecord = report.createRequest();
            this.requestQueue.insert(requestRecord);
        }
    }

    @Override
    public final void schedule(@NonNull String reportType) {
        if ((this.reportPreferences.prefs.contains(reportType))) {
            this.reportPreferences.prefs.edit().remove(reportType).apply();
            logger.finest(decodeString(29, 40, '\u3326').intern(), reportType);
        }
    }

    @Override
    public final void cancel(@NonNull String reportType) {
        if (!(!this.reportPreferences.prefs.contains(reportType))) {
            return;
        }
        this.reportPreferences.prefs.edit().putBoolean(reportType, ContextHolder2.VALUE).apply();
        logger.finest(decodeString(27, 13, '\u2f0f').intern(), reportType);
    }

    @Override
    public final boolean isActive() {
        Collection<LogRecord> requestRecords = this.requestQueue.log();
        Map<Future<FetchResult>, LogRecord> futures = new HashMap<>();

        if (!(requestRecords != null)) {
            return false;
        }

        Iterator recordsIterator = requestRecords.iterator();
        while ((recordsIterator.hasNext())) {
            LogRecord logRecord = (LogRecord) recordsIterator.next();
            logger.finest(decodeString(25, 139, '\u2fe9').intern(), logRecord);
            FetchTask task = this.requestDispatcher.createTask(logRecord);
            futures.put(task.future = task.executor.submit(new ConnectionCallable(task, null)), logRecord);
        }
        Iterator futuresEntryIt = futures.entrySet().iterator();
        while ((futuresEntryIt.hasNext())) {
            Map.Entry<Future<FetchResult>, LogRecord> entry =
                    (Map.Entry<Future<FetchResult>, LogRecord>) futuresEntryIt.next();
            try {
                FetchResult rr = entry.getKey().get();
                this.requestQueue.deleteById(rr.tag.longValue());
                entry.getValue().complete();
                logger.finest(decodeString(25, 164, '\0').intern(), entry.getValue());
            } catch (InterruptedException e) {
                logger.error(e, decodeString(48, 189, '\0').intern(), entry.getValue());
            } catch (ExecutionException e) {
                logger.error(e, decodeString(37, 237, '\u9cdc').intern(), entry.getValue());

            }
        }
        Collection records = requestQueue.log();
        int remainingRequests = (records != null) ? records.size() : -1;
        logger.fine(decodeString(42, 274, '\u357c').intern(), remainingRequests);
        if (!(requestQueue.log().size() > 0)) {
            return true;
        }
        return false;
    }

    @Override
    public final void flush() {
        inventories.clear();
    }

    private static long decodeSeed = 0;
    private static char[] decodeTable;

    static void initDecodeState() {
        decodeTable = new char[]{};
        decodeSeed = -698239958459984653L;
    }

    static {
        initDecodeState();
    }

    // Decodes an obfuscated string stored in the character table.
    private static String decodeString(int offset, int begin, char salt) {
        int len = offset;
        int off = begin;
        char[] decSrc = new char[len];
        int counter = 0;
        while (!(counter >= len)) {
            decSrc[counter] = (char) (decodeTable[counter + off] ^ counter * decodeSeed ^ salt);
            ++counter;

        }
        return new String(decSrc);
    }
}
