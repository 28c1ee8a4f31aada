// Stand-in for Baidu map SDK com.baidu.mapapi.map.Overlay: something drawn on a BaiduMap (kept in its list, last on top).
package com.baidu.mapapi.map;

import java.util.List;

public abstract class Overlay {
    List<Overlay> owner;

    void moveToTop() {
        if (owner != null && owner.remove(this)) owner.add(this);
    }
}
