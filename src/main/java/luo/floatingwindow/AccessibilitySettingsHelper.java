/*
 * Offers a lazily created shared helper for two accessibility tasks: opening the system
 * accessibility settings screen and checking whether AppDetectionService is listed among the
 * enabled accessibility services. Both methods act only through the Context they are given and
 * keep no state apart from the singleton itself.
 */
package luo.floatingwindow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

public class AccessibilitySettingsHelper
{
    /**
     * Single instance of this class.
     */
    private static volatile AccessibilitySettingsHelper instance;

    /**
     * Returns the shared instance, creating it lazily with double-checked locking.
     *
     * @return an instance of the class
     */
    public static AccessibilitySettingsHelper getInstance()
    {
        // double-checked locking with volatile variable
        if (AccessibilitySettingsHelper.instance == null) // first "check" for existing instance
        {
            // only synchronize the first time
            synchronized (AccessibilitySettingsHelper.class)
            {
                // second "check" for existing instance
                if (AccessibilitySettingsHelper.instance == null)
                {
                    AccessibilitySettingsHelper .instance = new AccessibilitySettingsHelper();
                }
            }
        }
        return AccessibilitySettingsHelper .instance;
    }

    public void openAccessibilitySettings(Context context)
    {
        try {
            // If no activity handles the settings action, the exception is caught and the method
            // returns without any effect.
            context.startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (ActivityNotFoundException e) {
        }
    }

    public boolean isAccessibilityServiceEnabled(Context context) {
        // The name is the package name, a slash and the canonical class name, for example
        // "p/luo.floatingwindow.AppDetectionService". It is compared against each colon-separated
        // entry read below.
        final String service = context.getPackageName() + "/" +
                AppDetectionService.class.getCanonicalName();
        // This stays 0 when the global setting is missing, so a missing setting counts as disabled
        // and the method returns false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String componentName = colonSplitter.next();
                    // The comparison ignores case. For the setting
                    // "a/a.X:p/luo.floatingwindow.AppDetectionService" with package p, the second
                    // entry matches and the method returns true. A null setting, or no matching
                    // entry, falls through to false.
                    if (componentName.equalsIgnoreCase(service))
                        return true;
                }
            }
        }
        return false;
    }
}
