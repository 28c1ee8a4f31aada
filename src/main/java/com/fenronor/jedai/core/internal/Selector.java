package com.fenronor.jedai.core.internal;

import java.util.Collection;

/** Picks the request a shared source serves among all current requests. */
public interface Selector {
    Candidate select(Collection<Candidate> candidates, Candidate added);

    Candidate reselect(Collection<Candidate> candidates, Candidate removed);
}
