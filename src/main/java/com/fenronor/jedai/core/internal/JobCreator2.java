/*
 * Declares how a job name is turned into a job, where null means the name is not known.
 */
package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.scheduler.Job;

public interface JobCreator2 {
    @Nullable
    Job createJob(@NonNull String str);
}
