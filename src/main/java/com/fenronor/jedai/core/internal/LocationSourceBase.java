package com.fenronor.jedai.core.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** A location provider shared by several SDK listeners through its hub. */
abstract class LocationSourceBase extends BaseAvailabilityChecker {
    private final Context context;
    private final LocationManager locationManager;
    private final SensorListenerHolder<LocationListener> hub;
    private final Handler handler;
    private final String provider;

    LocationSourceBase(Context context, LocationManager locationManager, SensorListenerHolder<LocationListener> hub,
                       Handler handler, String provider) {
        this.context = context;
        this.locationManager = locationManager;
        this.hub = hub;
        this.handler = handler;
        this.provider = provider;
    }

    @Override
    public String getName() {
        return provider;
    }

    @Override
    public boolean isActive() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && locationManager.getProvider(provider) != null;
    }

    /** Starts (or re-tunes) the updates for the request the hub now serves. */
    @SuppressWarnings("MissingPermission")
    @Override
    public boolean accepts(Candidate candidate) {
        if (!super.accepts(candidate)) {
            return false;
        }
        Looper looper = handler != null ? handler.getLooper() : Looper.myLooper();
        long interval = candidate != null ? candidate.intervalMillis : 0L;
        locationManager.requestLocationUpdates(provider, interval, 0.0F, hub.get(), looper);
        return true;
    }

    /** The last listener left: stops the updates. */
    @Override
    public boolean isEnabled() {
        locationManager.removeUpdates(hub.get());
        return super.isEnabled();
    }
}
