package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.IntentFilter;

import com.fenronor.jedai.core.service.TransitionBroadcastReceiver;

/** Connects the transition receiver to the activity handler and registers it. */
final class ReceiverRegistrar {
    private ReceiverRegistrar() {
    }

    static void register(TransitionBroadcastReceiver receiver, ConfigCache configCache) {
        receiver.handler = configCache;
        configCache.context.registerReceiver(receiver, new IntentFilter(TransitionBroadcastReceiver.ACTION));
    }
}
