// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job;

import com.selrotor.com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.concurrent.atomic.AtomicInteger;

public final class JobRequest {
    public static final long MIN_INTERVAL = 15 * 60 * 1000L;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int jobId;
    private final Builder builder;

    private JobRequest(Builder builder) {
        // Ids start at 1 again in each process, because this counter is not persisted. android-job
        // keeps its id counter in storage across restarts.
        this.jobId = NEXT_ID.getAndIncrement();
        this.builder = builder;
    }

    public int getJobId() { return jobId; }
    public String getTag() { return builder.tag; }
    public boolean isPeriodic() { return builder.intervalMs > 0; }
    public long getIntervalMs() { return builder.intervalMs; }
    public long getFlexMs() { return builder.flexMs; }
    public long getStartMs() { return builder.startMs; }
    public boolean isTransient() { return builder.transientJob; }
    public PersistableBundleCompat getExtras() { return builder.extras; }

    /** Hands the request to the job manager, which plans it with the work manager; returns its id. */
    public int schedule() {
        JobManager.instance().schedule(this);
        return jobId;
    }

    public static final class Builder {
        private final String tag;
        private long intervalMs;
        private long flexMs;
        private long startMs;
        private boolean transientJob;
        private PersistableBundleCompat extras = new PersistableBundleCompat();

        public Builder(String tag) {
            this.tag = tag;
        }

        public Builder setPeriodic(long intervalMs, long flexMs) {
            // android-job throws an IllegalArgumentException when the interval is below
            // MIN_INTERVAL or the flex is larger than the interval. This stub clamps both instead:
            // setPeriodic(60_000, 300_000) gives an interval of 900_000 and a flex of 300_000.
            this.intervalMs = Math.max(intervalMs, MIN_INTERVAL);
            this.flexMs = Math.min(flexMs, this.intervalMs);
            return this;
        }

        public Builder setExact(long startMs) {
            this.startMs = startMs;
            return this;
        }

        public Builder setTransient(boolean transientJob) {
            this.transientJob = transientJob;
            return this;
        }

        public Builder setExtras(PersistableBundleCompat extras) {
            this.extras = extras == null ? new PersistableBundleCompat() : extras;
            return this;
        }

        public JobRequest build() {
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("tag");
            }
            return new JobRequest(this);
        }
    }
}
