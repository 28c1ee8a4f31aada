package com.fenronor.jedai.core.internal;

import android.content.Context;

/** What the debug collectors need: context, device facts, SDK core and configuration. */
public final class ListenerBinder {
    final Context context;
    final DeviceInfoSource deviceInfoSource;
    final SdkCore sdkCore;
    final ClockSource clockSource;

    public ListenerBinder(Context context, DeviceInfoSource deviceInfoSource, Gateway gateway, SdkCore sdkCore,
                          ClockSource clockSource) {
        this.context = context;
        this.deviceInfoSource = deviceInfoSource;
        this.sdkCore = sdkCore;
        this.clockSource = clockSource;
    }
}
