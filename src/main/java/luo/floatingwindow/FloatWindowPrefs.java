/*
 * Reads and writes the floating speedometer settings in the default SharedPreferences under fixed
 * keys, with one getter and one save method per setting. Each getter has a default for a missing
 * key, and each save uses apply(). The size getter reads the same stored scale as the speedometer
 * scale getter.
 */
package luo.floatingwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stored settings of the floating speedometer. The selected packages are kept as one
 * comma-separated string; every list handed out is a new mutable list.
 */
public class FloatWindowPrefs
{
    private static final String KEY_LEGACY = "floating_legacy_preferences";
    private static final String KEY_PACKAGES = "floating_selected_packages";
    private static final String KEY_SCALE = "floating_speedometer_scale";
    private static final String KEY_OPACITY = "floating_opacity";
    private static final String KEY_TEXT_COLOR = "floating_text_color";
    private static final String KEY_POSITION = "floating_position";

    private static SharedPreferences prefs(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True until the settings screen has seeded the selection with the default map apps.
     */
    public static boolean hasLegacyPreferences(Context context)
    {
        return prefs(context).getBoolean(KEY_LEGACY, true);
    }

    public static void setLegacyPreferences(Context context, boolean legacy)
    {
        prefs(context).edit().putBoolean(KEY_LEGACY, legacy).apply();
    }

    public static List<String> getDefaultMapApps()
    {
        return new ArrayList<>(Arrays.asList("com.google.android.apps.maps", "com.waze",
                "com.baidu.BaiduMap", "com.autonavi.minimap"));
    }

    public static List<String> getSelectedPackages(Context context)
    {
        // A missing key reads as an empty string, which gives an empty list.
        String packages = prefs(context).getString(KEY_PACKAGES, "");
        List<String> list = new ArrayList<>();
        // The empty check matters: splitting an empty string returns one empty element, which
        // would otherwise become a bogus package name. For example, "com.waze,com.baidu.BaiduMap"
        // gives two entries.
        if (!packages.isEmpty())
        {
            list.addAll(Arrays.asList(packages.split(",")));
        }
        return list;
    }

    public static void saveSelectedPackages(Context context, List<String> packages)
    {
        // Joined with commas so that getSelectedPackages can split them back. An empty list is
        // stored as an empty string and reads back as an empty list.
        prefs(context).edit().putString(KEY_PACKAGES, TextUtils.join(",", packages)).apply();
    }

    /**
     * The size shown on the settings screen is the speedometer scale the overlay applies.
     */
    public static float getSizeScale(Context context)
    {
        return getSpeedometerScale(context);
    }

    public static float getSpeedometerScale(Context context)
    {
        // The default scale of 1.0 shows as 100 percent in the size dialog.
        return prefs(context).getFloat(KEY_SCALE, 1.0f);
    }

    public static void saveSpeedometerScale(Context context, float scale)
    {
        prefs(context).edit().putFloat(KEY_SCALE, scale).apply();
    }

    public static int getOpacity(Context context)
    {
        // The default of 100 percent is the top of the opacity dialog's 10-100 range.
        return prefs(context).getInt(KEY_OPACITY, 100);
    }

    public static void saveOpacity(Context context, int opacity)
    {
        prefs(context).edit().putInt(KEY_OPACITY, opacity).apply();
    }

    public static int getTextColor(Context context)
    {
        return prefs(context).getInt(KEY_TEXT_COLOR, Color.WHITE);
    }

    public static void saveTextColor(Context context, int color)
    {
        prefs(context).edit().putInt(KEY_TEXT_COLOR, color).apply();
    }

    /**
     * Stored as "<left edge>,<y as a fraction of the screen height>".
     */
    public static void savePosition(Context context, float yFraction, boolean leftEdge)
    {
        // The boolean becomes "true" or "false" in the text, so a left edge at 30% of the height
        // stores "true,0.3", which is also the default.
        prefs(context).edit().putString(KEY_POSITION, leftEdge + "," + yFraction).apply();
    }

    public static String getPosition(Context context)
    {
        // Returns the raw text; callers must split it on the comma and parse both parts.
        return prefs(context).getString(KEY_POSITION, "true,0.3");
    }
}
