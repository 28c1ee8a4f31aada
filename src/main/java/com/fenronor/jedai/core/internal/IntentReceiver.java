package com.fenronor.jedai.core.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

final class IntentReceiver extends BroadcastReceiver {

    final DeviceMonitor owner;

    /**
     * Creates a receiver that forwards broadcasts to the given monitor.
     *
     * @param owner the monitor that handles the received intents
     */
    IntentReceiver(DeviceMonitor owner) {
        this.owner = owner;
    }

    /**
     * The <code>IntentReceiver</code> callback is used by the OS
     * to broadcast any known and allowed events that we are looking for.
     *
     * @param context the OS Context
     * @param intent  the broadcasted details
     */
    @Override
    public final void onReceive(Context context, final Intent intent) {
        BatteryMonitor batteryMonitor = this.owner.handler;
        Runnable dispatcher = new IntentDispatcher(this, intent);

        if (Looper.myLooper() == batteryMonitor.handler.getLooper()) {
            dispatcher.run();
            return;
        }
        batteryMonitor.handler.post(dispatcher);
    }
}
