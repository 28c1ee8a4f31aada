/*
 * Implements Selector by ignoring the candidate collection and returning the given fallback from
 * both select and reselect; Dagger builds it through the empty @Inject constructor.
 */
package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

import javax.inject.Inject;

public final class IdentitySelector implements Selector {

    @Inject
    public IdentitySelector() {
    }

    @Override
    public final Candidate select(@NonNull Collection<Candidate> candidates, @NonNull Candidate fallback) {
        return fallback;
    }

    @Override
    public final Candidate reselect(@NonNull Collection<Candidate> candidates, @NonNull Candidate fallback) {
        return fallback;
    }
}
