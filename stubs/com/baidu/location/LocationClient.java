// Stand-in for Baidu location SDK com.baidu.location.LocationClient: hands the request on to the platform
// LocationManager (GPS when the option opens it or asks for device sensors and fine location is granted, else
// the network provider) and passes each fix to the listeners on the main thread, converted to BD09LL when the
// option asks for "bd09ll".
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override public void onLocationChanged(Location l) { deliver(l); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
        @Override public void onProviderEnabled(String provider) {}
        @Override public void onProviderDisabled(String provider) {}
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener l) { if (l != null) listeners.add(l); }
    public void unRegisterLocationListener(BDAbstractLocationListener l) { listeners.remove(l); }
    public void setLocOption(LocationClientOption o) { if (o != null) option = o; }

    public void start() {
        if (started) return;
        started = true;
        boolean gps = (option.openGps || option.mode == LocationClientOption.LocationMode.Device_Sensors)
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        String provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            if (option.scanSpan >= 1000) {
                manager().requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
            } else {
                manager().requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no such provider: like the real client, no fix arrives.
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        manager().removeUpdates(platformListener);
    }

    private void deliver(Location l) {
        double lat = l.getLatitude(), lng = l.getLongitude();
        // Here any coordinate type other than bd09ll passes the platform's WGS84 fix on unchanged,
        // so the default gcj02 option yields raw GPS coordinates; the Baidu SDK instead returns
        // GCJ-02 positions for gcj02.
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
            lat = bd.latitude;
            lng = bd.longitude;
        }
        // Only 61 or 161 is set here, chosen by provider; the Baidu SDK also reports other type
        // codes, such as those for offline fixes or for failed locating.
        BDLocation fix = new BDLocation(lat, lng, l.getAccuracy(), l.hasSpeed(), l.getSpeed() * 3.6f,
                LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
