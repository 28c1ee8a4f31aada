// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job;

import android.content.Context;
import android.os.Bundle;

import com.selrotor.core.log.ILogger;

public interface JobProxy {
    final class Common {
        private final Context context;
        private final ILogger logger;
        private final int jobId;
        private final JobManager manager;

        public Common(Context context, ILogger logger, int jobId) {
            this.context = context;
            this.logger = logger;
            this.jobId = jobId;
            this.manager = JobManager.create(context);
        }

        /** The request waiting under this job id, or null when it was cancelled or already ran. */
        public JobRequest getPendingRequest(boolean cleanUpTransient, boolean markStarting) {
            JobRequest request = manager.getJobRequest(jobId);
            if (request == null || manager.getJob(jobId) != null) {
                return null;
            }
            return request;
        }

        public Job.Result executeJobRequest(JobRequest request, Bundle transientExtras) {
            Job job = manager.createJob(request.getTag());
            if (job == null) {
                manager.jobFinished(request, Job.Result.FAILURE);
                return Job.Result.FAILURE;
            }
            Job.Result result = Job.Result.FAILURE;
            manager.jobStarted(jobId, job);
            try {
                result = job.runJob(context, request);
            } finally {
                manager.jobFinished(request, result);
            }
            if (result == Job.Result.RESCHEDULE && !request.isPeriodic()) {
                job.onReschedule(request.schedule());
            }
            return result;
        }
    }
}
