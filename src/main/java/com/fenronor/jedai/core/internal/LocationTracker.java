package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** The gps location source. */
public final class LocationTracker extends LocationSourceBase {
    @Inject
    public LocationTracker(Context context, LocationManager locationManager, Listener hub, DeviceInfoSource deviceInfoSource, @Named("manager") Handler handler) {
        super(context, locationManager, hub, handler, LocationManager.GPS_PROVIDER);
    }
}
