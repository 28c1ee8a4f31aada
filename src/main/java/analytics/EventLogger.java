/*
 * Sends one Firebase Analytics event whose bundle carries the given label under the key "label",
 * using the analytics instance obtained from the context.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {

    public static  void logEvent2(String eventName,String eventLabel,Context context) {
        Bundle bundle =new Bundle();
        bundle.putString("label",eventLabel);
        FirebaseAnalytics.getInstance(context).logEvent(eventName,bundle);
    }
}
