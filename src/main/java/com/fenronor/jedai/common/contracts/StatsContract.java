package com.fenronor.jedai.common.contracts;

public final class StatsContract {
    /** Empty projection: all columns. */
    public static final String[] PROJECTION_ALL = new String[0];
}
