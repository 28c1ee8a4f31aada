/*
 * One no-argument check that answers whether the implementing feature can be used.
 */
package com.fenronor.jedai.core.internal;

public interface AvailabilityCheck {
    boolean isAvailable();
}
