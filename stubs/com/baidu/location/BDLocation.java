// Stand-in for Baidu location SDK com.baidu.location.BDLocation: one fix, in the coordinates the client asked for.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude, longitude;
    private final float radius, speed;
    private final boolean hasSpeed;
    private final int locType;

    BDLocation(double latitude, double longitude, float radius, boolean hasSpeed, float speedKmh, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.hasSpeed = hasSpeed;
        this.speed = speedKmh;
        this.locType = locType;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /** Accuracy radius in metres. */
    public float getRadius() { return radius; }
    public boolean hasSpeed() { return hasSpeed; }
    /** Speed in km/h. */
    public float getSpeed() { return speed; }
    public int getLocType() { return locType; }
}
