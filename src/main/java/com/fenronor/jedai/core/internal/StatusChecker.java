/*
 * A named check: enabled, active, and whether it accepts a candidate.
 */
package com.fenronor.jedai.core.internal;

public interface StatusChecker {

    String getName();

    boolean isEnabled();

    boolean isActive();

    boolean accepts(Candidate candidate);
}
