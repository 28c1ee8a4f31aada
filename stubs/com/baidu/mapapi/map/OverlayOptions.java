// Stand-in for Baidu map SDK com.baidu.mapapi.map.OverlayOptions: makes the overlay BaiduMap.addOverlay adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
