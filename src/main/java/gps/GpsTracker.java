/*
 * Tracks the device's GPS position and satellite status through two inner listeners registered
 * with LocationManager. startLocation registers both listeners, and stopLocation removes them.
 * GpsLocationListener updates position, speed, maximum speed, acceleration, bearing and
 * lastUpdateTime. GpsStatusHandler rebuilds GpsInfo and decides gpsFixed from how recent the last
 * location is and whether any satellite is used in the fix. The running flag gates both callbacks,
 * so events arriving after stopLocation change nothing. Getters expose the latest values, and
 * reset zeroes the measurements without touching registration.
 */
package gps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import luo.customview.ToastHelper;

/**
 * Provides access to the GPS location and satellite status of the device.
 */

public class GpsTracker {

    /**
     * Both listeners are non-null only between startLocation and stopLocation. stopLocation hands
     * them to the remove calls before nulling them.
     */
    private GpsStatusHandler gpsStatusListener;
    private GpsLocationListener locationListener;


    private float speed = 0;
    /**
     * These hold the previous callback's values, which the acceleration and held-bearing
     * calculations in onLocationChanged use.
     */
    private float lastSpeed = 0;
    private float maxSpeed = 0;
    private float acceleration;
    private float bearing = 0;
    private float lastBearing = 0;

    /**
     * This flag is set only by the satellite status handler. stopLocation, reset and
     * onProviderDisabled clear it.
     */
    private boolean gpsFixed = false;

    private long fixTime;
    private float accuracy;

    private double longitude=0f;
    private double latitude=0f;
    private float altitude=0f;

    /**
     * A fix counts only if the last location arrived at most this many milliseconds before the
     * satellite status event.
     */
    private int fixTimeoutMs = 5000;
    private boolean firstFixReceived = false;
    /**
     * Wall-clock time of the latest location callback. A value of 0 means no location since start,
     * stop or reset, and since timeNow - 0 is then far above fixTimeoutMs, no fix is reported.
     */
    private long lastUpdateTime = 0;
    private int satelliteCount;
    private int usedSatelliteCount;
    private Context context;
    private boolean running = false;
    /**
     * This value is used twice: as the minimum time between updates requested from
     * LocationManager, and as the divisor for acceleration.
     */
    private int updateIntervalMs = 1000;
    private GpsInfo gpsInfo;



    private LocationManager locationManager;

    private GpsStatus gpsStatus;
    /**
     * Reused across status events and cleared at the start of each one.
     */
    private ArrayList<GpsSatellite> satelliteList;
    private Iterable<GpsSatellite> satellites;
    protected Iterator<GpsSatellite> satelliteIterator;
    private LogCallback logger;

    public GpsTracker(Context context, int updateIntervalMs) {
        this.context = context;
        this.updateIntervalMs = updateIntervalMs;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        satelliteList = new ArrayList<GpsSatellite>();
        // Starts as empty(), and every later assignment is a non-null object, so getGpsInfo never
        // returns null.
        gpsInfo = GpsInfo.empty();
    }

    public interface LogCallback {
        void onMessage(String msg);
    }

    /**
     * Reports whether the GPS provider is switched on. hasGpsProvider instead checks whether the
     * provider exists at all.
     */
    public boolean isGpsEnabled(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }



    /**
     * Start location listener and GPS status listener
     */
    public void startLocation() {

        // Devices without a GPS provider get a toast and no listeners.
        if (!hasGpsProvider(context)) {
            ToastHelper.show(context, "No GPS found!", Toast.LENGTH_LONG);
            return;
        }
        // Either the fine or the coarse location permission is enough to register. With neither,
        // the method returns silently.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The running guard keeps repeated calls from registering a second pair of listeners.
        if (!running) {
            running = true;

            locationListener = new GpsLocationListener();
            // A minimum distance of 0 means updates are spaced by time only. This overload
            // delivers callbacks on the calling thread's Looper, so that thread must have one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateIntervalMs, 0, locationListener);

            gpsStatusListener = new GpsStatusHandler();
            locationManager.addGpsStatusListener(gpsStatusListener);


        }

    }

