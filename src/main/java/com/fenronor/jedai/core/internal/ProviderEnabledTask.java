package com.fenronor.jedai.core.internal;

import android.location.LocationListener;

final class ProviderEnabledTask implements Runnable {
    private LocationHub outer;
    private LocationListener listener;
    private String provider;

    ProviderEnabledTask(LocationHub outer, LocationListener listener, String provider) {
        this.outer = outer;
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.listener.onProviderEnabled(this.provider);
    }
}
