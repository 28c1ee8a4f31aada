/*
 * Robolectric tests of the floating speed overlay and its helpers. With overlay permission,
 * starting FloatWindowService adds one view to the window manager, and the view shows the speed of
 * a simulated GPS fix. Without permission, no view is added and the service stops itself.
 * AppDetectionService turns window-change accessibility events into start or stop intents. The
 * settings screen's size, opacity and colour choices reach the running service only after the test
 * replays the intents the screen sent. setUp grants fine location and makes MAPS a launchable
 * activity before every test.
 */
package luo.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    /**
     * Used both as the package registered in setUp and as the package saved as the chosen app.
     */
    private static final String MAPS = "com.google.android.apps.maps";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ComponentName maps = new ComponentName(MAPS, "com.google.android.maps.MapsActivity");
        // Adding a MAIN/LAUNCHER filter makes this activity launchable; appListSavesChosenPackages
        // expects that clicking the list's first row adds MAPS.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, launcher);
    }

    /**
     * Reads the views added through the window manager via Robolectric's shadow, so the size of
     * the list is the number of overlays on screen.
     */
    private List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private ServiceController<FloatWindowService> startOverlay() {
        // The extra set to true asks the service to show the overlay; the detector test checks
        // this same extra on the intents it captures.
        Intent start = new Intent(app, FloatWindowService.class).putExtra("EXTRA_START_SERVICE", true);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, after onCreate has
        // run.
        return Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1);
    }

    /**
     * Runs the main looper's queued tasks so posted callbacks and UI updates finish before the
     * assertions read the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayShowsSpeedOfFixInChosenUnit() {
        ShadowSettings.setCanDrawOverlays(true);
        App.getInstance().setUnit(2);
        startOverlay();
        assertEquals(1, overlays().size());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Worked number: 20 m/s × 3.6 = 72 km/h, and 72 / 1.609344 ≈ 44.74 mph, which the
        // assertion below expects shown rounded as "45".
        fix.setSpeed(20f); // 72 km/h = 44.7 mph
        fix.setTime(System.currentTimeMillis());
        // Sends the fix through the shadow LocationManager; the idle() that follows delivers it to
        // listeners on the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        View overlay = overlays().get(0);
        assertEquals(View.VISIBLE, overlay.getVisibility()); // default position applied
        assertEquals("45", ((TextView) overlay.findViewById(R.id.speed)).getText().toString());
        // The unit label confirms that setUnit(2) above selects the mph display.
        assertEquals("mph", ((TextView) overlay.findViewById(R.id.speedUnits)).getText().toString());
    }

    @Test
    public void withoutPermissionNoOverlayAndServiceStops() {
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<FloatWindowService> service = startOverlay();
        assertTrue(overlays().isEmpty());
        // isStoppedBySelf is true only if the service called stopSelf, not if the test stopped it.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void chosenAppInFrontStartsOverlayAndLeavingStops() {
        FloatWindowPrefs.saveSelectedPackages(app, Arrays.asList(MAPS));
        AppDetectionService detector = Robolectric.buildService(AppDetectionService.class).create().get();
        detector.onAccessibilityEvent(event(MAPS, "com.google.android.maps.MapsActivity"));
        // getNextStartedService removes and returns the oldest recorded start, so each assertion
        // consumes exactly one intent in order.
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("EXTRA_START_SERVICE", false));
        // our settings screen in front: no stop (the screen handles the overlay itself)
        detector.onAccessibilityEvent(event(app.getPackageName(), ActivityFloatingViewPermissions.class.getName()));
        // Null means that the event for the settings screen led to no startService call at all.
        assertNull(shadowOf(app).getNextStartedService());
        detector.onAccessibilityEvent(event(MAPS, "com.google.android.maps.MapsActivity"));
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("EXTRA_START_SERVICE", false));
        detector.onAccessibilityEvent(event("com.other", "com.other.MainActivity"));
        // The default is true, so an intent lacking the extra would fail here; leaving the chosen
        // app must send the extra set to false.
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("EXTRA_START_SERVICE", true));
    }

    /**
     * Builds the window-state event whose package and class name tell the detector which activity
     * is now in front.
     */
    private static AccessibilityEvent event(String pkg, String cls) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(cls);
        return event;
    }

    @Test
    public void sizeOpacityAndColourReachTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatWindowService> service = startOverlay();
        ActivityFloatingViewPermissions settings = Robolectric.setupActivity(ActivityFloatingViewPermissions.class);

        settings.findViewById(R.id.linear_size).performClick();
        idle();
        AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.seekbar_percent_speedometer)).setProgress(100); // 150 %
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("150%", ((TextView) settings.findViewById(R.id.text_overview_size)).getText().toString());

        settings.findViewById(R.id.linear_opacity).performClick();
        idle();
        AlertDialog opacity = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) opacity.findViewById(R.id.seekbar_percent)).setProgress(40); // 50 %
        opacity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        settings.findViewById(R.id.linear_color).performClick();
        AlertDialog colour = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) colour.findViewById(android.R.id.custom)).getChildAt(0);
        swatches.getChildAt(1).performClick(); // first hue: red

        Intent next;
        // The settings screen sends its changes as service start intents, which Robolectric only
        // records. This loop feeds each one, oldest first, into the same service controller (start
        // id 2) until none remain, so the overlay has applied every change before the checks
        // below.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(next).startCommand(0, 2);
        }
        View overlay = overlays().get(0);
        // 0.5 is the 50 % opacity chosen above.
        assertEquals(0.5f, ((WindowManager.LayoutParams) overlay.getLayoutParams()).alpha, 1e-6);
        // 0xFFFF0000 is fully opaque red, the swatch clicked above.
        assertEquals(0xFFFF0000, ((TextView) overlay.findViewById(R.id.speed)).getCurrentTextColor());
        // Dividing the pixel size by scaledDensity converts it back to sp, so the expected 45
        // holds at any test screen density.
        assertEquals(45f, ((TextView) overlay.findViewById(R.id.speed)).getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 1e-3);
    }

    @Test
    public void appListSavesChosenPackages() throws Exception {
        // A package is saved beforehand so the result also shows that the new choice is appended
        // after the existing one.
        FloatWindowPrefs.saveSelectedPackages(app, Arrays.asList("com.other"));
        ActivitySelectApps select = Robolectric.setupActivity(ActivitySelectApps.class);
        RecyclerView list = select.findViewById(R.id.recyclerview);
        // The adapter fills in the background; this polls up to 200 times, 10 ms apart (about 2
        // s), idling the looper until rows exist.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // The RecyclerView has no child views until it is measured and laid out; measure(0, 0)
        // passes UNSPECIFIED specs and layout gives it 480×800 px.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("com.other", MAPS), FloatWindowPrefs.getSelectedPackages(app));
    }
}
