/*
 * Defines the action and extra keys of activity-transition broadcasts. Each received intent is
 * forwarded to the ConfigCache held in the public handler field.
 */
package com.fenronor.jedai.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenronor.jedai.core.internal.ConfigCache;

/** Receives activity transitions and hands them to the SDK's activity handler. */
public class TransitionBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.fenronor.jedai.ACTIVITY_TRANSITION";
    public static final String EXTRA_ACTIVITY = "activityType";
    public static final String EXTRA_TRANSITION = "transitionType";
    /**
     * Value of the transition extra for entering; this class never reads it.
     */
    public static final int TRANSITION_ENTER = 0;
    public ConfigCache handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until something outside assigns handler, received broadcasts are dropped.
        if (handler != null) {
            handler.onTransition(intent);
        }
    }
}
