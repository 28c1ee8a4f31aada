/*
 * Carries one broadcast Intent to the owning DeviceMonitor's onIntentReceived, so IntentReceiver
 * can run it at once or post it to the handler.
 */
package com.fenronor.jedai.core.internal;

import android.content.Intent;

final class IntentDispatcher implements Runnable {

    private IntentReceiver outerReceiver;
    private Intent intent;

    IntentDispatcher(IntentReceiver outerReceiver, Intent intent) {

        this.outerReceiver = outerReceiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        outerReceiver.owner.onIntentReceived(intent);
    }

}
