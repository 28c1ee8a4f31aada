/*
 * Robolectric tests of backing up and restoring saved tracks. Each test saves tracks with
 * TripRecorder and TrackSaver, which adds a row to the track table and a GPX file under year/month
 * folders. The test then drives the backup UI, waits for background work by polling the main
 * looper, empties the store and restores. It passes only if the same start_time rows and GPX files
 * come back. Local-folder restore is tested with and without DB.xml in the backup folder, and
 * Drive backup is tested for its upload of only new files. store() replaces the DatabaseManager
 * singleton before each test.
 */
package luo.googledrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.gps.FileUtils;
import app.gps.TrackPoint;
import app.gps.TrackSaver;
import app.gps.TripRecorder;
import app.track.DatabaseManager;
import app.track.TrackDatabaseHelper;
import luo.app.App;
import luo.digitaldashboardgps.BackupAndRestoreActivity;
import luo.digitaldashboardgps.BackupRestoreActivity;
import luo.digitaldashboardgps_pro.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class BackupAndRestoreTest {
    /**
     * A sorts before B both as text and in time, so startTimes(), which orders by start_time, must
     * return [A, B].
     */
    private static final String A = "2016-07-30 12:49:37", B = "2016-08-01 08:00:00";
    /**
     * Each path is yyyy/MM/yyyy-MM-dd_HH-mm-ss.gpx for the start time; for example, A gives
     * 2016/07/2016-07-30_12-49-37.gpx.
     */
    private static final String A_GPX = "2016/07/2016-07-30_12-49-37.gpx", B_GPX = "2016/08/2016-08-01_08-00-00.gpx";
    private final App app = (App) RuntimeEnvironment.getApplication();
    private String gpx;

    @Before
    public void store() throws Exception {
        // The singleton sits in a private static field and would outlive a test; nulling it
        // through reflection lets the initialize call below install a helper on this test's
        // application.
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        DatabaseManager.initialize(new TrackDatabaseHelper(app, "my_track"));
        gpx = TrackSaver.getGpxFolder(app);
        // The backup and GPX paths lie on external storage, so it is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void saveTrack(String start) throws Exception {
        // Parses in the default time zone with US-locale digits; t is the epoch-millisecond start
        // handed to the sample.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(start).getTime();
        TripRecorder trip = new TripRecorder();
        trip.start();
        // A single one-minute sample, from t to t + 60000 ms, with one track point at latitude 30,
        // longitude 120.
        trip.addSample(t, t + 60000, 60000, 0, 5f, 5f, 8f, 300f, 10f, 0f,
                new TrackPoint(new LatLng(30.0, 120.0), 10f, 5f, 300f, 60000, t + 60000), null);
        // The start string passed here is what startTimes() later reads back as start_time.
        TrackSaver.save(app, trip, "car", start);
    }

    /** Empties the track table and the GPX folder. */
    private void emptyStore() {
        // Opens and closes the database under the same "test" tag, as startTimes() does.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        db.delete("track", null, null);
        DatabaseManager.getInstance().closeDatabase("test");
        delete(new File(gpx));
    }

    /**
     * Depth-first: children are removed before their folder, because File.delete fails on a
     * non-empty folder. listFiles returns null for plain files or missing paths, which ends the
     * recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private List<String> startTimes() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        // Ordering by the text column is chronological because the yyyy-MM-dd HH:mm:ss format
        // sorts the same way as the times it holds.
        Cursor c = db.query("track", new String[]{"start_time"}, null, null, null, null, "start_time");
        List<String> times = new ArrayList<String>();
        while (c.moveToNext()) {
            times.add(c.getString(0));
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase("test");
        return times;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 1000 times, about 10 s in total, alternating looper idling with sleeps so
        // background threads can post results. The final assertion fails the test if the condition
        // never becomes true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the named folders in the folder picker, presses OK and waits for the progress dialog. */
    private static void pick(String... folders) throws InterruptedException {
        // The latest picker is looked up again for each name, because clicking a folder can open a
        // new list dialog; each name is matched by equals against the adapter's items.
        for (String name : folders) {
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            Adapter items = picker.getListView().getAdapter();
            int i = 0;
            while (!name.equals(items.getItem(i))) {
                i++;
            }
            shadowOf(picker).clickOnItem(i);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog is the one showing right after OK; its closing marks the end of the
        // background copy.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Idling first lets pending fragment transactions commit so the pages exist. The first
        // fragment of the type is returned, and the AssertionError names the type when none is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** Answers the sign-in request on the stand-in sign-in screen. */
    private static void signIn(Activity activity) {
        // Takes the sign-in request the activity started for result and opens SignInActivity with
        // the same intent. It clicks the third child of the content view's first child, then hands
        // that screen's result code and intent back to the requesting activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void localBackupThenRestoreIntoEmptyStore() throws Exception {
        saveTrack(A);
        saveTrack(B);
        BackupAndRestoreActivity activity = Robolectric.setupActivity(BackupAndRestoreActivity.class);
        View local = page(activity, BackupAndRestoreLocalFragment.class).getView();
        local.findViewById(R.id.backup_to_folder).performClick();
        pick(); // the saved backup folder, backupGPX/<app folder>
        // The folder that pick() with no names accepted by default.
        File backup = new File(FileUtils.getSdcardPath() + "backupGPX/DigitalDashboardGPS/gpx");
        assertTrue(new File(backup, "DB.xml").isFile());
        assertTrue(new File(backup, A_GPX).isFile() && new File(backup, B_GPX).isFile());

        // Emptying the table and GPX folder means the restore must recreate every row and file on
        // its own.
        emptyStore();
        local.findViewById(R.id.restore_from_folder).performClick();
        pick("backupGPX", "DigitalDashboardGPS", "gpx");
        assertEquals(Arrays.asList(A, B), startTimes());
        assertTrue(new File(gpx, A_GPX).isFile() && new File(gpx, B_GPX).isFile());
    }

    @Test
    public void folderWithoutDbXmlRestoresFromGpxMetadata() throws Exception {
        saveTrack(A);
        saveTrack(B);
        File old = new File(FileUtils.getSdcardPath(), "old");
        // Moves the whole GPX folder to "old" and deletes its DB.xml, so the restore can rebuild
        // rows only from the GPX files. The && also asserts that DB.xml existed there after
        // saving.
        assertTrue(new File(gpx).renameTo(old) && new File(old, "DB.xml").delete());
        // The GPX folder is already gone after the rename, so this call only clears the table.
        emptyStore();
        BackupRestoreActivity activity = Robolectric.setupActivity(BackupRestoreActivity.class);
        activity.findViewById(R.id.restore_from_folder).performClick();
        pick("old");
        assertEquals(Arrays.asList(A, B), startTimes());
        assertTrue(new File(gpx, A_GPX).isFile() && new File(gpx, B_GPX).isFile());
    }

    @Test
    public void driveBackupUploadsNewFilesAndRestoreImportsThem() throws Exception {
        saveTrack(A);
        BackupAndRestoreActivity activity = Robolectric.setupActivity(BackupAndRestoreActivity.class);
        BackupAndRestoreGoogleDriveFragment drive = page(activity, BackupAndRestoreGoogleDriveFragment.class);
        View backup = drive.getView().findViewById(R.id.backup_to_folder);
        View restore = drive.getView().findViewById(R.id.restore_from_folder);
        backup.performClick();
        signIn(activity);
        // The button becomes enabled again when the Drive job finishes, so waiting for it waits
        // for the upload.
        waitFor(backup::isEnabled);
        assertEquals(1, drive.successCount);

        // The second backup signs in with the cached account and uploads only the new file.
        saveTrack(B);
        backup.performClick();
        waitFor(backup::isEnabled);
        assertEquals("2016-08-01_08-00-00.gpx   [√]\n", drive.progressDialog.getMessage());

        emptyStore();
        restore.performClick();
        waitFor(restore::isEnabled);
        assertEquals(2, drive.successCount);
        assertEquals(Arrays.asList(A, B), startTimes());
        assertTrue(new File(gpx, A_GPX).isFile() && new File(gpx, B_GPX).isFile());
    }
}
