package com.fenronor.jedai.core.internal;

/** A request to a shared source: how often it wants updates. */
public class Candidate {
    public final long intervalMillis;

    public Candidate(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean differsFrom(Candidate other) {
        return other == null || other.intervalMillis != intervalMillis;
    }

    @Override
    public String toString() {
        return "Candidate{" + intervalMillis + "}";
    }
}
