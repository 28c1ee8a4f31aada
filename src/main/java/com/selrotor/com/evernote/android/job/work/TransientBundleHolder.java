/*
 * Holds per-job-id Bundles in a static SparseArray, so PlatformWorker can fetch a job's transient
 * extras by id and drop them afterwards.
 */
package com.selrotor.com.evernote.android.job.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

/*package*/ final class TransientBundleHolder {

    private TransientBundleHolder() {
    }

    /**
     * Only the synchronized static methods touch this map, so the class lock guards it; putting an
     * existing id replaces its bundle.
     */
    private static SparseArray<Bundle> bundles = new SparseArray<>();

    public static synchronized void putBundle(int jobId, Bundle bundle) {
        bundles.put(jobId, bundle);
    }

    @Nullable
    public static synchronized Bundle getBundle(int jobId) {
        return bundles.get(jobId);
    }

    public static synchronized void cleanUpBundle(int jobId) {
        bundles.remove(jobId);
    }
}
