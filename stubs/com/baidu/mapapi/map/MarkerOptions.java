// Stand-in for Baidu map SDK com.baidu.mapapi.map.MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1f;
    boolean flat;

    public MarkerOptions position(LatLng p) {
        if (p == null) throw new IllegalArgumentException("marker's position can not be null");
        position = p;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor d) {
        if (d == null) throw new IllegalArgumentException("marker's icon can not be null");
        icon = d;
        return this;
    }

    public MarkerOptions anchor(float x, float y) { anchorX = x; anchorY = y; return this; }
    public MarkerOptions flat(boolean f) { flat = f; return this; }

    @Override
    Overlay newOverlay() {
        if (position == null) throw new IllegalStateException("marker's position can not be null");
        if (icon == null) throw new IllegalStateException("marker's icon can not be null");
        return new Marker(this);
    }
}
