// Stand-in for Baidu map SDK com.baidu.mapapi.map.Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private List<LatLng> points;
    private int[] textureIndexes;
    final int width, color;
    final boolean dotted;

    Polyline(PolylineOptions o) {
        points = o.points;
        width = o.width;
        color = o.color;
        dotted = o.dotted;
        if (o.textureIndex != null) {
            textureIndexes = new int[o.textureIndex.size()];
            for (int i = 0; i < textureIndexes.length; i++) textureIndexes[i] = o.textureIndex.get(i);
        }
    }

    static void check(List<LatLng> ps) {
        if (ps == null) throw new IllegalArgumentException("points list can not be null");
        if (ps.size() < 2 || ps.size() > 10000) throw new IllegalArgumentException("points count must be between 2 and 10000");
        if (ps.contains(null)) throw new IllegalArgumentException("points list can not contains null");
    }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }

    public void setPoints(List<LatLng> ps) {
        check(ps);
        points = new ArrayList<LatLng>(ps);
    }

    public void setIndexs(int[] indexes) {
        if (indexes == null || indexes.length == 0) throw new IllegalArgumentException("indexList can not be empty");
        textureIndexes = indexes.clone();
    }
}
