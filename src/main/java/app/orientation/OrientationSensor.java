package app.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading from the rotation-vector sensor, in degrees 0..360 clockwise from north.
 * Devices without the sensor report isAvailable() false and never call the listener.
 */
public class OrientationSensor implements SensorEventListener {

    public interface OnRotationListener {
        void onRotationChanged(float degrees);
    }

    private SensorManager sensorManager;
    private Sensor sensor;
    private OnRotationListener listener;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    public boolean isAvailable() {
        return sensor != null;
    }

    public void setListener(OnRotationListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        float degrees = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        if (listener != null) {
            listener.onRotationChanged(degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
