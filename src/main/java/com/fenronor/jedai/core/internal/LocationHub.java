package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;

/** Location hub of the passive source; posts its callbacks as tasks. */
public final class LocationHub extends Listener {
    public LocationHub(Context2 context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onLocationChanged(Location location) {
        for (LocationListener listener : listeners) {
            handler.post(new LocationChangedTask(this, listener, location));
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (LocationListener listener : listeners) {
            handler.post(new ProviderEnabledTask(this, listener, provider));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (LocationListener listener : listeners) {
            handler.post(new ProviderDisabledTask(this, listener, provider));
        }
    }
}
