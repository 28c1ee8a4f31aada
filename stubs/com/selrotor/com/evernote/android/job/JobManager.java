// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job;

import android.content.Context;
import android.util.SparseArray;

import com.selrotor.com.evernote.android.job.work.JobProxyWorkManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JobManager {
    private static volatile JobManager instance;

    private final Context context;
    private final List<JobCreator> creators = new CopyOnWriteArrayList<>();
    /**
     * android-job stores its requests in a database, so they outlive the process. This stub holds
     * them only in memory: after a restart, getJobRequest returns null for every earlier id.
     */
    private final SparseArray<JobRequest> requests = new SparseArray<>();
    private final SparseArray<Job> running = new SparseArray<>();

    private JobManager(Context context) {
        this.context = context;
    }

    public static JobManager create(Context context) {
        if (instance == null) {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static JobManager instance() {
        if (instance == null) {
            throw new IllegalStateException("JobManager.create() was not called");
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public void addJobCreator(JobCreator creator) {
        creators.add(creator);
    }

    public void removeJobCreator(JobCreator creator) {
        creators.remove(creator);
    }

    void schedule(JobRequest request) {
        synchronized (requests) {
            requests.put(request.getJobId(), request);
        }
        JobProxyWorkManager.plan(context, request);
    }

    public JobRequest getJobRequest(int jobId) {
        synchronized (requests) {
            return requests.get(jobId);
        }
    }

    public Set<JobRequest> getAllJobRequests() {
        Set<JobRequest> all = new HashSet<>();
        synchronized (requests) {
            for (int i = 0; i < requests.size(); i++) {
                all.add(requests.valueAt(i));
            }
        }
        return all;
    }

    public Job getJob(int jobId) {
        synchronized (running) {
            return running.get(jobId);
        }
    }

    public boolean cancel(int jobId) {
        JobRequest request;
        synchronized (requests) {
            request = requests.get(jobId);
            requests.remove(jobId);
        }
        Job job = getJob(jobId);
        if (job != null) {
            job.cancel();
        }
        if (request != null) {
            JobProxyWorkManager.cancel(context, jobId);
        }
        return request != null || job != null;
    }

    /** Cancels every request whose tag contains the given text; returns how many. */
    public int cancelAllContainingTag(String tagPart) {
        int count = 0;
        for (JobRequest request : getAllJobRequests()) {
            if (request.getTag().contains(tagPart) && cancel(request.getJobId())) {
                count++;
            }
        }
        return count;
    }

    Job createJob(String tag) {
        for (JobCreator creator : creators) {
            Job job = creator.create(tag);
            if (job != null) {
                return job;
            }
        }
        return null;
    }

    void jobStarted(int jobId, Job job) {
        synchronized (running) {
            running.put(jobId, job);
        }
    }

    void jobFinished(JobRequest request, Job.Result result) {
        synchronized (running) {
            running.remove(request.getJobId());
        }
        if (!request.isPeriodic()) {
            synchronized (requests) {
                requests.remove(request.getJobId());
            }
        }
    }
}
