package com.fenronor.jedai.core.internal;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorEventDispatcher implements Runnable {
    private SensorSource sensorSource;
    private SensorEventListener listener;
    private SensorEvent event;

    SensorEventDispatcher(SensorSource sensorSource, SensorEventListener listener, SensorEvent event) {
        super();
        this.sensorSource = sensorSource;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        this.listener.onSensorChanged(this.event);
    }
}
