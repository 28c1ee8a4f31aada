package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;

/** Visit source; tells its listener about each visit it detects. */
public interface CachedBinding {
    interface Listener {
        void onVisit(long enterTime, long exitTime, int offset, Poi poi, JedAILocation location, boolean silent,
                     String firstLabel, String secondLabel);
    }

    void setListener(Listener listener);
}
