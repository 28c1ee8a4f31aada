package com.fenronor.jedai.core.internal;

import android.hardware.SensorEventListener;
import android.location.LocationListener;

/**
 * Interface for a component providing location updates and sensor data.
 */
public interface LocationService {
    boolean startLocationUpdates(LocationListener listener, long l);
    boolean stopLocationUpdates(LocationListener locationListener);
    boolean restartLocationUpdates(LocationListener locationListener, long l);
    boolean hasLocationListener(LocationListener locationListener);
    boolean startLocationUpdatesDelayed(LocationListener locationListener, long l);
    boolean unregisterSensorListener(SensorEventListener sensorEventListener);
    boolean removeLocationListener(LocationListener locationListener);
    boolean setLocationUpdateInterval(LocationListener locationListener, long l);
    boolean registerSensorListener(SensorEventListener sensorEventListener);
    boolean addLocationListener(LocationListener locationListener);
}
