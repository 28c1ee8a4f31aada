package com.fenronor.jedai.core.internal;

/**
 * Aggregated values for a time interval
 */
public final class StatsSummary {
    public final long count;
    public final double sum;
    public final double average;
    public final int groupId;

    public StatsSummary(long count, double sum, double average, int groupId) {
        this.count = count;
        this.sum = sum;
        this.average = average;
        this.groupId = groupId;
    }
}
