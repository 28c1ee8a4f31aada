// Stand-in for Baidu map SDK com.baidu.mapapi.map.MapView: a plain frame holding a BaiduMap (see there) that
// reports onMapLoaded once it is first attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean loaded, destroyed, zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() { return map; }
    public void showZoomControls(boolean show) { zoomControls = show; }
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() { destroyed = true; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (loaded || destroyed) return;
                loaded = true;
                if (map.mapLoadedCallback != null) map.mapLoadedCallback.onMapLoaded();
            }
        });
    }
}
