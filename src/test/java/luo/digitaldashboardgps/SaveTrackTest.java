/*
 * Drives one recording on the dashboard from start to the stop dialog, then checks what each
 * dialog button leaves behind. Setup resets the DatabaseManager singleton by reflection and binds
 * it to a fresh helper. It starts recording from the menu, then feeds the app's recorder two
 * samples directly. stopAndPress stops the recording and answers the save dialog, and tracks reads
 * the stored rows through TrackDao. The OK test also deletes every row and restores it from the
 * XML backup written beside the GPX files.
 */
package luo.digitaldashboardgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.gps.TrackPoint;
import app.gps.TrackSaver;
import app.gps.TripRecorder;
import app.track.DatabaseManager;
import app.track.TrackDao;
import app.track.TrackDatabaseHelper;
import app.track.TrackInfo;
import app.track.TrackXmlBackup;
import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;
import luo.shadows.ShadowLegacyGpsLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLegacyGpsLocationManager.class)
public class SaveTrackTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void recordTrip() throws Exception {
        // The static instance is cleared before initialize so that each test binds its own helper
        // and does not reuse the singleton built by an earlier test.
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DatabaseManager.initialize(new TrackDatabaseHelper(app, "my_track"));
        // Location is granted before the activity is built, so the dashboard starts with the
        // permission already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.menu_record_start);
        // What LocalService hands the recorder for two stored fixes, 1.5 km in 300 s.
        TripRecorder trip = app.getTracker();
        // The start text is parsed with a fixed pattern and Locale.US so it does not depend on the
        // host locale. The same text comes back as the saved start time and, with dashes and an
        // underscore, as the GPX file name.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2016-07-30 12:49:37").getTime();
        trip.start();
        // The first sample is at elapsed 0 and distance 0. The second comes 300000 ms later with
        // 1500 m covered and latitude moved by 0.01 degree. The saved row reads these back as
        // 00:05:00 and 1.5 km.
        trip.addSample(start, start, 0, 0, 4f, 4f, 4f, 0f, 12f, 0f,
                new TrackPoint(new LatLng(30.0, 120.0), 12f, 4f, 0f, 0, start), null);
        trip.addSample(start, start + 300000, 300000, 0, 6f, 5f, 9f, 1500f, 15f, 0f,
                new TrackPoint(new LatLng(30.01, 120.0), 15f, 6f, 1500f, 300000, start + 300000), null);
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    /**
     * The description is typed into the latest dialog before the button is pressed. Idling the
     * main looper then runs the work the click posted, before any assertion.
     */
    private void stopAndPress(int button) {
        shadowOf(main.get()).clickMenuItem(R.id.menu_record_stop);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.description)).setText("to work");
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<TrackInfo> tracks() {
        // The open and close use the same "test" tag around the single query.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        List<TrackInfo> tracks = new TrackDao().getAllTracks(db);
        DatabaseManager.getInstance().closeDatabase("test");
        return tracks;
    }

    @Test
    public void okSavesGpxAndTrackRow() throws Exception {
        stopAndPress(DialogInterface.BUTTON_POSITIVE);
        String folder = TrackSaver.getGpxFolder(app);
        // The GPX is filed under year and month folders taken from the start time. Its name is the
        // start text with the space turned into an underscore and the colons into dashes.
        assertTrue(new File(folder + "/2016/07/2016-07-30_12-49-37.gpx").isFile());
        assertTrue(new File(folder, "DB.xml").isFile());
        List<TrackInfo> tracks = tracks();
        assertEquals(1, tracks.size());
        assertEquals("2016-07-30 12:49:37", tracks.get(0).getStartTime());
        assertEquals("00:05:00", tracks.get(0).getEndTime());
        assertEquals(1.5f, tracks.get(0).getDistance(), 1e-6);
        assertEquals("to work", tracks.get(0).getDescription());
        // After the save, recording is off and the recorder holds no points, so a later trip
        // starts empty.
        assertFalse(app.isRecording());
        assertEquals(0, app.getTracker().getPoints().size());

        // DB.xml brings the row back.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        // Removing every row and then importing DB.xml from the same folder shows that the backup
        // carries the description.
        db.delete("track", null, null);
        DatabaseManager.getInstance().closeDatabase("test");
        TrackXmlBackup.importTracksFromXml(folder, folder, false);
        assertEquals("to work", tracks().get(0).getDescription());
    }

    @Test
    public void discardLeavesNoFileNorRow() {
        // The neutral button discards the trip: no year folder is created, no row is stored, and
        // recording stops.
        stopAndPress(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(new File(TrackSaver.getGpxFolder(app) + "/2016").exists());
        assertEquals(0, tracks().size());
        assertFalse(app.isRecording());
    }
}
