// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job;

import android.content.Context;

import com.selrotor.com.evernote.android.job.util.support.PersistableBundleCompat;

public abstract class Job {
    public enum Result { SUCCESS, FAILURE, RESCHEDULE }

    public static final class Params {
        private final JobRequest request;

        Params(JobRequest request) {
            this.request = request;
        }

        public int getId() { return request.getJobId(); }
        public String getTag() { return request.getTag(); }
        public boolean isPeriodic() { return request.isPeriodic(); }
        public long getIntervalMs() { return request.getIntervalMs(); }
        public long getFlexMs() { return request.getFlexMs(); }
        public PersistableBundleCompat getExtras() { return request.getExtras(); }
    }

    private Params params;
    private Context context;
    private volatile boolean canceled;

    protected abstract Result onRunJob(Params params);

    protected void onReschedule(int newJobId) {
    }

    final Result runJob(Context context, JobRequest request) {
        this.context = context;
        this.params = new Params(request);
        // Unlike android-job, which first checks the request's requirements (charging, idle,
        // network and so on) before running, this stub checks nothing but the cancel flag before
        // calling onRunJob.
        if (canceled) {
            return Result.FAILURE;
        }
        return onRunJob(params);
    }

    protected final Params getParams() { return params; }
    protected final Context getContext() { return context; }
    public final void cancel() { canceled = true; }
    public final boolean isCanceled() { return canceled; }
}
