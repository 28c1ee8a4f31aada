package com.fenronor.jedai.common.poi;

public class JedAILocation {
    private final Point point;
    private final double altitude;
    private final float accuracy;

    public JedAILocation(Point point, double altitude, float accuracy) {
        this.point = point;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    public Point getPoint() {
        return point;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
