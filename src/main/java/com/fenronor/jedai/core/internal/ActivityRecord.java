package com.fenronor.jedai.core.internal;

/** One row of the activity history. */
public final class ActivityRecord {
    public long id;
    public long startTimestamp;
    public long startElapsed;
    public long endTimestamp;
    public long endElapsed;
    public int activity;
    public long startSessionId;
    public long endSessionId;
    public int confidence;
    public int speeding;
    public int status;
    public int reportStatus;
    public int optionalFlag;

    /** Decodes a column name. Signature only: the string tables are empty. */
    static String decode(int offset, char key, int length) {
        throw new UnsupportedOperationException();
    }
}
