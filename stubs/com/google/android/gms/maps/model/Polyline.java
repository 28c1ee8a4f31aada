// Stand-in for Google Maps SDK com.google.android.gms.maps.model.Polyline: a line kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    public final float width, zIndex;
    public final int color;

    public Polyline(List<Polyline> owner, PolylineOptions o) {
        this.owner = owner;
        points = new ArrayList<LatLng>(o.points);
        width = o.width;
        zIndex = o.zIndex;
        color = o.color;
    }

    /** The map keeps a copy, as the real one does: later changes to the caller's list do not move the line. */
    public void setPoints(List<LatLng> ps) { points = new ArrayList<LatLng>(ps); }
    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }
    public void remove() { owner.remove(this); }
}
