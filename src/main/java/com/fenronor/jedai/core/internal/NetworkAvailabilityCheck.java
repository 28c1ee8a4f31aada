/*
 * Reports availability by asking the injected DeviceInfoSource whether a network is available for
 * the stored Context, so the answer is recomputed on every isAvailable call.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

public final class NetworkAvailabilityCheck implements AvailabilityCheck {
    private final Context context;
    private DeviceInfoSource networkInfo;

    public NetworkAvailabilityCheck(Context context, DeviceInfoSource networkInfo) {
        this.context = context;
        this.networkInfo = networkInfo;
    }
    @Override
    public final boolean isAvailable() {
        return networkInfo.isNetworkAvailable(context);
    }
}
