package com.fenronor.jedai.core.internal;

import android.location.Location;

/** Persisted state of the location session machine. */
public final class LocationState {
    public int currentState;
    public long stateChangeTime;
    public long previousStateChangeTime;
    public long historyStart;
    public int sessionId;
    public int sessionType;
    public long startTime;
    public long startElapsed;
    public long startDuration;
    public long endTime;
    public long endElapsed;
    public long endDuration;
    public long idleDuration;
    public long updateTime;
    public long updateDuration;
    public boolean pendingRestore;
    public Location lastLocation;
    public long lastFixTime;
    public long lastTime;
    public long timeBase;
    public Location bestLocation;
    public long sampleTime;
    public int count;
    public boolean moving;
    public long lastUpdate;
    public Location startLocation;
    public long fixTime;
    public int rate;
    public int rateOffset;
    public long timestamp;
    public int stepCount;

    @Override
    public String toString() {
        return "LocationState{state=" + currentState + ", session=" + sessionId + "/" + sessionType + ", start=" + startTime
                + ", end=" + endTime + ", moving=" + moving + ", rate=" + rate + ", steps=" + stepCount + "}";
    }
}
