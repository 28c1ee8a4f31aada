/*
 * Decides whether the default locale lays text out right-to-left, using TextUtilsCompat from API
 * 17 and returning false on older versions.
 */
package ui.locale;

import android.app.Activity;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.view.View;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isRtlLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale locale = Locale.getDefault();
            final int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
            return layoutDirection == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    public static void applyLocaleToActivity(Activity activity, Locale locale) {
    }

}
