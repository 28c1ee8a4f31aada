package app.gps;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip being recorded: the stored points and the latest figures LocalService hands over once
 * per sample. Times are milliseconds, speeds metres per second, distance metres.
 */
public class TripRecorder {
    private final List<TrackPoint> points = new ArrayList<TrackPoint>();
    private volatile boolean recording = false;
    private volatile long startTime, endTime, duration, pauseTime;
    private volatile float speed, averageSpeed, maxSpeed, distance, altitude, bearing;
    private volatile TrackPoint lastPoint;

    /** Marks the trip as started; called with the first fix. */
    public void start() {
        recording = true;
    }

    /** Empties the trip so the next fix starts a new one. */
    public void reset() {
        recording = false;
        points.clear();
        lastPoint = null;
        startTime = endTime = duration = pauseTime = 0;
        speed = averageSpeed = maxSpeed = distance = altitude = bearing = 0;
    }

    /** point, when not null, is stored; lastPoint is the latest fix that was not stored. */
    public void addSample(long startTime, long now, long duration, long pauseTime, float speed,
            float averageSpeed, float maxSpeed, float distance, float altitude, float bearing,
            TrackPoint point, TrackPoint lastPoint) {
        this.startTime = startTime;
        this.endTime = now;
        this.duration = duration;
        this.pauseTime = pauseTime;
        this.speed = speed;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.distance = distance;
        this.altitude = altitude;
        this.bearing = bearing;
        if (point != null) points.add(point);
        this.lastPoint = lastPoint;
    }

    public List<TrackPoint> getPoints() { return points; }
    public boolean isRecording() { return recording; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public long getPauseTime() { return pauseTime; }
    public long getDuration() { return duration; }
    public float getSpeed() { return speed; }
    public float getAltitude() { return altitude; }
    public float getBearing() { return bearing; }
    public float getMaxSpeed() { return maxSpeed; }
    public float getDistance() { return distance; }
    public float getAverageSpeed() { return averageSpeed; }
    public TrackPoint getLastPoint() { return lastPoint; }
}
