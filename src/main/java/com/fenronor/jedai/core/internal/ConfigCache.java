/*
 * Turns activity transition broadcasts into activity events for upload. onTransition reads the
 * activity and transition extras, then either records a new activity entry under a session id
 * taken from the clock or closes the entry of that session. It then looks up the newest stored
 * location fix and wraps its coordinates in a Point for the event. The sessionId field links an
 * enter to the exit that follows, so an exit closes under the id of the last enter this instance
 * saw.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.util.Pair;

import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.common.poi.Point;
import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

/**
 * Handles activity transitions: keeps the activity history and hands an {@link ActivityEvent}
 * (16 start, 32 end) with the last known location to the host app.
 */
public final class ConfigCache {
    static final long ACTIVITY_START = 16L;
    static final long ACTIVITY_END = 32L;
    final Context context;
    private final Service2 service;
    private final ActivityHistoryStore activityHistoryStore;
    private final DeviceInfoSource deviceInfoSource;
    private final UploadManager uploadManager;
    private final BatteryMonitor batteryMonitor;
    private final Clock clock;
    private final DeviceInfo deviceInfo;
    private final NetworkMonitor networkMonitor;
    /**
     * Clock time of the latest enter. It stays zero until the first enter, so an exit that arrives
     * before any enter closes under session id 0.
     */
    private long sessionId;

    public ConfigCache(Context context, Service2 service, ActivityHistoryStore activityHistoryStore,
                       DeviceInfoSource deviceInfoSource, UploadManager uploadManager, BatteryMonitor batteryMonitor,
                       Clock clock, DeviceInfo deviceInfo, NetworkMonitor networkMonitor) {
        this.context = context;
        this.service = service;
        this.activityHistoryStore = activityHistoryStore;
        this.deviceInfoSource = deviceInfoSource;
        this.uploadManager = uploadManager;
        this.batteryMonitor = batteryMonitor;
        this.clock = clock;
        this.deviceInfo = deviceInfo;
        this.networkMonitor = networkMonitor;
    }

    public void onTransition(Intent intent) {
        int activity = intent.getIntExtra(TransitionBroadcastReceiver.EXTRA_ACTIVITY, -1);
        int transition = intent.getIntExtra(TransitionBroadcastReceiver.EXTRA_TRANSITION, -1);
        // A missing extra reads as the -1 default, and any negative value drops the broadcast with
        // nothing recorded or uploaded.
        if (activity < 0 || transition < 0) {
            return;
        }
        // Elapsed realtime, not wall time: an enter stores it as both start and end of the new
        // entry, and an exit stores it as the end.
        long elapsed = SystemClock.elapsedRealtime();
        long type;
        if (transition == TransitionBroadcastReceiver.TRANSITION_ENTER) {
            sessionId = clock.now();
            activityHistoryStore.recordActivity(activity, 100, 0, sessionId, elapsed, elapsed);
            type = ACTIVITY_START;
        } else {
            activityHistoryStore.closeActivity(activity, sessionId, elapsed);
            type = ACTIVITY_END;
        }
        Pair<Long, Location> last = deviceInfo.queryLatestLocation(null, null);
        // A null pair means no stored fix, which gives an event with a null point.
        Point point = last == null ? null : new Point(last.second.getLatitude(), last.second.getLongitude());
        uploadManager.upload(new ActivityEvent(type, activity, point));
    }
}
