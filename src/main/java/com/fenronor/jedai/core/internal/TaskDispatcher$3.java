/*
 * Runs a job on whatever thread executes this task, then posts a TaskDispatcher$1 carrying the
 * result to the battery monitor's handler, so the task's state is updated back on that handler's
 * thread.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

/** Runs a job off the SDK thread and hands its result back. */
final class TaskDispatcher$3 implements Runnable {
    private final TaskDispatcher dispatcher;
    private final Job job;
    private final ScheduledTask task;

    TaskDispatcher$3(TaskDispatcher dispatcher, Job job, ScheduledTask task) {
        this.dispatcher = dispatcher;
        this.job = job;
        this.task = task;
    }

    @Override
    public void run() {
        Job.Result result = job.run();
        dispatcher.handlerExecutor.handler.post(new TaskDispatcher$1(dispatcher, task, result));
    }
}
