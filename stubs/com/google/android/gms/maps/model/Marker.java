// Stand-in for Google Maps SDK com.google.android.gms.maps.model.Marker: a marker kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What the owning map does when a marker asks for its info window. */
    public interface Host {
        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private String title, snippet;
    private float rotation, anchorU, anchorV;
    final BitmapDescriptor icon;
    final boolean flat;

    public Marker(Host host, MarkerOptions o) {
        this.host = host;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        rotation = o.rotation;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        icon = o.icon;
        flat = o.flat;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public void setSnippet(String s) { snippet = s; }
    public void setRotation(float r) { rotation = r; }
    public void showInfoWindow() { host.showInfoWindow(this); }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
}
