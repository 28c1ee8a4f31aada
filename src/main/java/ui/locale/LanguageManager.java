/*
 * Keeps the chosen UI language as an integer under "id" in the "language_choice" preferences,
 * where 0 follows the system and 1 to 24 map to fixed locales. loadLocale turns that id into a
 * Locale and stores the id and a right-to-left flag in static fields, which isRtl returns later.
 * showLanguageDialog lets the user pick an id, saves it and restarts the app through Splash. Below
 * API N, applyLocaleLegacy pushes the locale into the application Resources; from N on,
 * wrapContext returns a new context built with it.
 */
package ui.locale;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import luo.digitaldashboardgps.Splash;
import luo.digitaldashboardgps_pro.huawei.R;

public class LanguageManager {

    /**
     * Set by showLanguageDialog and read by its save and cancel handlers.
     */
    private static SharedPreferences prefs;
    /**
     * Working id in the dialog; loadLocale also overwrites it.
     */
    private static int choice;
    /**
     * Holds the result of the last loadLocale call and is false before any call.
     */
    private static boolean rtl;
    private static String TAG = "LanguageManager";

    public static final Locale loadLocale(Context context) {
        // A missing preference reads as 0, meaning follow the system.
        int id = context.getSharedPreferences("language_choice", Context.MODE_PRIVATE).getInt("id", 0);
        choice = id;

        // The system-wide locale, kept for id 0 and for unknown ids.
        Locale locale = Resources.getSystem().getConfiguration().locale;

        switch (id) {
            case 0:
                // The flag comes from Locale.getDefault() through LocaleUtils, not from the locale
                // variable.
                rtl = LocaleUtils.isRtlLocale();
                break;
            case 1:
                locale = Locale.ENGLISH;
                rtl = false;
                break;
            case 2:
                locale = Locale.SIMPLIFIED_CHINESE;
                rtl = false;
                break;
            case 3:
                locale = Locale.TRADITIONAL_CHINESE;
                rtl = false;
                break;
            case 4:
                locale = Locale.GERMANY;
                rtl = false;
                break;
            case 5:
                locale = Locale.FRANCE;
                rtl = false;
                break;
            case 6:
                // ru and pt carry a country (ru_RU, pt_BR); ids 8 to 24 give a language with an
                // empty country.
                locale = new Locale("ru", "RU");
                rtl = false;
                break;
            case 7:
                locale = new Locale("pt", "BR");
                rtl = false;
                break;
            case 8:
                locale = new Locale("nl", "");
                rtl = false;
                break;
            case 9:
                locale = new Locale("it", "");
                rtl = false;
                break;
            case 10:
                locale = new Locale("hu", "");
                rtl = false;
                break;
            case 11:
                locale = new Locale("pl", "");
                rtl = false;
                break;
            case 12:
                // Ids 12 and 20 are the only ones that set rtl to true.
                locale = new Locale("ar", "");
                rtl = true;
                break;
            case 13:
                locale = new Locale("es", "");
                rtl = false;
                break;
            case 14:
                locale = new Locale("uk", "");
                rtl = false;
                break;
            case 15:
                locale = new Locale("ko", "");
                rtl = false;
                break;
            case 16:
                locale = new Locale("tr", "");
                rtl = false;
                break;
            case 17:
                locale = new Locale("sk", "");
                rtl = false;
                break;
            case 18:
                locale = new Locale("si", "");
                rtl = false;
                break;
            case 19:
                locale = new Locale("ja", "");
                rtl = false;
                break;
            case 20:
                locale = new Locale("iw", "");
                rtl = true;
                break;
            case 21:
                locale = new Locale("hi", "");
                rtl = false;
                break;
            case 22:
                locale = new Locale("fi", "");
                rtl = false;
                break;
            case 23:
                locale = new Locale("vi", "");
                rtl = false;
                break;
            case 24:
                locale = new Locale("no", "");
                rtl = false;
                break;
            // Negative ids or ids above 24 behave like id 0.
            default:
                locale = Resources.getSystem().getConfiguration().locale;
                rtl = LocaleUtils.isRtlLocale();
        }

        System.out.println(TAG + ":" + "locale.getDisplayLanguage()=" + locale.getDisplayLanguage());
        System.out.println(TAG + ":" + "locale.getCountry()=" + locale.getCountry());
        return locale;
    }


