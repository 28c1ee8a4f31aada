package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;

public interface TrackingEventListener {

    void onSessionEvent(ScheduledTask info);

    void onErrorEvent(JobCreator2 event);

    void onMessage(@NonNull String message);
}
