/*
 * Mutable holder of public fields for in-vehicle detection settings and flags, with no logic of
 * its own. Each field starts at zero or false until some caller assigns it. toString shows only
 * seven fields, so values such as the speed and distance thresholds, detectionLevel or
 * headsetConnected never appear in its output.
 */
package com.fenronor.jedai.core.internal;

/** Thresholds and switches of in-vehicle detection. */
public final class DetectionState {
    public float secondProviderSpeed;
    public float otherProviderSpeed;
    public float fallbackConfidence;
    public boolean detectionEnabled;
    public boolean speedCheckEnabled;
    public boolean confidenceCheckEnabled;
    public int detectionLevel;
    public float minSpeed;
    public float maxSpeed;
    public float maxAccuracy;
    public boolean enabled;
    public boolean stable;
    public boolean active;
    public int lastCount;
    public float distanceThreshold;
    public float speedThreshold;
    public float distanceLimit;
    public boolean charging;
    public boolean bluetoothConnected;
    public boolean headsetConnected;

    @Override
    public String toString() {
        return "DetectionState{minSpeed=" + minSpeed + ", maxSpeed=" + maxSpeed + ", maxAccuracy=" + maxAccuracy
                + ", enabled=" + enabled + ", stable=" + stable + ", charging=" + charging + ", bluetooth="
                + bluetoothConnected + "}";
    }
}
