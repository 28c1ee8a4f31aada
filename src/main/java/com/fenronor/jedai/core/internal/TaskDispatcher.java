package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/** Finds the scheduled tasks that are due and the means to run them. */
public final class TaskDispatcher {
    static final JedAILogger logger = JedAILogger.getLogger(TaskDispatcher.class);
    JobCreator2 jobCreator;
    final Clock clock;
    final Tracker tracker;
    final NetworkAvailabilityCheck network;
    final Executor executor;
    final BatteryMonitor handlerExecutor;

    @Inject
    public TaskDispatcher(Clock clock, Tracker tracker, NetworkAvailabilityCheck network, Executor executor,
                          BatteryMonitor handlerExecutor) {
        this.clock = clock;
        this.tracker = tracker;
        this.network = network;
        this.executor = executor;
        this.handlerExecutor = handlerExecutor;
    }

    /** Active, unpaused tasks whose run time has come; none while the network is down. */
    List<ScheduledTask> loadDueTasks(long now) {
        List<ScheduledTask> due = new ArrayList<>();
        if (!network.isAvailable()) {
            return due;
        }
        for (ScheduledTask task : tracker.tasks.values()) {
            if (!task.running && ScheduledTask.TaskState.isActive(task.data) && !ScheduledTask.TaskState.isPaused(task.data)
                    && ScheduledTask.TaskState.nextRunTimeOf(task.data) <= now) {
                due.add(task);
            }
        }
        return due;
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    static String decodeString(int[] data, int length) {
        throw new UnsupportedOperationException();
    }
}
