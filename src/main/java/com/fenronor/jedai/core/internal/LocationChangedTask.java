package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;

final class LocationChangedTask implements Runnable {
    private LocationHub outer;
    private LocationListener listener;
    private Location location;

    LocationChangedTask(LocationHub outer, LocationListener listener, Location location) {
        this.outer = outer;
        this.listener = listener;
        this.location = location;
    }

    @Override
    public final void run() {
        this.listener.onLocationChanged(this.location);
    }
}
