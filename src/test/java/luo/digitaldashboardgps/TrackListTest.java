/*
 * Tests the month-grouped track list and the older flat list over tracks written straight into the
 * database. setUp resets the DatabaseManager singleton, keeps one database open for the whole test
 * and clears isFirstStartManualScan. addTrack inserts a row plus a small GPX named from its start
 * time, and open waits until the list has loaded or shown its empty view. clickAndConfirm presses
 * a row button and then the dialog's negative button. Tests cover month counts and totals, opening
 * and sending a track, deleting a track or a month, the demo track, QR scanning and editing.
 */
package luo.digitaldashboardgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gps.FileUtils;
import app.track.DatabaseManager;
import app.track.TrackDao;
import app.track.TrackDatabaseHelper;
import com.zxing.activity.CaptureActivity;
import luo.digitaldashboardgps_pro.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The root of the year and month GPX folders: the sdcard root, then the app folder, then the
     * gpx folder.
     */
    private final String gpxRoot = FileUtils.getSdcardRoot(app) + app.getString(R.string.app_floder) + "/" + app.getString(R.string.gpx_floder);
    private ActivityController<DisplayTrackInfoMonthActivity> controller;
    /**
     * Opened in setUp and closed in tearDown under the "test" tag. addTrack and tracks both use
     * it.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DatabaseManager.initialize(new TrackDatabaseHelper(app, "my_track"));
        db = DatabaseManager.getInstance().openDatabase("test");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstStartManualScan", false).commit();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        DatabaseManager.getInstance().closeDatabase("test");
    }

    private long addTrack(String start, float km) throws Exception {
        ContentValues row = new ContentValues();
        row.put("vehicle", "car");
        row.put("start_time", start);
        row.put("end_time", start);
        row.put("time_elapased", "00:10:00");
        row.put("distance", km);
        row.put("description", "trip " + start);
        // The year comes from characters 0 to 4 and the month from 5 to 7. The name replaces the
        // space with an underscore and the colons with dashes, so a start of yyyy-MM-dd HH:mm:ss
        // is filed as yyyy/MM/yyyy-MM-dd_HH-mm-ss.gpx.
        File gpx = new File(gpxRoot + "/" + start.substring(0, 4) + "/" + start.substring(5, 7), start.replace(" ", "_").replace(":", "-") + ".gpx");
        gpx.getParentFile().mkdirs();
        Files.write(gpx.toPath(), "<gpx/>".getBytes(StandardCharsets.UTF_8));
        return db.insert("track", null, row);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Same polling as the detail test, but it idles once more after the loop so tasks posted
        // during the final check run before the assertion.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    private DisplayTrackInfoMonthActivity open() throws Exception {
        Intent intent = new Intent(app, DisplayTrackInfoMonthActivity.class).putExtra("mph_or_kmh", 1).putExtra("lable_ele", 1);
        controller = Robolectric.buildActivity(DisplayTrackInfoMonthActivity.class, intent).setup();
        final DisplayTrackInfoMonthActivity list = controller.get();
        // Loading ends either with an adapter and a filled header, or with the empty view visible.
        await(() -> list.adapter != null && list.headerView.getText().length() > 0
                || list.emptyView != null && list.emptyView.getVisibility() == View.VISIBLE);
        return list;
    }

    /** Renders list row position and clicks the view id in it; OK on the dialog it opens. */
    private void clickAndConfirm(final DisplayTrackInfoMonthActivity list, int position, int id) throws Exception {
        list.adapter.getView(position, null, list.trackListView).findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> list.deleteDialog == null);
    }

    private int tracks() {
        return new TrackDao().getAllTracks(db).size();
    }

    @Test
    public void monthsShowCountsAndTotalsAndRowsOpenAndSend() throws Exception {
        // Tests that set isFirstStartForBackup false get no demo track, while
        // firstOpenInstallsTheDemoTrackOnce leaves it unset and gets one. A mapProvider of 0 makes
        // rows open the Google Maps chart screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstStartForBackup", false).putInt("mapProvider", 0).commit();
        addTrack("2016-07-02 10:00:00", 1.5f);
        addTrack("2016-07-20 10:00:00", 2.25f);
        addTrack("2016-08-01 09:30:00", 4f);
        DisplayTrackInfoMonthActivity list = open();
        // Three tracks in two months give five rows, each month header followed by its tracks,
        // with the later month first. Row 0 is that month's header, row 1 its track, row 2 the
        // earlier month's header, and rows 3 and 4 its tracks.
        assertEquals(5, list.adapter.getCount());
        View august = list.adapter.getView(0, null, list.trackListView);
        assertEquals("2016-08", ((TextView) august.findViewById(R.id.month)).getText().toString());
        assertEquals("(1)", ((TextView) august.findViewById(R.id.numbers_month)).getText().toString());
        View july = list.adapter.getView(2, null, list.trackListView);
        assertEquals("(2)", ((TextView) july.findViewById(R.id.numbers_month)).getText().toString());
        // The earlier month totals 1.5 + 2.25 = 3.750 km. The header counts 3 tracks and totals
        // 1.5 + 2.25 + 4 = 7.750 km.
        assertEquals("3.750km", ((TextView) july.findViewById(R.id.distance_month)).getText().toString());
        assertTrue(list.headerView.getText().toString().contains(": 3\n"));
        assertTrue(list.headerView.getText().toString().endsWith("7.750km"));

        list.adapter.getView(1, null, list.trackListView).findViewById(R.id.item_left).performClick();
        Intent chart = shadowOf(list).getNextStartedActivity();
        assertEquals("luo.digitaldashboardgps.GoogleMapTrackDataHistoryMpchartActivity", chart.getComponent().getClassName());
        // Opening row 1 passes a file name and folder built from its start time, with the folder
        // relative to the sdcard root.
        assertEquals("2016-08-01_09-30-00.gpx", chart.getStringExtra("gpxFileName"));
        assertEquals("DigitalDashboardGPS/gpx/2016/08/", chart.getStringExtra("fileSaveFloder"));

        list.adapter.getView(1, null, list.trackListView).findViewById(R.id.send_track).performClick();
        // Sending shares the GPX through the app's FileProvider authority.
        Uri stream = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("luo.digitaldashboardgps_pro.huawei.provider", stream.getAuthority());
    }

    @Test
    public void deletingATrackRemovesFileRowShareUuidAndRewritesBackup() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstStartForBackup", false).commit();
        long id = addTrack("2016-07-02 10:00:00", 1.5f);
        addTrack("2016-07-20 10:00:00", 2.25f);
        new TrackDao().insertShareUuid(db, "" + id, "share-1");
        DisplayTrackInfoMonthActivity list = open();
        // Row 2 is the older of the two tracks, because rows run newest first. Deleting it removes
        // its GPX, its row and its share uuid, rewrites DB.xml without it, and leaves two rows.
        clickAndConfirm(list, 2, R.id.delete_track);
        assertFalse(new File(gpxRoot + "/2016/07/2016-07-02_10-00-00.gpx").exists());
        assertEquals(1, tracks());
        assertNull(new TrackDao().getShareUuid(db, "" + id));
        assertEquals(2, list.adapter.getCount());
        String backup = new String(Files.readAllBytes(new File(gpxRoot, "DB.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(backup.contains("2016-07-20 10:00:00"));
        assertFalse(backup.contains("2016-07-02 10:00:00"));
    }

    @Test
    public void deletingAMonthRemovesOnlyItsTracks() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstStartForBackup", false).commit();
        addTrack("2016-06-30 23:00:00", 9f);
        addTrack("2016-07-02 10:00:00", 1.5f);
        addTrack("2016-07-20 10:00:00", 2.25f);
        addTrack("2016-08-01 09:30:00", 4f);
        DisplayTrackInfoMonthActivity list = open();
        // Row 2 is the middle month's header. Its item_right deletes both of that month's tracks
        // and nothing else. The late-evening track on the month's last day stays in the earlier
        // month, leaving two tracks and four rows.
        clickAndConfirm(list, 2, R.id.item_right);
        assertEquals(2, tracks());
        assertFalse(new File(gpxRoot + "/2016/07/2016-07-20_10-00-00.gpx").exists());
        assertTrue(new File(gpxRoot + "/2016/08/2016-08-01_09-30-00.gpx").exists());
        assertTrue(new File(gpxRoot + "/2016/06/2016-06-30_23-00-00.gpx").exists());
        assertEquals(4, list.adapter.getCount());
    }

    @Test
    public void firstOpenInstallsTheDemoTrackOnce() throws Exception {
        DisplayTrackInfoMonthActivity list = open();
        // With isFirstStartForBackup unset, the first open installs one demo track and its GPX.
        // After the rows are deleted, a reopen installs nothing and shows the empty view.
        assertEquals(1, tracks());
        assertEquals("2016-07-30 12:49:37", list.adapter.getTrackInfos().get(0).getStartTime());
        assertTrue(new File(gpxRoot + "/2016/07/2016-07-30_12-49-37.gpx").exists());
        controller.pause().stop().destroy();
        db.delete("track", null, null);
        list = open();
        assertEquals(0, tracks());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }

    @Test
    public void scanWithoutTheExpectedPrefixIsRefused() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstStartForBackup", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        long id = addTrack("2016-07-02 10:00:00", 1.5f);
        DisplayTrackInfoMonthActivity list = open();
        // Row 1's QR button opens the scanner, with camera permission granted above. A scan result
        // without the expected prefix raises the "Error Code!" toast and saves no share uuid.
        list.adapter.getView(1, null, list.trackListView).findViewById(R.id.qrcode).performClick();
        Intent scan = shadowOf(list).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "0000EAA84C5CC5FB5253A627D329BF5A-track"));
        assertEquals("Error Code!", ShadowToast.getTextOfLatestToast());
        assertNull(new TrackDao().getShareUuid(db, "" + id));
    }

    @Test
    public void oldListOpensChartOnLongPressAndDeletesOnTap() throws Exception {
        addTrack("2016-07-02 10:00:00", 1.5f);
        Intent intent = new Intent(app, DisplayTrackInfoActivity.class).putExtra("mph_or_kmh", 1).putExtra("lable_ele", 1);
        ActivityController<DisplayTrackInfoActivity> old = Robolectric.buildActivity(DisplayTrackInfoActivity.class, intent).setup();
        final ListView listView = old.get().findViewById(R.id.trackinfo_listView);
        await(() -> listView.getAdapter() != null);
        View row = listView.getAdapter().getView(0, null, listView);
        // In the older list a long press opens the chart. A tap asks to delete, the negative
        // button confirms, and the list view becomes GONE once it is empty.
        row.findViewById(R.id.item_left).performLongClick();
        assertEquals("2016-07-02_10-00-00.gpx", shadowOf(old.get()).getNextStartedActivity().getStringExtra("gpxFileName"));
        row.findViewById(R.id.item_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> listView.getVisibility() == View.GONE);
        assertEquals(0, tracks());
        assertFalse(new File(gpxRoot + "/2016/07/2016-07-02_10-00-00.gpx").exists());
        old.pause().stop().destroy();
    }

    @Test
    public void editingSavesDescriptionAndVehicle() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstStartForBackup", false).commit();
        addTrack("2016-07-02 10:00:00", 1.5f);
        final DisplayTrackInfoMonthActivity list = open();
        list.adapter.getView(1, null, list.trackListView).findViewById(R.id.edit_track).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.description)).setText("Lake loop");
        edit.findViewById(R.id.vehicle_image).performClick();
        // The vehicle chooser is the first child of the dialog's custom frame, and picking item 2
        // saves the vehicle "walk".
        ListView vehicles = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        vehicles.performItemClick(null, 2, 2);
        edit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The save finishes asynchronously, so the test waits for the new description in the
        // database and then for the loading dialog to close before checking the adapter.
        await(() -> "Lake loop".equals(new TrackDao().getAllTracks(db).get(0).getDescription()));
        await(() -> !list.loadingDialog.isShowing());
        assertEquals("walk", new TrackDao().getAllTracks(db).get(0).getVehicle());
        assertEquals("Lake loop", list.adapter.getTrackInfos().get(0).getDescription());
    }
}
