/*
 * Static SQL helpers for the trips table: insert a Trip, query trips inside a time window, and
 * load one trip by row id.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.common.trip.Trip;

/** SQL of the trips table. */
final class TripQueries {
    static final String TABLE = "trips";

    private TripQueries() {
    }

    static long insertTrip(SQLiteDatabase db, Trip trip) {
        // Returns the new row id, or -1 when SQLite could not insert.
        return db.insert(TABLE, null, trip.toContentValues());
    }

    static Cursor queryTripsBetween(SQLiteDatabase db, long start, long end) {
        // Both bounds are inclusive and the trip must fit wholly inside them; with start 100 and
        // end 200, a trip from 120 to 180 is returned but one from 90 to 150 is not.
        return db.query(TABLE, null, "timestampStart >= ? AND timestampEnd <= ?",
                new String[]{String.valueOf(start), String.valueOf(end)}, null, null, "timestampStart");
    }

    static Trip loadTrip(SQLiteDatabase db, long id) {
        try (Cursor cursor = db.query(TABLE, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // Returns null when no row has the id; try-with-resources closes the cursor on both
            // paths.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Trip trip = new Trip();
            trip.restore(cursor);
            return trip;
        }
    }
}
