package app.gps;

import com.google.android.gms.maps.model.LatLng;

/**
 * One recorded fix. Times and elapsed are milliseconds; distance is metres from the track start.
 */
public class TrackPoint {
    public LatLng latLng;
    public float elevation, speed, distance;
    public long elapsed, time;

    public TrackPoint(LatLng latLng, float elevation, float speed, float distance, long elapsed, long time) {
        this.latLng = latLng;
        this.elevation = elevation;
        this.speed = speed;
        this.distance = distance;
        this.elapsed = elapsed;
        this.time = time;
    }
}
