package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

/** Takes a job's result back on the SDK thread: done tasks leave the table, others are retried later. */
final class TaskDispatcher$1 implements Runnable {
    private final TaskDispatcher dispatcher;
    private final ScheduledTask task;
    private final Job.Result result;

    TaskDispatcher$1(TaskDispatcher dispatcher, ScheduledTask task, Job.Result result) {
        this.dispatcher = dispatcher;
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.running = false;
        if (result == Job.Result.SUCCESS) {
            task.completed = true;
            task.sequenceNumber = 0;
            ScheduledTask.TaskState.setNextRunTime(task.data, dispatcher.clock.now() + ScheduledTask.TaskState.updatedAtOf(task.data));
        } else {
            task.scheduleRetry();
        }
        dispatcher.tracker.update(task, true);
    }
}
