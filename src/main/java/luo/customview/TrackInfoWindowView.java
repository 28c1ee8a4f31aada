/*
 * Inflates the infowindow layout into this frame and offers one setter per field. Each setter
 * finds its child by id on every call and sets its text, or its image for the vehicle.
 */
package luo.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * The info window of the current track point on the Baidu detail map: the infowindow layout the
 * Google screen fills through its InfoWindowAdapter.
 */
public class TrackInfoWindowView extends FrameLayout {

    public TrackInfoWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.infowindow, this);
    }

    /**
     * The view is looked up on each call and not cached. An id that is missing from the inflated
     * layout makes findViewById return null, and the setText call then throws.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setTitle(String text) {
        setText(R.id.title, text);
    }

    public void setVehicleImage(int resId) {
        ((ImageView) findViewById(R.id.vehicle_image)).setImageResource(resId);
    }

    public void setDuration(String text) {
        setText(R.id.content_duration, text);
    }

    public void setSpeed(String text) {
        setText(R.id.content_speed, text);
    }

    public void setAltitude(String text) {
        setText(R.id.content_altitude, text);
    }

    public void setDistance(String text) {
        setText(R.id.content_distance, text);
    }
}
