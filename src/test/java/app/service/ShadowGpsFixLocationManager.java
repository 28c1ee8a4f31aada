package app.service;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import luo.shadows.ShadowLegacyGpsLocationManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * As a GPS receiver does, reports a satellite status (one satellite used in the fix) after each
 * location, through the legacy GpsStatus listener that a target-28 app still gets.
 */
@Implements(LocationManager.class)
public class ShadowGpsFixLocationManager extends ShadowLegacyGpsLocationManager {
    private final List<GpsStatus.Listener> statusListeners = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return statusListeners.add(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(new GnssStatus.Builder().addSatellite(GnssStatus.CONSTELLATION_GPS, 7,
                35f, 40f, 120f, true, true, true, false, 0f, false, 0f).build(), 0);
    }

    /** Fixes come a second apart, as the app asks for. */
    public void sendFix(Location location) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        for (GpsStatus.Listener l : new ArrayList<>(statusListeners)) {
            l.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
