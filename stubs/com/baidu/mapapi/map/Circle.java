// Stand-in for Baidu map SDK com.baidu.mapapi.map.Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    private LatLng center;
    private int radius;
    final int fillColor;
    final Stroke stroke;

    Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        stroke = o.stroke;
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng c) {
        if (c == null) throw new IllegalArgumentException("circle center can not be null");
        center = c;
    }
    public int getRadius() { return radius; }
    public void setRadius(int r) { radius = r; }
}
