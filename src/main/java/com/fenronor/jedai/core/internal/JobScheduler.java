package com.fenronor.jedai.core.internal;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenronor.jedai.core.logger.JedAILogger;
import com.fenronor.jedai.core.scheduler.Job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JobScheduler implements CallbackHolder.Callback, TrackingEventListener {
    private static final JedAILogger logger = JedAILogger.getLogger(JobScheduler.class);
    private final TaskDispatcher dispatcher;
    private final Tracker tracker;
    private final Clock clock;
    private final EventSink eventSink;
    private long lastRunMillis;

    @Inject
    public JobScheduler(Clock clock, Tracker tracker, TaskDispatcher dispatcher, EventSink eventSink) {
        this.clock = clock;
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.eventSink = eventSink;
        eventSink.register(this, 60000L);
    }

    @Override
    public final void onSessionEvent(ScheduledTask task) {
        if ((tracker.tasks.get(ScheduledTask.TaskState.nameOf(task.data)) != null) != true) {


            if (ScheduledTask.TaskState.isActive(task.data)) {


                if (ScheduledTask.TaskState.isPaused(task.data)) {
                    if (ScheduledTask.TaskState.triggeredAtOf(task.data) > 0) {


                        task.rowId = 0;


                    } else {
                        task.data.triggeredAt = 0;
                    }
                } else {
                    task.rowId = clock.now();
                }

                SQLiteDatabase database = tracker.databaseProvider.getDatabase();
                if (database != null) {
                    long insertedId = database.insert(Tracker.decodeString((byte) 58, "", 3).intern(), null, task.toContentValues());
                    ScheduledTask.TaskState.setId(task.data, insertedId);
                    tracker.tasks.put(ScheduledTask.TaskState.nameOf(task.data), task);
                }

                logger.info(decodeString(213, 55, false, "", 64).intern(), ScheduledTask.TaskState.nameOf(task.data), ScheduledTask.TaskState.createdAtOf(task.data), ScheduledTask.TaskState.triggeredAtOf(task.data), ScheduledTask.TaskState.updatedAtOf(task.data));


            }
        } else {
            ScheduledTask.TaskState.falseFlag();
        }

    }

    @Override
    public final void onErrorEvent(JobCreator2 job) {
        dispatcher.jobCreator = job;
    }

    /**
     * Run any jobs that are due.
     */
    @Override
    public final void onTick() {
        if (!(clock.now() - lastRunMillis < 60000L)) {


            lastRunMillis = clock.now();
            TaskDispatcher taskDispatcher = dispatcher;
            Collection<ScheduledTask> loaded;
            if (taskDispatcher.jobCreator == null) {
                TaskDispatcher.logger.error(TaskDispatcher.decodeString(new int[]{}, 49).intern());
                loaded = new ArrayList<>();
            } else {
                List<ScheduledTask> dueTasks = taskDispatcher.loadDueTasks(taskDispatcher.clock.now());
                TaskDispatcher.logger.fine(TaskDispatcher.decodeString(new int[]{}, 32).intern(),
                        TextUtils.join(TaskDispatcher.decodeString(new int[]{}, 1).intern(), dueTasks));
                Iterator<ScheduledTask> iterator = dueTasks.iterator();
                while (iterator.hasNext()) {
                    ScheduledTask task = iterator.next();
                    long now = taskDispatcher.clock.now();
                    TaskDispatcher.logger.finer(TaskDispatcher.decodeString(new int[]{}, 26).intern(), task.toString());
                    Job job = taskDispatcher.jobCreator.createJob(ScheduledTask.TaskState.nameOf(task.data));
                    if (job == null) {
                        TaskDispatcher.logger.error(TaskDispatcher.decodeString(new int[]{}, 29).intern(),
                                ScheduledTask.TaskState.nameOf(task.data));
                        taskDispatcher.tracker.remove(ScheduledTask.TaskState.nameOf(task.data));
                        continue;
                    }
                    task.rowId = now;
                    task.running = true;
                    taskDispatcher.tracker.update(task, true);
                    if (ScheduledTask.TaskState.isExclusive(task.data)) {
                        taskDispatcher.executor.execute(new TaskDispatcher$3(taskDispatcher, job, task));
                        continue;
                    }
                    Job.Result result = job.run();
                    BatteryMonitor handlerExecutor = taskDispatcher.handlerExecutor;
                    Runnable runnable = new TaskDispatcher$1(taskDispatcher, task, result);
                    // Deliver the result directly when already on the handler's thread.
                    if (Looper.myLooper() == handlerExecutor.handler.getLooper()) {
                        runnable.run();
                        continue;
                    }
                    handlerExecutor.handler.post(runnable);
                }
                loaded = dueTasks;
            }

            logger.fine(decodeString(216, 27, false, "", 44).intern(), loaded.size(), TextUtils.join(decodeString(168, 1, true, "", 1).intern(), loaded));


        }
    }

    /**
     * Decodes an obfuscated string literal: shift, rotate and optionally reverse.
     */
    private static String decodeString(int obf, int div, boolean reverse, String literal, int len) {

        char[] chiper = literal != null ? literal.toCharArray() : null;
        char[] text = new char[len];
        for (int i = 0; i < len; i++) {
            text[i] = (char) (obf + chiper[i]);
            text[i] -= obfKey;
        }

        if (div > 0) {
            char[] tmp = new char[len];
            System.arraycopy(text, 0, tmp, 0, len);

            System.arraycopy(tmp, 0, text, len - div, div);
            System.arraycopy(tmp, div, text, 0, len - div);
        }

        char[] reversedText = reverse == true ? new char[len] : text;
        if (reverse)


        {
            for (int j = 0; j < len; j++) {
                reversedText[j] = text[len - j - 1];
            }
        }

        return new String(reversedText);
    }

    private static int obfKey = 0;

    static void initObfKey() {

        obfKey = 124;
    }

    @Override
    public final void onMessage(@NonNull String event) {
        tracker.remove(event);
    }

    static {
        initObfKey();

    }
}
