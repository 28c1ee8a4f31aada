package com.fenronor.jedai.core.internal;

import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.os.Handler;

import dagger.Lazy;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK's {@link LocationService}: GPS requests go to the first collector, network ones to the second,
 * passive listeners to the third; sensor listeners to the fifth (accelerometer).
 */
public final class InjectableService implements LocationService {
    private final CrashReporter crashReporter;
    private final Set<LocationListener> listeners = new CopyOnWriteArraySet<>();
    public Handler handler;
    public Lazy<Collector> first;
    public Lazy<Collector> second;
    public Lazy<Collector> third;
    public Lazy<Collector> fourth;
    public Lazy<Collector> fifth;
    public Lazy<Collector> sixth;
    public Lazy<Collector> seventh;
    public Lazy<Collector> eighth;
    public Lazy<Collector> ninth;
    public Lazy<Collector> tenth;

    public InjectableService(CrashReporter crashReporter) {
        this.crashReporter = crashReporter;
    }

    @Override
    public boolean startLocationUpdates(LocationListener listener, long intervalMillis) {
        listeners.add(listener);
        return first.get().add(listener, new Candidate(intervalMillis));
    }

    @Override
    public boolean stopLocationUpdates(LocationListener listener) {
        listeners.remove(listener);
        return first.get().remove(listener);
    }

    @Override
    public boolean restartLocationUpdates(LocationListener listener, long intervalMillis) {
        stopLocationUpdates(listener);
        return startLocationUpdates(listener, intervalMillis);
    }

    @Override
    public boolean hasLocationListener(LocationListener listener) {
        return listeners.contains(listener);
    }

    @Override
    public boolean startLocationUpdatesDelayed(final LocationListener listener, final long delayMillis) {
        return handler.postDelayed(() -> startLocationUpdates(listener, delayMillis), delayMillis);
    }

    @Override
    public boolean registerSensorListener(SensorEventListener listener) {
        return fifth.get().add(listener, new Candidate(0L));
    }

    @Override
    public boolean unregisterSensorListener(SensorEventListener listener) {
        return fifth.get().remove(listener);
    }

    @Override
    public boolean addLocationListener(LocationListener listener) {
        return third.get().add(listener, new Candidate(0L));
    }

    @Override
    public boolean removeLocationListener(LocationListener listener) {
        return third.get().remove(listener);
    }

    @Override
    public boolean setLocationUpdateInterval(LocationListener listener, long intervalMillis) {
        return second.get().add(listener, new Candidate(intervalMillis));
    }
}
