package com.fenronor.jedai.core.internal;

/** When the trips last changed, for the trip reports. */
public final class ReportSpec {
    private final DatabaseHelper2 databaseHelper;
    private final Clock clock;
    volatile long tripsChangedAt;

    public ReportSpec(DatabaseHelper2 databaseHelper, Clock clock) {
        this.databaseHelper = databaseHelper;
        this.clock = clock;
    }

    void markTripsChanged() {
        tripsChangedAt = clock.now();
    }
}