    public void stopLocation(){
        if (!hasGpsProvider(context)) {
            ToastHelper.show(context, "No GPS found!", Toast.LENGTH_LONG);
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only the fix state, satellite info and lastUpdateTime are cleared. The last position,
        // speed, maxSpeed and firstFixReceived survive until reset().
        if (running) {
            running = false;
            locationManager.removeUpdates(locationListener);
            locationListener = null;
            locationManager.removeGpsStatusListener(gpsStatusListener);
            gpsStatusListener = null;
                        gpsFixed = false;
                        gpsInfo = GpsInfo.empty();
                        lastUpdateTime = 0;

        }
    }

    /**
     * Zeroes the measurements and fix state but leaves running and the listeners as they are, so
     * it can be called while tracking.
     */
    public void reset() {
        speed = 0;
        lastSpeed = 0;
        maxSpeed = 0;
        bearing = 0;
        lastBearing = 0;

        gpsFixed = false;

        longitude=0;
        latitude=0;
        altitude=0;

        firstFixReceived = false;
        gpsInfo = GpsInfo.empty();
        lastUpdateTime = 0;
    }

    public double getLatitude() {

        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public GpsInfo getGpsInfo(){

        return gpsInfo;
    }

    /**
     * Becomes true on the first location after construction or reset. stopLocation does not clear
     * it; reset or setFirstFixReceived(false) does.
     */
    public boolean isFirstFixReceived() {
        return firstFixReceived;
    }

    public boolean isGpsFixed() {
        return gpsFixed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setFirstFixReceived(boolean firstFixReceived) {
        this.firstFixReceived = firstFixReceived;
    }

    public void openGpsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The result comes back to the activity's onActivityResult with request code 0.
        activity.startActivityForResult(intent, 0);
    }


    /**
     * Uses the context passed in, not the field. It returns false when the service or its provider
     * list is null.
     */
    public boolean hasGpsProvider(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        List<String> providers = locationManager.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Handles GPS engine events. Only satellite status events change state; the others at most
     * log.
     */
    class GpsStatusHandler implements GpsStatus.Listener {

        @Override
        public void onGpsStatusChanged(int event) {
            // Events that arrive after stopLocation are ignored.
            if (!running) {
                return;
            }

            switch (event) {

                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    if(logger != null) {
                        logger.onMessage(" GpsStatus.GPS_EVENT_FIRST_FIX:\n" +
                                "time = " + System.currentTimeMillis() );
                    }
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // Only the fine location permission is checked here. Without it, the previous
                    // gpsInfo and gpsFixed are kept.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return ;
                    }
                    // Passing null makes getGpsStatus return a new GpsStatus object on each event.
                    gpsStatus = locationManager.getGpsStatus(null);
                    satellites = gpsStatus.getSatellites();
                    satelliteIterator = satellites.iterator();

                    int maxSatellites = gpsStatus.getMaxSatellites();
                    satelliteList.clear();
                    int count = 0;

                    // Satellites are copied until the iterator ends or count exceeds
                    // getMaxSatellites.
                    while (satelliteIterator.hasNext() && count <= maxSatellites) {
                        GpsSatellite satellite = satelliteIterator.next();
                        satelliteList.add(satellite);
                        count++;
                    }

                    satelliteCount = count;

                    float[] snrs = new float[count];
                    int[] prns = new int[count];
                    float[] azimuths = new float[count];
                    float[] elevations = new float[count];
                    boolean[] almanacFlags = new boolean[count];
                    boolean[] usedFlags = new boolean[count];

                    int usedCount = 0;

                    // The arrays are parallel: index i describes the same satellite in each of
                    // them. usedCount counts the entries whose used-in-fix flag is true.
                    for (int i = 0; i < count; ++i) {
                        azimuths[i] = satelliteList.get(i).getAzimuth();
                        elevations[i] = satelliteList.get(i).getElevation();
                        prns[i] = satelliteList.get(i).getPrn();
                        snrs[i] = satelliteList.get(i).getSnr();
                        almanacFlags[i] = satelliteList.get(i).hasAlmanac();
                        usedFlags[i] = satelliteList.get(i).usedInFix();
                        if (usedFlags[i]) {
                            usedCount++;
                        }
                    }

                    usedSatelliteCount = usedCount;


                    // The snapshot is filled completely and only then assigned to the outer field,
                    // so getGpsInfo never returns a half-built object. The local variable shadows
                    // the field, hence GpsTracker.this.
                    GpsInfo gpsInfo = new GpsInfo();
                    gpsInfo.setSatelliteCount(count);
                    gpsInfo.setSnrs(snrs);
                    gpsInfo.setPrns(prns);
                    gpsInfo.setAzimuths(azimuths);
                    gpsInfo.setElevations(elevations);
                    gpsInfo.setAlmanacFlags(almanacFlags);
                    gpsInfo.setUsedInFixFlags(usedFlags);
                    GpsTracker.this.gpsInfo = gpsInfo;

                    long timeNow = System.currentTimeMillis();
                    if(logger != null) {
                        logger.onMessage("GpsStatus.GPS_EVENT_SATELLITE_STATUS:\n" +
                                "time = " + timeNow + "\ntimeNow - lastTime = " +
                                (timeNow - lastUpdateTime));
                    }
                    // fixed only if a location arrived recently and satellites are used in the fix
                    if(timeNow - lastUpdateTime <= fixTimeoutMs && usedCount > 0) {
                        // Example: with a location at 10000 ms, a status event at 13000 ms with 4
                        // satellites used gives 3000 ≤ 5000, so the fix is set. An event at 16000
                        // ms gives 6000, so the fix is cleared. Because onLocationChanged never
                        // sets this flag, a fix shows only after the next status event.
                        gpsFixed = true;
                    }
                    else{
                        gpsFixed = false;
                    }
                    break;

                case GpsStatus.GPS_EVENT_STARTED:
                    if(logger != null) {
                        logger.onMessage(" GpsStatus.GPS_EVENT_STARTED:\n" +
                                "time = " + System.currentTimeMillis() );
                    }
                    break;

                case GpsStatus.GPS_EVENT_STOPPED:
                    if(logger != null) {
                        logger.onMessage("GpsStatus.GPS_EVENT_STOPPED:\n" +
                                "time = " + System.currentTimeMillis() );
                    }

                    break;
            }

        }

    }

    /**
     * Copies each location into the tracker's fields and stamps lastUpdateTime, which the status
     * handler uses for the fix decision.
     */
    class GpsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            // Late locations that arrive after stopLocation are dropped.
            if(!running) {
                return;
            }


            accuracy = location.getAccuracy();

            longitude = location.getLongitude();
            latitude = location.getLatitude();
            fixTime = location.getTime();
            altitude = (float)location.getAltitude();
            speed = location.getSpeed();
            // maxSpeed only grows, and reset() zeroes it.
            if(speed>maxSpeed){
                maxSpeed = speed;
            }
            // The configured interval stands in for the real time between fixes. For example, with
            // 1000 ms and a speed going from 5 to 8, the acceleration is 3.
            acceleration=(speed-lastSpeed)/(updateIntervalMs/1000f);
            lastSpeed =speed;
            bearing = location.getBearing();
            // When standing still, the previous bearing is kept. For example, after moving at
            // bearing 90 and stopping, getBearing still returns 90.
            if (speed==0) bearing = lastBearing;
            lastBearing =bearing;

            if(!firstFixReceived) {
                firstFixReceived = true;
            }

            // Wall-clock time is used instead of location.getTime() so that it can be compared
            // directly with System.currentTimeMillis() in the status handler.
            lastUpdateTime = System.currentTimeMillis();

            if(logger != null) {
                logger.onMessage("onLocationChanged:\n" +
                        "time = " + lastUpdateTime);
               }

        }


        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }


        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {
            // Clears the fix and satellite info but leaves running and the listeners registered,
            // so updates resume if the provider comes back.
            gpsFixed = false;
            gpsInfo = GpsInfo.empty();

        }



    }

}
