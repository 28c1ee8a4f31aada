/*
 * Detects visits from the location fixes it receives while a listener is set. The first fix
 * becomes the anchor and later fixes within the radius are ignored. The first fix beyond the
 * radius ends the stay: a visit is reported if the stay lasted long enough, and the anchor then
 * moves to that fix. Of the constructor arguments, only the location service and the clock are
 * kept.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Point;

/**
 * Visit detection from passive location fixes: a stay of at least {@link #MIN_STAY_MILLIS} within
 * {@link #RADIUS_METERS} of where it began is a visit, reported when the device leaves.
 */
public final class BindingSource implements CachedBinding, LocationListener {
    static final float RADIUS_METERS = 100.0F;
    static final long MIN_STAY_MILLIS = 5 * 60 * 1000L;
    private final LocationService locationService;
    private final Clock clock;
    private Listener listener;
    private Location anchor;
    private long enterTime;

    public BindingSource(Context context, Clock clock, EventSink eventSink, LocationService locationService,
                         DeviceInfo deviceInfo, LocationPreferences preferences, LazyDaoProvider syncScheduler,
                         DeviceInfoSource deviceInfoSource) {
        this.locationService = locationService;
        this.clock = clock;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            locationService.addLocationListener(this);
        } else {
            locationService.removeLocationListener(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stay times come from the SDK clock when each fix arrives, not from the fix's own
        // timestamp.
        long now = clock.now();
        // The first fix only sets the anchor, since there is nothing yet to compare it with.
        if (anchor == null) {
            anchor = location;
            enterTime = now;
            return;
        }
        // Movement of up to 100 m keeps the stay going and leaves enterTime unchanged, so the stay
        // keeps growing.
        if (anchor.distanceTo(location) <= RADIUS_METERS) {
            return;
        }
        // For example, with the anchor set at t=0, a fix 150 m away at t=6 min reports a visit
        // from 0 to 6 min. The same fix at t=3 min reports nothing, though the anchor still moves.
        if (now - enterTime >= MIN_STAY_MILLIS && listener != null) {
            JedAILocation place = new JedAILocation(new Point(anchor.getLatitude(), anchor.getLongitude()),
                    anchor.getAltitude(), anchor.getAccuracy());
            // Offset is 0 and the POI and labels are null, because this source knows only the
            // anchor's position, altitude and accuracy.
            listener.onVisit(enterTime, now, 0, null, place, false, null, null);
        }
        // Re-anchoring happens on every exit, whether or not a visit was reported, so the next
        // stay starts at this fix.
        anchor = location;
        enterTime = now;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
