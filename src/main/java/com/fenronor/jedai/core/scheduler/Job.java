package com.fenronor.jedai.core.scheduler;

/** A unit of work run by the SDK's task scheduler. */
public interface Job {
    enum Result {
        SUCCESS, FAILURE, RESCHEDULE
    }

    Result run();
}
