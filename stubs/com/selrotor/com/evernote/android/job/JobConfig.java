// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job;

import java.util.EnumMap;

public final class JobConfig {
    private static final EnumMap<JobApi, Boolean> ENABLED = new EnumMap<>(JobApi.class);
    private static volatile boolean forceAllowApi14;

    private JobConfig() {
    }

    public static synchronized boolean isApiEnabled(JobApi api) {
        Boolean enabled = ENABLED.get(api);
        return enabled == null || enabled;
    }

    public static synchronized void setApiEnabled(JobApi api, boolean enabled) {
        ENABLED.put(api, enabled);
    }

    /** Enables the given api only, disabling every other. */
    public static synchronized void forceApi(JobApi api) {
        for (JobApi other : JobApi.values()) {
            ENABLED.put(other, other == api);
        }
    }

    public static boolean isForceAllowApi14() { return forceAllowApi14; }
    public static void setForceAllowApi14(boolean allow) { forceAllowApi14 = allow; }
}
