/*
 * Handles taps on the service notification by bringing the app back: it starts the activity on top
 * of ActivityStack, or the fixed Splash class name when the stack has none.
 */
package app.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import luo.app.ActivityStack;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent newIntent = new Intent();
        Activity activity = ActivityStack.getInstance().getTopActivity();
        String activityName = activity != null ? activity.getComponentName().getClassName() :
                "luo.digitaldashboardgps.Splash";
        newIntent.setComponent(new ComponentName(context.getPackageName(),
                activityName));
        // NEW_TASK is needed to start an activity from a receiver context; RESET_TASK_IF_NEEDED
        // brings an existing task forward.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(newIntent);
    }
}
