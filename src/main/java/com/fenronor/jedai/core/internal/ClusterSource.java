/*
 * Location source tied to the network provider. It passes the context, location manager and hub to
 * the base class and keeps none of its other arguments.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import javax.inject.Inject;
import javax.inject.Named;

/** The network location source. */
public final class ClusterSource extends LocationSourceBase {
    @Inject
    public ClusterSource(Context context, LocationManager locationManager, EventDispatcher hub, EventSink eventSink, DeviceInfoSource deviceInfoSource) {
        // The fourth argument to the base class is null for this source.
        super(context, locationManager, hub, null, LocationManager.NETWORK_PROVIDER);
    }
}
