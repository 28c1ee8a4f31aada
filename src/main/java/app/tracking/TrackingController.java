package app.tracking;

import android.content.Context;

import com.selrotor.Drizzle;

import app.tracking.parking.ParkingTracker;
import app.plugin.PluginManager;

/**
 * initialize must run before startTracking because it sets up JedAI and registers the parking
 * listener. stopTracking stops the same three services in the same order.
 */
public class TrackingController {

    public static void initialize(Context context) {
        // set up jedAi (ParkingTracker class)
        ParkingTracker.setupJedAi(context);
    }

    // start tracking (Drizzle, parking and plug-ins)
    public static void startTracking(Context context) {
        // start driving tracker (Drizzle)
        Drizzle.start(context);

        // start parking (jedAi)
        ParkingTracker.startJedAi();

        // start plug-ins
        PluginManager.start(context);
    }

    // stop tracking (Drizzle, parking and plug-ins)
    public static void stopTracking(Context context) {
        // stop driving tracker (Drizzle)
        Drizzle.stop(context);

        // stop parking (jedAi)
        ParkingTracker.stopJedAi();

        // stop plug-ins
        PluginManager.stop(context);
    }
}
