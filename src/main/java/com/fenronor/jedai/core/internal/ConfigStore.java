/*
 * GPS location source built on LocationSourceBase. It passes the context, location manager and
 * Clock2 hub with null as the fourth argument; the event sink and device info source are not
 * forwarded.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** The gps location source. */
public final class ConfigStore extends LocationSourceBase {
    @Inject
    public ConfigStore(Context context, LocationManager locationManager, Clock2 hub, EventSink eventSink, DeviceInfoSource deviceInfoSource) {
        super(context, locationManager, hub, null, LocationManager.GPS_PROVIDER);
    }
}