    public static final void showLanguageDialog(final Context context) {

        // An item's position in this array becomes the stored id, so its order must match the
        // cases in loadLocale.
        final String[] languages = context.getResources().getStringArray(R.array.languages);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.language_choice);

        prefs = context.getSharedPreferences("language_choice", Context.MODE_PRIVATE);
        // The saved id preselects its item and is kept to tell whether Save changed anything.
        final int current = prefs.getInt("id", 0);
        choice = current;

        builder.setSingleChoiceItems(languages, current, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                // Positions 0 to 24 are stored as they are, and any other position falls back to
                // 0. For example, tapping item 7 stores 7, which loadLocale maps to pt_BR.
                switch (which){
                    case 0:
                        choice= 0;
                        break;
                    case 1:
                        choice= 1;
                        break;
                    case 2:
                        choice= 2;
                        break;
                    case 3:
                        choice= 3;
                        break;
                    case 4:
                        choice= 4;
                        break;
                    case 5:
                        choice= 5;
                        break;
                    case 6:
                        choice= 6;
                        break;
                    case 7:
                        choice= 7;
                        break;
                    case 8:
                        choice= 8;
                        break;
                    case 9:
                        choice= 9;
                        break;
                    case 10:
                        choice= 10;
                        break;
                    case 11:
                        choice= 11;
                        break;
                    case 12:
                        choice= 12;
                        break;
                    case 13:
                        choice= 13;
                        break;
                    case 14:
                        choice= 14;
                        break;
                    case 15:
                        choice= 15;
                        break;
                    case 16:
                        choice= 16;
                        break;
                    case 17:
                        choice= 17;
                        break;
                    case 18:
                        choice= 18;
                        break;
                    case 19:
                        choice= 19;
                        break;
                    case 20:
                        choice= 20;
                        break;
                    case 21:
                        choice= 21;
                        break;
                    case 22:
                        choice= 22;
                        break;
                    case 23:
                        choice= 23;
                        break;
                    case 24:
                        choice= 24;
                        break;
                    default:
                        choice= 0;
                        break;
                }
            }
        });

        builder.setPositiveButton(R.string.save, (di, which) -> {

            // Saving the same id just closes the dialog with no restart.
            if (current != choice) {
                // commit() writes synchronously, so the new id is stored before Splash starts and
                // reads it; the cast below requires an Activity context.
                prefs.edit().putInt("id", choice).commit();
                ((Activity) context).finish();

                // Restarting through Splash rebuilds the screens under the new locale.
                Intent intent = new Intent();
                intent.setClass(context, Splash.class);
                context.startActivity(intent);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface di) {
                // Cancelling drops the tentative pick by reloading the saved id.
                choice = prefs.getInt("id", 0);
            }
        });

        builder.show();

    }

    public static final void applyLocaleLegacy(Context context) {
        // From N on this does nothing; wrapContext handles those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            updateLocale(context, loadLocale(context));
        }
    }

    public static void updateLocale(Context context, Locale locale) {
        Configuration configuration = new Configuration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // The application Resources are updated, while the display metrics come from the passed
        // context.
        Resources resources = context.getApplicationContext().getResources();
        resources.updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static Context wrapContext(Context c) {
        // Below N the context comes back unchanged and relies on applyLocaleLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(c, loadLocale(c));
        } else {
            return c;
        }
    }

    public static boolean isRtl() {
        // Reflects only the last loadLocale call.
        return rtl;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context c, Locale locale) {
        Configuration configuration = c.getResources().getConfiguration();
        configuration.setLocale(locale);
        // createConfigurationContext returns a new context whose resources resolve strings under
        // this locale.
        return c.createConfigurationContext(configuration);
    }

}
