/*
 * Plain holder of one track's summary, read by GpxWriter and SaveTrackDialog.
 */
package app.gps;

public class TrackInfo {
    public long startTime, endTime, elapsed;
    public float distance, maxSpeed, avgSpeed;
    public int pointCount;
    public TrackPoint lastPoint;
}
