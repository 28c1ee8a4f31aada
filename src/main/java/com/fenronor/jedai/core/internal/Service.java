/*
 * Location source bound to the GPS provider that shares the EventBus hub with other listeners.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** The gps location source. */
public final class Service extends LocationSourceBase {
    @Inject
    public Service(Context context, LocationManager locationManager, EventBus hub) {
        super(context, locationManager, hub, null, LocationManager.GPS_PROVIDER);
    }
}
