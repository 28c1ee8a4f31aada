package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** The network location source. */
public final class LocationCollector extends LocationSourceBase {
    @Inject
    public LocationCollector(Context context, LocationManager locationManager, ReportTracker hub, DeviceInfoSource deviceInfoSource, @Named("manager") Handler handler) {
        super(context, locationManager, hub, handler, LocationManager.NETWORK_PROVIDER);
    }
}
