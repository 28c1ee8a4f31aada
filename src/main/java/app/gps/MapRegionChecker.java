package app.gps;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Region 1 is mainland China, where Baidu maps and geocoding serve; 0 is everywhere else. The map
 * provider (0 Google, 1 Baidu) is the user's choice, by default the region's own.
 */
public class MapRegionChecker {

    public static int getRegion(Context context) {
        return "CN".equals(Locale.getDefault().getCountry()) ? 1 : 0;
    }

    public static int getMapProvider(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("mapProvider", getRegion(context));
    }

    public static void setMapProvider(Context context, int provider) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("mapProvider", provider).apply();
    }
}
