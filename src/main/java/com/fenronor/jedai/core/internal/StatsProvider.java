package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;

import com.fenronor.jedai.common.stats.Stats;

/**
 * Data access object for stats
 */
public interface StatsProvider {

    /**
     * Load {@link Stats} of the given type.
     *
     * @param type type of the stats
     * @return {@link Stats} of the given type
     */
    Stats fetchStats(@NonNull Stats.Type type);

    /**
     * Check whether this stats provider is enabled.
     *
     * @return true if this stats provider is enabled, false if it is disabled.
     */
    boolean isEnabled();
}
