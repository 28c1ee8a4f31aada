// Stand-in for Baidu map SDK com.baidu.mapapi.map.Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private String title;
    final BitmapDescriptor icon;
    final boolean flat;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        flat = o.flat;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) {
        if (p == null) throw new IllegalArgumentException("marker's position can not be null");
        position = p;
    }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public void setToTop() { moveToTop(); }
}
