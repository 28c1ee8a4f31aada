// Stand-in for Google Maps SDK com.google.android.gms.maps.GoogleMap (play-services-maps is not served).
// Keeps the markers, polylines, circles, camera and map type it is given; draws no tiles.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Host {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public CameraPosition getCameraPosition() { return camera; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options);
        circles.add(c);
        return c;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        // The library throws IllegalStateException for bounds on a map view not yet laid out; here
        // a view that is too small for the padding just keeps the current zoom and centres on the
        // bounds' centre.
        if (update.bounds != null && view.getWidth() > 2 * update.padding && view.getHeight() > 2 * update.padding) {
            // Web Mercator at 256 px per tile at zoom 0: the largest zoom at which the bounds fit the view
            double lngSpan = (update.bounds.northeast.longitude - update.bounds.southwest.longitude + 360) % 360;
            double latSpan = mercatorY(update.bounds.northeast.latitude) - mercatorY(update.bounds.southwest.latitude);
            double zx = lngSpan == 0 ? 21 : log2((view.getWidth() - 2 * update.padding) * 360.0 / (256 * lngSpan));
            double zy = latSpan == 0 ? 21 : log2((view.getHeight() - 2 * update.padding) * 2 * Math.PI / (256 * latSpan));
            zoom = (float) Math.max(2, Math.min(21, Math.min(zx, zy)));
        }
        camera = new CameraPosition(update.target, zoom);
    }

    /**
     * Jumps at once, where the library animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    @Override
    public void showInfoWindow(Marker marker) {
        infoWindow = null;
        if (infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindow == null) infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
    }

    /** Stand-in only: a tap on a marker, as the map view would report it; false lets the default (info window) run. */
    public void clickMarker(Marker marker) {
        // Unlike the library, a click whose listener returns false only opens the info window and
        // does not also centre the camera on the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    /** Stand-in only: what the map holds, for tests. */
    public List<Marker> getMarkers() { return markers; }
    public List<Polyline> getPolylines() { return polylines; }
    public List<Circle> getCircles() { return circles; }
    public View getInfoWindowView() { return infoWindow; }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    private static double log2(double x) { return Math.log(x) / Math.log(2); }
}
