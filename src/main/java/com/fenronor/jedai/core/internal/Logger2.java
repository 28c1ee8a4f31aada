package com.fenronor.jedai.core.internal;

import java.util.Collection;

/** Selector that serves the most frequent request. */
public final class Logger2 implements Selector {
    @Override
    public Candidate select(Collection<Candidate> candidates, Candidate added) {
        return fastest(candidates, added);
    }

    @Override
    public Candidate reselect(Collection<Candidate> candidates, Candidate removed) {
        Candidate best = null;
        for (Candidate c : candidates) {
            if (c != removed && (best == null || c.intervalMillis < best.intervalMillis)) {
                best = c;
            }
        }
        return best;
    }

    private static Candidate fastest(Collection<Candidate> candidates, Candidate added) {
        Candidate best = added;
        for (Candidate c : candidates) {
            if (best == null || c.intervalMillis < best.intervalMillis) {
                best = c;
            }
        }
        return best;
    }
}
