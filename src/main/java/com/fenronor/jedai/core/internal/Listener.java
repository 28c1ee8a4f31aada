package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Named;

/** Registered once with the system; hands each location callback to the SDK's listeners on the handler. */
public class Listener implements SensorListenerHolder<LocationListener>, LocationListener {
    protected final Handler handler;
    protected final Set<LocationListener> listeners = new CopyOnWriteArraySet<>();

    @Inject
    public Listener(Context2 context, @Named("main") Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getMode() {
        return listeners.isEmpty() ? 0 : 1;
    }

    @Override
    public void onAdd(LocationListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isLast(LocationListener listener) {
        listeners.remove(listener);
        return listeners.isEmpty();
    }

    @Override
    public LocationListener get() {
        return this;
    }

    @Override
    public void onLocationChanged(final Location location) {
        for (final LocationListener listener : listeners) {
            handler.post(() -> listener.onLocationChanged(location));
        }
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        for (final LocationListener listener : listeners) {
            handler.post(() -> listener.onStatusChanged(provider, status, extras));
        }
    }

    @Override
    public void onProviderEnabled(final String provider) {
        for (final LocationListener listener : listeners) {
            handler.post(() -> listener.onProviderEnabled(provider));
        }
    }

    @Override
    public void onProviderDisabled(final String provider) {
        for (final LocationListener listener : listeners) {
            handler.post(() -> listener.onProviderDisabled(provider));
        }
    }
}
