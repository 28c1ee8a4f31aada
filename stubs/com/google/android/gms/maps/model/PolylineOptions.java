// Stand-in for Google Maps SDK com.google.android.gms.maps.model.PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10, zIndex;
    int color = 0xff000000;
    boolean geodesic;

    public PolylineOptions addAll(Iterable<LatLng> ps) { for (LatLng p : ps) points.add(p); return this; }
    public PolylineOptions width(float w) { width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    /**
     * Stored but never passed on, since the Polyline here has no geodesic flag.
     */
    public PolylineOptions geodesic(boolean g) { geodesic = g; return this; }
    public PolylineOptions zIndex(float z) { zIndex = z; return this; }
}
