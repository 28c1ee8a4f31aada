package app.plugin;

import android.content.Context;

/**
 * Starts and stops the tracking plug-ins together with the other tracking services. The app ships
 * with no plug-in, so both do nothing.
 */
public class PluginManager {

    public static void start(Context context) {
    }

    public static void stop(Context context) {
    }
}
