package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** The passive location source. */
public final class LocationSource extends LocationSourceBase {
    @Inject
    public LocationSource(Context context, LocationManager locationManager, LocationHub hub, DeviceInfoSource deviceInfoSource, @Named("manager") Handler handler) {
        super(context, locationManager, hub, handler, LocationManager.PASSIVE_PROVIDER);
    }
}
