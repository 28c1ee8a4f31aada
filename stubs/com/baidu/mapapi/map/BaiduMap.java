// Stand-in for Baidu map SDK com.baidu.mapapi.map.BaiduMap: keeps the overlays, map status, map type and info
// window it is given; draws no tiles.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final View view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setTrafficEnabled(boolean enabled) { traffic = enabled; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback c) { mapLoadedCallback = c; }
    public MapStatus getMapStatus() { return status; }
    public void showInfoWindow(InfoWindow w) { infoWindow = w; }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay o = options.newOverlay();
        o.owner = overlays;
        overlays.add(o);
        return o;
    }

    public void setMapStatus(MapStatusUpdate u) {
        if (u == null) return;
        float zoom = Float.isNaN(u.zoom) ? status.zoom : Math.max(4, Math.min(21, u.zoom));
        if (u.bounds != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // 256 px tiles at zoom level 0 (Mercator): the largest level at which the bounds fit the view
            double lngSpan = u.bounds.northeast.longitude - u.bounds.southwest.longitude;
            double latSpan = mercatorY(u.bounds.northeast.latitude) - mercatorY(u.bounds.southwest.latitude);
            double zx = lngSpan <= 0 ? 21 : Math.log(view.getWidth() * 360.0 / (256 * lngSpan)) / Math.log(2);
            double zy = latSpan <= 0 ? 21 : Math.log(view.getHeight() * 2 * Math.PI / (256 * latSpan)) / Math.log(2);
            zoom = (float) Math.max(4, Math.min(21, Math.min(zx, zy)));
        }
        status = new MapStatus(u.target != null ? u.target : status.target, zoom);
    }

    public void animateMapStatus(MapStatusUpdate u) {
        setMapStatus(u);
    }

    /** Stand-in only: a tap on a marker, as the map view would report it. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
    }

    /** Stand-in only: what the map holds, for tests (last overlay on top). */
    public List<Overlay> getOverlays() { return overlays; }
    public View getInfoWindowView() { return infoWindow == null ? null : infoWindow.view; }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }
}
