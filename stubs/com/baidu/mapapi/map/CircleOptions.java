// Stand-in for Baidu map SDK com.baidu.mapapi.map.CircleOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius, fillColor = 0xff000000;
    Stroke stroke = new Stroke(5, 0xff000000);

    public CircleOptions center(LatLng c) {
        if (c == null) throw new IllegalArgumentException("circle center can not be null");
        center = c;
        return this;
    }

    public CircleOptions radius(int r) { radius = r; return this; }
    public CircleOptions stroke(Stroke s) { stroke = s; return this; }
    public CircleOptions fillColor(int c) { fillColor = c; return this; }

    @Override
    Overlay newOverlay() {
        if (center == null) throw new IllegalStateException("circle center can not be null");
        return new Circle(this);
    }
}
