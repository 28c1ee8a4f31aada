/*
 * Holds one trip's start and end fixes, its timing, distance and average speed, and converts it to
 * and from a database row. toContentValues writes eleven columns and leaves out id, so the row id
 * is not among the written values. restore fills all twelve fields, reading id from the _id
 * column. The empty constructor followed by restore is the read path, while the full constructor
 * builds a trip in memory.
 */
package com.fenronor.jedai.common.trip;

import android.content.ContentValues;
import android.database.Cursor;

/** One drive, from its first to its last location fix. */
public class Trip {
    private long id;
    private long timestampStart;
    private long idStart;
    private long timestampEnd;
    private long idEnd;
    private long duration;
    private int distance;
    private double averageSpeed;
    private double latitudeStart;
    private double longitudeStart;
    private double latitudeEnd;
    private double longitudeEnd;

    public Trip() {
    }

    public Trip(long id, long timestampStart, long idStart, long timestampEnd, long idEnd, long duration, int distance,
                double averageSpeed, double latitudeStart, double longitudeStart, double latitudeEnd, double longitudeEnd) {
        this.id = id;
        this.timestampStart = timestampStart;
        this.idStart = idStart;
        this.timestampEnd = timestampEnd;
        this.idEnd = idEnd;
        this.duration = duration;
        this.distance = distance;
        this.averageSpeed = averageSpeed;
        this.latitudeStart = latitudeStart;
        this.longitudeStart = longitudeStart;
        this.latitudeEnd = latitudeEnd;
        this.longitudeEnd = longitudeEnd;
    }

    /**
     * Column names here must match the ones read in restore. id is not written because restore
     * takes it from _id instead.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("timestampStart", timestampStart);
        values.put("idStart", idStart);
        values.put("timestampEnd", timestampEnd);
        values.put("idEnd", idEnd);
        values.put("duration", duration);
        values.put("distance", distance);
        values.put("averageSpeed", averageSpeed);
        values.put("latitudeStart", latitudeStart);
        values.put("longitudeStart", longitudeStart);
        values.put("latitudeEnd", latitudeEnd);
        values.put("longitudeEnd", longitudeEnd);
        return values;
    }

    /**
     * Each read uses the getter that matches the field's type: distance is read as int, duration
     * and the ids as long, speed and coordinates as double. The cursor must already be positioned
     * on a row.
     */
    public void restore(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        timestampStart = cursor.getLong(cursor.getColumnIndex("timestampStart"));
        idStart = cursor.getLong(cursor.getColumnIndex("idStart"));
        timestampEnd = cursor.getLong(cursor.getColumnIndex("timestampEnd"));
        idEnd = cursor.getLong(cursor.getColumnIndex("idEnd"));
        duration = cursor.getLong(cursor.getColumnIndex("duration"));
        distance = cursor.getInt(cursor.getColumnIndex("distance"));
        averageSpeed = cursor.getDouble(cursor.getColumnIndex("averageSpeed"));
        latitudeStart = cursor.getDouble(cursor.getColumnIndex("latitudeStart"));
        longitudeStart = cursor.getDouble(cursor.getColumnIndex("longitudeStart"));
        latitudeEnd = cursor.getDouble(cursor.getColumnIndex("latitudeEnd"));
        longitudeEnd = cursor.getDouble(cursor.getColumnIndex("longitudeEnd"));
    }

    @Override
    public String toString() {
        // Leaves out the start and end ids and all coordinates, so two trips at different places
        // can print the same.
        return "Trip{id=" + id + ", start=" + timestampStart + ", end=" + timestampEnd + ", duration=" + duration
                + ", distance=" + distance + ", averageSpeed=" + averageSpeed + "}";
    }
}
