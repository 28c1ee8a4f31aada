/*
 * Exercises TrackDao against a track database opened through DatabaseManager: listing, updating
 * and deleting track rows, and storing a share uuid per track id. Each test opens the database
 * under the tag test and closes it under the same tag.
 */
package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackDaoTest {
    private final TrackDao dao = new TrackDao();

    /** DatabaseManager keeps the first helper it is given: give each test a fresh one. */
    @Before
    public void resetManager() throws Exception {
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The helper is built on the Robolectric application with the database name my_track, and
        // the cleared instance field lets initialize accept it.
        DatabaseManager.initialize(new TrackDatabaseHelper(RuntimeEnvironment.getApplication(), "my_track"));
    }

    /**
     * Writes one track row with a fixed vehicle and elapsed time, and returns the row id from
     * insert, which is -1 if the insert fails.
     */
    private static long insert(SQLiteDatabase db, String start, float km) {
        ContentValues row = new ContentValues();
        row.put("vehicle", "car");
        row.put("start_time", start);
        row.put("time_elapased", "00:10:00");
        row.put("distance", km);
        row.put("description", "trip " + start);
        return db.insert("track", null, row);
    }

    @Test
    public void storedTracksComeBackNewestFirst() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        insert(db, "2016-07-30 12:49:37", 3.5f);
        long newest = insert(db, "2017-01-02 08:00:00", 1.25f);
        List<TrackInfo> tracks = dao.getAllTracks(db);
        assertEquals(2, tracks.size());
        // The row inserted last, which also has the later start_time, comes first, and getType
        // returns its row id.
        assertEquals((int) newest, tracks.get(0).getType());
        assertEquals("2017-01-02 08:00:00", tracks.get(0).getStartTime());
        assertEquals("car", tracks.get(0).getVehicle());
        assertEquals(1.25, tracks.get(0).getDistance(), 1e-6);
        assertEquals("trip 2017-01-02 08:00:00", tracks.get(0).getDescription());

        ContentValues change = new ContentValues();
        change.put("description", "edited");
        // Both calls take the track id as a string; here the newest row is edited and the other
        // one removed.
        dao.updateTrack(db, String.valueOf(newest), change);
        dao.deleteTrack(db, String.valueOf(tracks.get(1).getType()));
        tracks = dao.getAllTracks(db);
        assertEquals(1, tracks.size());
        assertEquals("edited", tracks.get(0).getDescription());
        DatabaseManager.getInstance().closeDatabase("test");
    }

    @Test
    public void shareUuidIsStoredPerTrackAndDeleted() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("test");
        // A track with no stored share uuid gives null, and deleting one track's uuid leaves the
        // other's in place.
        assertNull(dao.getShareUuid(db, "7"));
        dao.insertShareUuid(db, "7", "abc");
        dao.insertShareUuid(db, "8", "def");
        assertEquals("abc", dao.getShareUuid(db, "7"));
        dao.deleteShareUuid(db, "7");
        assertNull(dao.getShareUuid(db, "7"));
        assertEquals("def", dao.getShareUuid(db, "8"));
        DatabaseManager.getInstance().closeDatabase("test");
        // Closing under the tag that opened the database leaves this handle closed.
        assertTrue(!db.isOpen());
    }
}
