package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

/** Ties the detection listener to the location session machine and holds its current state. */
final class TrackingSession {
    static final JedAILogger logger = JedAILogger.getLogger(TrackingSession.class);
    final LastLocationTracker tracker;
    LocationTrackerBase startTime;

    TrackingSession(ScanSession session, ConfigProvider2 configProvider, Service2.StateListener listener,
                    LastLocationTracker tracker) {
        this.tracker = tracker;
        tracker.source = session;
        tracker.listener = listener;
        this.startTime = configProvider.getFactory(tracker.state.currentState);
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    static String decode(String encoded, int a, int b, boolean reverse, int length) {
        throw new UnsupportedOperationException();
    }
}
