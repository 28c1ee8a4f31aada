/*
 * Scheduled job that succeeds while the report scheduler is active and otherwise returns
 * RESCHEDULE, which TaskDispatcher$1 turns into scheduleRetry.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

/** Uploads the queued reports. */
public final class ReportSyncJob implements Job {
    private final ReportScheduler reportScheduler;

    public ReportSyncJob(ReportScheduler reportScheduler) {
        this.reportScheduler = reportScheduler;
    }

    @Override
    public Result run() {
        return reportScheduler.isActive() ? Result.SUCCESS : Result.RESCHEDULE;
    }
}
