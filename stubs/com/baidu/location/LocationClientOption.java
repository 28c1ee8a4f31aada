// Stand-in for Baidu location SDK com.baidu.location.LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Device_Sensors }

    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    LocationMode mode;

    public void setCoorType(String type) { coorType = type; }
    /** Milliseconds between fixes; below 1000 means a single fix. */
    public void setScanSpan(int millis) { scanSpan = millis; }
    public void setOpenGps(boolean open) { openGps = open; }
    public void setLocationMode(LocationMode m) { mode = m; }
}
