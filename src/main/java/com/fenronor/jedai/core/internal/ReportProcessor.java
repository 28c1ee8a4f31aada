/*
 * Bundles the clock, data store, SDK core and string decoder in package-visible fields for
 * configuration request code to read; it has no behaviour of its own.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

/** What remote configuration requests are made with. */
public final class ReportProcessor {
    final Clock clock;
    final DataStore dataStore;
    final SdkCore sdkCore;
    final StringDecoder session;

    public ReportProcessor(Clock clock, DataStore dataStore, Context2 context, SdkCore sdkCore, StringDecoder session) {
        this.clock = clock;
        this.dataStore = dataStore;
        this.sdkCore = sdkCore;
        this.session = session;
    }
}
