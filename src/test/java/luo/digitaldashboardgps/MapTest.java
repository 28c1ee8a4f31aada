/*
 * Checks the map screens against figures the app already holds: a TripRecorder filled with three
 * samples, and saved parking preferences. The live track screens, built on Google and Baidu maps,
 * must show the recorder's distance, speeds and duration in the requested unit and draw the
 * recorded points as one polyline. The find-my-car screen must either toast that no car is saved,
 * or mark the saved spot and let its notification be switched off.
 */
package luo.digitaldashboardgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gps.TrackPoint;
import app.gps.TripRecorder;
import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void liveMapDrawsTheRecordingInEachUnit() throws Exception {
        TripRecorder trip = app.getTracker();
        // Resetting first keeps samples from other tests in this process out of the figures.
        trip.reset();
        for (int i = 0; i < 3; i++) {
            // The three points lie 0.001° of latitude apart and become the three vertices expected
            // on each map's polyline.
            TrackPoint p = new TrackPoint(new LatLng(30.0 + i * 0.001, 120.0), 10f, 10f, i * 111f, i * 1000L, i * 1000L);
            // the last sample: 12345 m in 61.999 s, 10 m/s on average, 20 m/s at most
            trip.addSample(0, 62000, 61999, 0, 10f, 10f, 20f, 12345f, 10f, 0f, p, p);
        }
        // no unit extra (km, as the lists read it), miles, nautical miles
        String[][] expected = { { "12.345", "KM", "36.00", "72.00" }, { "7.671", "MI", "22.37", "44.74" },
                { "6.666", "N MI", "19.44", "38.88" } };
        // The expected figures follow from the last sample: 12345 m is 12.345 km, times 0.62137
        // gives 7.671 mi, and times 0.53996 gives 6.666 nautical miles. Likewise 10 and 20 m/s are
        // 36 and 72 km/h, which the same factors turn into 22.37 and 44.74, or 19.44 and 38.88.
        for (int unit = 1; unit <= 3; unit++) {
            Intent intent = new Intent(app, GoogleMapRealTimeTrackActivity.class).putExtra("unused", 0);
            // Unit 1 adds no mph_or_kmh extra, so it checks the default, which must read as
            // kilometres.
            if (unit > 1) intent.putExtra("mph_or_kmh", unit);
            ActivityController<GoogleMapRealTimeTrackActivity> live = Robolectric.buildActivity(GoogleMapRealTimeTrackActivity.class, intent).setup();
            // The map callback stores the GoogleMap, and idling the main looper lets it run before
            // the polyline is read.
            final GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) live.get().getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
            shadowOf(Looper.getMainLooper()).idle();
            String[] e = expected[unit - 1];
            assertEquals(e[0], awaitDistance(live.get()));
            assertEquals(e[1], ((TextView) live.get().findViewById(R.id.distance_unit)).getText().toString());
            assertEquals(e[2], ((TextView) live.get().findViewById(R.id.data_avgspeed)).getText().toString());
            assertEquals(e[3], ((TextView) live.get().findViewById(R.id.data_maxspeed)).getText().toString());
            // 61999 ms show as 61 whole seconds.
            assertEquals("00:01:01", ((TextView) live.get().findViewById(R.id.data_duration)).getText().toString());
            assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
            live.pause().stop().destroy();
        }
        ActivityController<BaiduMapRealTimeTrackActivity> baidu = Robolectric.buildActivity(BaiduMapRealTimeTrackActivity.class,
                new Intent(app, BaiduMapRealTimeTrackActivity.class).putExtra("unused", 0)).setup();
        // The Baidu screen gets no unit extra, so it shows kilometres and the km/h figures.
        assertEquals("12.345", awaitDistance(baidu.get()));
        assertEquals("72.00", ((TextView) baidu.get().findViewById(R.id.data_maxspeed)).getText().toString());
        boolean line = false;
        for (Overlay o : ((MapView) baidu.get().findViewById(R.id.bmapView)).getMap().getOverlays()) {
            line |= o instanceof Polyline && ((Polyline) o).getPoints().size() == 3;
        }
        assertTrue(line);
        baidu.pause().stop().destroy();
    }

    /** The refresh thread posts the figures once a second. */
    private static String awaitDistance(Activity live) throws InterruptedException {
        TextView distance = live.findViewById(R.id.data_distance);
        // Waits while the field still shows 0.000, at most 60 rounds of 50 ms, about 3 s, then
        // returns whatever it shows.
        for (int i = 0; i < 60 && distance.getText().toString().equals("0.000"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return distance.getText().toString();
    }

    @Test
    public void findMyCarShowsTheSavedSpotOrSaysNotFound() {
        ActivityController<BaiduMapFindMyCarActivity> none = Robolectric.buildActivity(BaiduMapFindMyCarActivity.class).setup();
        // With no parking preferences saved yet, the screen toasts this message.
        assertEquals(app.getString(R.string.car_not_found_yet), ShadowToast.getTextOfLatestToast());
        none.pause().stop().destroy();

        // Latitude and longitude are saved as strings, and the address must appear in the toast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pref_park_time", 1700000000000L)
                .putString("pref_park_lat", "30.0").putString("pref_park_lon", "120.0")
                .putString("pref_park_address", "Car park B").apply();
        ActivityController<BaiduMapFindMyCarActivity> car = Robolectric.buildActivity(BaiduMapFindMyCarActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Car park B"));
        // The marker must sit exactly at the saved spot converted from GPS to Baidu coordinates.
        com.baidu.mapapi.model.LatLng spot = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new com.baidu.mapapi.model.LatLng(30.0, 120.0)).convert();
        boolean marked = false;
        for (Overlay o : ((MapView) car.get().findViewById(R.id.bmapView)).getMap().getOverlays()) {
            marked |= o instanceof Marker && ((Marker) o).getPosition().latitude == spot.latitude
                    && ((Marker) o).getPosition().longitude == spot.longitude;
        }
        assertTrue(marked);

        car.get().findViewById(R.id.set_notification).performClick();
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switch_notification)).setChecked(false);
        // The preference is read with a default of true, so reading false proves the switch wrote
        // it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_show_find_my_car_notification", true));
        car.pause().stop().destroy();
    }
}
