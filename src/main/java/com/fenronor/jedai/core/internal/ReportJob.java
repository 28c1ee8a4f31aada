/*
 * Scheduled job that asks the report scheduler to start and always returns success, which
 * TaskDispatcher$1 records as done rather than as a retry.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

/** Queues the due scheduled reports. */
public final class ReportJob implements Job {
    private final ReportScheduler reportScheduler;

    public ReportJob(ReportScheduler reportScheduler) {
        this.reportScheduler = reportScheduler;
    }

    @Override
    public Result run() {
        reportScheduler.start();
        return Result.SUCCESS;
    }
}
