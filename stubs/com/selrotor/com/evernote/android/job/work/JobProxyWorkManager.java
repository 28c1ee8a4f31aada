// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job.work;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.selrotor.com.evernote.android.job.JobRequest;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class JobProxyWorkManager {
    private static final String TAG_PREFIX = "android-job-";

    private JobProxyWorkManager() {
    }

    static String createTag(int jobId) {
        return TAG_PREFIX + jobId;
    }

    public static int getJobIdFromTags(Set<String> tags) {
        for (String tag : tags) {
            if (tag.startsWith(TAG_PREFIX)) {
                return Integer.parseInt(tag.substring(TAG_PREFIX.length()));
            }
        }
        return -1;
    }

    public static void plan(Context context, JobRequest request) {
        WorkRequest work;
        // No constraints such as network, charging or idle are set on the work here. android-job
        // turns the request's requirements into work constraints.
        if (request.isPeriodic()) {
            work = new PeriodicWorkRequest.Builder(PlatformWorker.class, request.getIntervalMs(), TimeUnit.MILLISECONDS,
                    request.getFlexMs(), TimeUnit.MILLISECONDS).addTag(createTag(request.getJobId())).build();
        } else {
            work = new OneTimeWorkRequest.Builder(PlatformWorker.class)
                    .setInitialDelay(Math.max(0L, request.getStartMs()), TimeUnit.MILLISECONDS)
                    .addTag(createTag(request.getJobId())).build();
        }
        workManager(context).enqueue(work);
    }

    public static void cancel(Context context, int jobId) {
        workManager(context).cancelAllWorkByTag(createTag(jobId));
    }

    private static WorkManager workManager(Context context) {
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            // no start-up provider has set it up in this process
            WorkManager.initialize(context, new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }
}
