/*
 * Drives LocalService with simulated GPS fixes from ShadowGpsFixLocationManager and checks the
 * figures that the app's TripRecorder derives from them. The service is started with GPS on after
 * fine location is granted. Each fix waits until the recorder shows its speed, then a pause of 2.1
 * s is taken, and the service is destroyed before the trip figures are asserted.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import app.gps.GeoUtils;
import app.gps.TripRecorder;
import luo.app.App;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpsFixLocationManager.class)
public class RecordingTest {

    /** Waits for the service's once-a-second sample to take up the state. */
    private static void await(BooleanSupplier sampled) throws InterruptedException {
        // Gives up after 100 checks 50 ms apart, about 5 s, without failing; a state that never
        // arrived shows up in the later assertions.
        for (int i = 0; i < 100 && !sampled.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void fixesGiveTripFiguresAndPauseIsLeftOut() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowGpsFixLocationManager gps = Shadow.extract(app.getSystemService(Context.LOCATION_SERVICE));
        final TripRecorder trip = app.getTracker();
        ServiceController<LocalService> service = Robolectric.buildService(LocalService.class,
                new Intent().putExtra(LocalService.TURN_ON_GPS_EXTRA, true)).create().startCommand(0, 1);
        final float[] speeds = { 4f, 12f, 7f };
        try {
            for (int i = 0; i < speeds.length; i++) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                // Latitude grows by 0.00005° a fix, so the three fixes span 0.0001°.
                fix.setLatitude(30.0 + i * 0.00005);
                fix.setLongitude(120.0);
                fix.setSpeed(speeds[i]);
                fix.setTime(System.currentTimeMillis());
                gps.sendFix(fix);
                final float speed = speeds[i];
                await(() -> trip.getSpeed() == speed);
            }
            app.setPaused(true);
            // Waits 2.1 s of real time while paused; the following await requires at least 2000 ms
            // of pause time to have been counted.
            Thread.sleep(2100);
            app.setPaused(false);
            await(() -> trip.getPauseTime() >= 2000);
        } finally {
            service.destroy();
        }
        // 5.5 m a step: the first fix is stored, the next two are within 15 m of it.
        assertEquals(1, trip.getPoints().size());
        // The distance covers both 5.5 m steps, the same as from the first fix to the last, though
        // only the first point is stored.
        assertEquals(GeoUtils.distanceMeters(30.0, 120.0, 30.0001, 120.0), trip.getDistance(), 0.05);
        assertEquals(12f, trip.getMaxSpeed(), 1e-6);
        assertTrue(trip.getPauseTime() >= 2000);
        // Duration is elapsed time less pause time, and the average speed is distance over
        // duration converted from milliseconds to seconds.
        assertEquals(trip.getEndTime() - trip.getStartTime() - trip.getPauseTime(), trip.getDuration());
        assertEquals(trip.getDistance() / (trip.getDuration() / 1000), trip.getAverageSpeed(), 1e-3);
    }
}
