/*
 * Exercises the dashboard's settings fragment and menu dialogs under Robolectric, granting
 * location before building the main activity for each test. Helpers open the settings fragment
 * from the menu, fetch the newest dialog after running the main looper, and press dialog buttons.
 * Tests then read back shared preferences, App getters or started intents. They cover the map
 * provider and distance filter preferences, a language switch with restart, privacy consent, the
 * intro walkthrough and the licence dialogs.
 */
package luo.digitaldashboardgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.gps.MapRegionChecker;
import app.license.LicenseChecker;
import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;
import luo.floatingwindow.ActivityFloatingViewPermissions;
import luo.fragment.SettingsFragment;
import luo.shadows.ShadowLegacyGpsLocationManager;
import luo.welcome.IntroActivity;
import luo.welcome.WelcomeLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLegacyGpsLocationManager.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void openDashboard() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private SettingsFragment openSettings() {
        shadowOf(main.get()).clickMenuItem(R.id.menu_settings);
        // executePendingTransactions applies the fragment commit made by the menu click now, so
        // that findFragmentById can find the fragment.
        main.get().getFragmentManager().executePendingTransactions();
        return (SettingsFragment) main.get().getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private AlertDialog latestDialog() {
        // Idling first lets a dialog that was posted to the main looper be shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickMap(SettingsFragment settings, int position) {
        // The preference click handler is called directly. The chooser it shows is a ListView, and
        // clicking a row by position picks that provider.
        settings.onPreferenceClick(settings.findPreference("mapProvider"));
        ListView list = (ListView) shadowOf(latestDialog()).getView();
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void mapProviderChoiceIsStoredAndReadBack() {
        SettingsFragment settings = openSettings();
        // Picking 1 and then 0 shows the stored value changing both ways. After 0, the preference
        // title reads "Google".
        pickMap(settings, 1);
        assertEquals(1, MapRegionChecker.getMapProvider(app));
        pickMap(settings, 0);
        assertEquals(0, MapRegionChecker.getMapProvider(app));
        assertEquals("Google", settings.findPreference("mapProvider").getTitle());
    }

    @Test
    public void distanceFilterReachesApp() {
        SettingsFragment settings = openSettings();
        // The new value is passed as the string "50", and App.getDistance returns it as 50.0.
        settings.onPreferenceChange(settings.findPreference("distanceSelect"), "50");
        assertEquals(50.0, ((App) app).getDistance(), 0);
    }

    @Test
    public void languageChoiceIsSavedAndAppliedAfterRestart() {
        shadowOf(main.get()).clickMenuItem(R.id.menu_language);
        AlertDialog dialog = latestDialog();
        // Row 4 is stored as id 4 in the language_choice preferences, the dashboard finishes and
        // Splash is started next.
        shadowOf(dialog.getListView()).performItemClick(4);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, app.getSharedPreferences("language_choice", Context.MODE_PRIVATE).getInt("id", 0));
        assertTrue(main.get().isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A freshly built GameActivity shows the locale a restarted screen picks up from the saved
        // choice, here "de".
        GameActivity restarted = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private void answerPrivacyPolicy(int button) {
        // The help dialog's neutral button leads to the consent dialog, whose positive and
        // negative buttons write acceptEULA.
        shadowOf(main.get()).clickMenuItem(R.id.menu_help);
        click(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        click(latestDialog(), button);
    }

    @Test
    public void consentAcceptAndRefuseAreStored() {
        answerPrivacyPolicy(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("acceptEULA", false));
        answerPrivacyPolicy(AlertDialog.BUTTON_NEGATIVE);
        // Reading with a default of true means the check passes only if false was really stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("acceptEULA", true));
    }

    @Test
    public void introShowsOnceAndItsLastSlideOpensFloatingSettings() {
        // the dashboard's own first start may have shown it already: once in all
        WelcomeLauncher.showWelcomeIfFirstTime(main.get());
        WelcomeLauncher.showWelcomeIfFirstTime(main.get());
        Intent intro = null;
        // Drains every started intent. assertEquals(null, intro) fails on a second intro intent,
        // so the intro is started at most once across both calls.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(IntroActivity.class.getName())) {
                assertEquals(null, intro);
                intro = next;
            }
        }
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Page 5 holds the floating-window button. Idling lets the pager settle before the click,
        // which starts the permissions activity and finishes the intro.
        activity.getPager().setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.go_floatview_setting).performClick();
        assertEquals(ActivityFloatingViewPermissions.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceCheckEndsUnlicensedRetryChecksAgainQuitFinishes() {
        // Here the check ends in the refusal dialog, whose neutral button carries the buy label.
        // The positive button retries and shows a new dialog instance, and the negative button
        // finishes the dashboard.
        new LicenseChecker(main.get()).checkLicense();
        AlertDialog refused = latestDialog();
        assertEquals(app.getString(R.string.buy_button), refused.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        click(refused, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = latestDialog();
        assertNotSame(refused, again);
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.get().isFinishing());
    }
}
