// Stand-in for Baidu map SDK com.baidu.mapapi.map.BitmapDescriptor: names an overlay image (resource, asset
// or bitmap). Nothing is decoded up front, so descriptors made in field initialisers need no context.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final String assetPath;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, String assetPath, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.assetPath = assetPath;
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
