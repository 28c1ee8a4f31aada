// Stand-in for Baidu map SDK com.baidu.mapapi.map.PolylineOptions. Like the real SDK it takes 2 to 10000 points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    List<BitmapDescriptor> textures;
    List<Integer> textureIndex;
    int width = 5, color = 0xff000000;
    boolean dotted;

    public PolylineOptions points(List<LatLng> ps) {
        Polyline.check(ps);
        points = new ArrayList<LatLng>(ps);
        return this;
    }

    public PolylineOptions width(int w) { if (w > 0) width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions customTextureList(List<BitmapDescriptor> list) { textures = list; return this; }
    public PolylineOptions textureIndex(List<Integer> index) { textureIndex = index; return this; }
    public PolylineOptions dottedLine(boolean d) { dotted = d; return this; }

    @Override
    Overlay newOverlay() {
        if (points == null) throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        return new Polyline(this);
    }
}
