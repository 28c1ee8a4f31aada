// Stand-in for the android-job library (com.evernote.android.job) as renamed inside the SDK: a small own
// scheduler that keeps job requests and runs them through androidx.work (PlatformWorker).
package com.selrotor.com.evernote.android.job;

public interface JobCreator {
    Job create(String tag);
}
