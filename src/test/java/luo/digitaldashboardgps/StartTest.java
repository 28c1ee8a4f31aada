/*
 * Covers the app's first screens: the splash with location granted or refused, one-time
 * first-start setup, the dashboard in portrait and landscape, and the unit chooser. Each test
 * builds its own activities with Robolectric and checks started intents, dialog button labels, the
 * GPX folder on disk or shared preferences.
 */
package luo.digitaldashboardgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.gps.FileUtils;
import luo.app.App;
import luo.customview.SurfaceViewTrackInfo;
import luo.customview.SurfaceViewTrackInfoLandDigitalDashboardGPS;
import luo.digitaldashboardgps_pro.huawei.R;
import luo.shadows.ShadowLegacyGpsLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLegacyGpsLocationManager.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedLocationOpensDashboardAndFinishesSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Advancing the main looper clock by 1000 ms runs the splash's delayed work. After that
        // the dashboard has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void refusedLocationShowsPermissionDialog() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // The permissions the splash requested are answered with a single PERMISSION_DENIED. The
        // dialog that follows offers exit, settings and help on its negative, positive and neutral
        // buttons.
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        splash.get().onRequestPermissionsResult(0, asked, new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_app), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(app.getString(R.string.settings), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(app.getString(R.string.help), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        splash.pause().stop().destroy();
    }

    @Test
    public void firstStartSetupRunsOnce() {
        // The folder is the sdcard root plus the app folder name, with the gpx folder name inside
        // it.
        File gpx = new File(FileUtils.getSdcardRoot(app) + app.getString(R.string.app_floder), app.getString(R.string.gpx_floder));
        Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
        assertTrue(gpx.isDirectory());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFirstStart", true));
        // The first run created the folder and cleared isFirstStart. After the folder is deleted,
        // a second splash run does not recreate it, so the setup runs only once.
        gpx.delete();
        Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
        assertFalse(gpx.exists());
    }

    @Test
    public void dashboardShowsInBothOrientations() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(main.get().findViewById(R.id.track_info) instanceof SurfaceViewTrackInfo);
        assertTrue(main.get().findViewById(R.id.speed_panel).isShown());
        // The "+land" qualifier switches to landscape. configurationChange recreates the activity,
        // which then inflates the landscape track info view.
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange();
        assertTrue(main.get().findViewById(R.id.track_info) instanceof SurfaceViewTrackInfoLandDigitalDashboardGPS);
        main.pause().stop().destroy();
    }

    @Test
    public void unitChoiceIsStoredAndApplied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onOptionsItemSelected is called directly with a fake menu item instead of going through
        // the menu. Picking row 1 stores 2 under mph_or_kmh, read with a default of 1 so a missing
        // write would fail, and App.getUnit returns the same 2.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_unit));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("mph_or_kmh", 1));
        assertEquals(2, ((App) app).getUnit());
    }
}
