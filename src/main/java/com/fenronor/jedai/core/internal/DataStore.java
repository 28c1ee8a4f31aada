/*
 * Holds the context, device info source, alarm scheduler and clock in package-visible fields for
 * code in this package. The constructor only stores them, so injection does no other work.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import javax.inject.Inject;

/** App facts reports carry. */
public final class DataStore {
    final Context context;
    final DeviceInfoSource deviceInfoSource;
    final AlarmScheduler keyHolder;
    final Clock clock;

    @Inject
    public DataStore(Context context, DeviceInfoSource deviceInfoSource, AlarmScheduler keyHolder, Clock clock) {
        this.context = context;
        this.deviceInfoSource = deviceInfoSource;
        this.keyHolder = keyHolder;
        this.clock = clock;
    }
}
