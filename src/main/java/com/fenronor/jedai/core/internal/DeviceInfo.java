/*
 * Reads stored location fixes back as android.location.Location objects from the location history
 * table of the DatabaseHelper2 database. queryLatestLocation sorts by time descending, limits the
 * result to one row and pairs that row's _id with the fix. getLocation looks a fix up by _id. Both
 * build the Location through readLocation, which takes the timestamp from readTimestamp.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Pair;

import com.fenronor.jedai.core.logger.JedAILogger;

import javax.inject.Inject;

/** Location history: the fixes the SDK stored, newest first. */
public final class DeviceInfo {
    static final JedAILogger logger = JedAILogger.getLogger(DeviceInfo.class);
    final DatabaseHelper2 databaseHelper;
    private final Context context;
    private final LocationService locationService;
    private final DeviceInfoSource deviceInfoSource;
    private final ContextHolder settings;
    private final Clock clock;

    @Inject
    public DeviceInfo(Context context, DatabaseHelper2 databaseHelper, LocationService locationService,
                      DeviceInfoSource deviceInfoSource, ContextHolder settings, Clock clock) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.locationService = locationService;
        this.deviceInfoSource = deviceInfoSource;
        this.settings = settings;
        this.clock = clock;
    }

    /** The newest fix matching the selection, with its row id. */
    public Pair<Long, Location> queryLatestLocation(String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // selection and selectionArgs may both be null to take the newest fix of all rows, as
        // ConfigCache does. Try-with-resources closes the cursor on every return.
        try (Cursor cursor = db.query(table(), null, selection, selectionArgs, null, null, "time DESC", "1")) {
            if (!cursor.moveToFirst()) {
                // No matching row gives null rather than a pair holding nulls, so callers must
                // check for null.
                return null;
            }
            return new Pair<>(cursor.getLong(cursor.getColumnIndex("_id")), readLocation(cursor));
        }
    }

    public Location getLocation(long id) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The id is passed as a bound argument rather than placed in the SQL text.
        try (Cursor cursor = db.query(table(), null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? readLocation(cursor) : null;
        }
    }

    static Location readLocation(Cursor cursor) {
        // Only provider, latitude, longitude, accuracy and time are restored; other Location
        // fields such as speed or altitude stay unset.
        Location location = new Location(cursor.getString(cursor.getColumnIndex("provider")));
        location.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        location.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        location.setAccuracy(cursor.getFloat(cursor.getColumnIndex("accuracy")));
        location.setTime(readTimestamp(cursor));
        return location;
    }

    static long readTimestamp(Cursor cursor) {
        // The stored long is used as is, with no unit conversion, and Location.setTime takes it as
        // milliseconds.
        return cursor.getLong(cursor.getColumnIndex("time"));
    }

    /** The location history table, under the name {@link LastLocationTracker} reads it by. */
    private static String table() {
        return decode(8, 144, '\u2d7b').intern();
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    static String decode(int length, int offset, char key) {
        throw new UnsupportedOperationException();
    }
}
