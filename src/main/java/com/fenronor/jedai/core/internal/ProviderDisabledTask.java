package com.fenronor.jedai.core.internal;

import android.location.LocationListener;

final class ProviderDisabledTask implements Runnable {
    private LocationHub outer;
    private LocationListener listener;
    private String provider;

    ProviderDisabledTask(LocationHub outer, LocationListener listener, String provider) {
        this.outer = outer;
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.listener.onProviderDisabled(this.provider);
    }
}
