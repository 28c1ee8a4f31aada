/*
 * Scheduler job that asks the ClockSource for the configuration and reports success when one comes
 * back.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

/** Fetches the remote configuration. */
public final class ClockSourceJob implements Job {
    private final ClockSource clockSource;

    public ClockSourceJob(ClockSource clockSource) {
        this.clockSource = clockSource;
    }

    @Override
    public Result run() {
        // A null configuration gives RESCHEDULE rather than a failure result.
        return clockSource.get() != null ? Result.SUCCESS : Result.RESCHEDULE;
    }
}
