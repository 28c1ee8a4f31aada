package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.JedAIEvent;

/** Hands detected visits and activities on to the host app's listeners. */
public interface UploadManager {
    void upload(PoiVisit visit);

    void upload(JedAIEvent event);
}
