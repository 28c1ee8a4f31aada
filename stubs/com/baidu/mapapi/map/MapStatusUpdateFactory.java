// Stand-in for Baidu map SDK com.baidu.mapapi.map.MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {}

    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null, zoom, null); }
    public static MapStatusUpdate newLatLng(LatLng p) { return new MapStatusUpdate(p, Float.NaN, null); }
    public static MapStatusUpdate newLatLngZoom(LatLng p, float zoom) { return new MapStatusUpdate(p, zoom, null); }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds b) {
        return b == null ? null : new MapStatusUpdate(b.getCenter(), Float.NaN, b);
    }
}
