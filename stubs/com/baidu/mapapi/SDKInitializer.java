// Stand-in for Baidu map SDK com.baidu.mapapi.SDKInitializer: the real one loads native libraries and checks
// the API key with Baidu's server; here it only records that the SDK was set up and in which coordinates.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {}

    public static void initialize(Context ctx) {
        if (ctx == null) throw new IllegalArgumentException("context can not be null");
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
