/*
 * Runs a scheduled job as a WorkManager worker. doWork reads the job id from the worker's tags,
 * loads the pending JobRequest through JobProxy.Common, and passes in transient extras kept in
 * TransientBundleHolder. It then turns the job's Job.Result into a WorkManager Result. onStopped
 * uses the same tag-derived id to cancel the matching Job if JobManager still has it.
 */
package com.selrotor.com.evernote.android.job.work;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.selrotor.com.evernote.android.job.Job;
import com.selrotor.com.evernote.android.job.JobManager;
import com.selrotor.com.evernote.android.job.JobProxy;
import com.selrotor.com.evernote.android.job.JobRequest;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;

public class PlatformWorker extends Worker {
    private static final ILogger logger = new Logger();

    public PlatformWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }



    @NonNull
    @Override
    public Result doWork()
    {
        // The id comes from the worker's tags, so doWork and onStopped always resolve the same
        // job.
        final int jobId = getJobId();

        JobProxy.Common common;
        try {
            common = new JobProxy.Common(this.getApplicationContext(), logger, jobId);

            JobRequest request = common.getPendingRequest(true, true);

            // With no pending request stored for this id there is nothing to run, so the work ends
            // as failure without executing anything.
            if (request == null) {
                return Result.failure();
            }

            Bundle transientExtras = null;

            // A transient request depends on an extras bundle held in memory. If the holder has
            // none for this id, the job can't get its inputs and the work fails.
            if (request.isTransient()) {
                transientExtras = TransientBundleHolder.getBundle(jobId);

                if (transientExtras == null) {
                    decodeString(null, null, 127, "").intern();
                    return Result.failure();
                }
            }

            Job.Result result1 = common.executeJobRequest(request, transientExtras);

            // Only SUCCESS maps to success; every other Job.Result value becomes failure, never
            // retry.
            if (result1 != Job.Result.SUCCESS) {
                return Result.failure();
            }

            return Result.success();

        } finally {
            // Runs on every exit, including the early returns and thrown exceptions, so this id's
            // bundle is always removed once the work attempt ends.
            TransientBundleHolder.cleanUpBundle(jobId);
        }


    }


    @Override public void onStopped() {
        int jobId = getJobId();
        // Looks up the running Job by the same tag-derived id; the result can be null, which the
        // branch below handles.
        Job job = JobManager.create(this.getApplicationContext()).getJob(jobId);

        if (job != null) {
            job.cancel();
            decodeString(null, null, 127, "").intern();
        }
        else {
            decodeString(null, null, 127, "").intern();
        }
    }

    private int getJobId() {
        int jobId = JobProxyWorkManager.getJobIdFromTags(getTags());
        return jobId;
    }

    private static boolean forwardMode;
    private static boolean shiftMode;
    private static char[] decodeTable;
    private static int decodeKey;
    static {
        initTables();
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave a method that
     * declares none. Callers write throw rethrow(ex) so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
        throw (T) ex;
    }

    // Maps each input value through the lookup table, reading the input back to front.
    private static String decodeString(String s, int[] keySequence, int offset, String text) {
        try {
            byte[] s_bytes = text != null ? text.getBytes("") : null;
            char[] s_chars = s != null ? s.toCharArray() : null;
            char[] decodeTableLocal = decodeTable;
            int decodeKeyLocal = decodeKey;
            boolean shiftModeLocal = shiftMode;
            boolean forwardModeLocal = forwardMode;

            // shiftMode reads the bytes of text and adds offset to each index. Otherwise
            // forwardMode reads the chars of s, else keySequence is used, and both of those
            // subtract offset.
            if (shiftModeLocal) {
                int len = s_bytes.length;
                char[] transformed = new char[len];

                for (int i = 0; i < len; i++) {
                    transformed[i] = (char)(decodeTableLocal[s_bytes[len - 1 - i] + offset] - decodeKeyLocal);
                }
                return new String(transformed);
            }
            else {
                if (forwardModeLocal) {
                    int len = s_chars.length;
                    char[] transformed = new char[len];

                    for (int i = 0; i < len; i++) {
                        transformed[i] = (char)(decodeTableLocal[s_chars[len - 1 - i] - offset] - decodeKeyLocal);
                    }
                    return new String(transformed);
                }
                else {
                    int len = keySequence.length;
                    char[] transformed = new char[len];

                    for (int i = 0; i < len; i++) {
                        transformed[i] = (char)(decodeTableLocal[keySequence[len - 1 - i] - offset] - decodeKeyLocal);
                    }
                    return new String(transformed);
                }
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    private static void initTables() {

        forwardMode = true;

        shiftMode = true;

        decodeTable = new char[]{};
        decodeKey = 234;
    }
}
