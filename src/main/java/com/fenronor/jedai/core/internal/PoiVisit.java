package com.fenronor.jedai.core.internal;

import android.database.Cursor;

import com.fenronor.jedai.common.poi.Poi;

/** A stay at a point of interest. */
public final class PoiVisit {
    public long visitId;
    public long rowId;
    public long startTime;
    public long endTime;
    public long lastSeen;
    public long firstSeen;
    public double latitude;
    public double longitude;
    public double altitude;
    public double accuracy;
    public int count;
    public Poi poi;
    public String extra1;
    public String extra2;

    public PoiVisit() {
    }

    public PoiVisit(long startTime, long endTime, long firstSeen, long lastSeen, double latitude, double longitude,
                    double altitude, float accuracy, Poi poi, String extra1, String extra2) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.count = 1;
        this.poi = poi;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    /** Makes the visit ready to be stored: a visit without its own first/last sighting uses its start/end. */
    public void prepare() {
        if (firstSeen == 0L) {
            firstSeen = startTime;
        }
        if (lastSeen == 0L) {
            lastSeen = endTime;
        }
    }

    public void restore(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
        endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
        lastSeen = cursor.getLong(cursor.getColumnIndex("lastSeen"));
        firstSeen = cursor.getLong(cursor.getColumnIndex("firstSeen"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        accuracy = cursor.getDouble(cursor.getColumnIndex("accuracy"));
        count = cursor.getInt(cursor.getColumnIndex("count"));
        extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
        extra2 = cursor.getString(cursor.getColumnIndex("extra2"));
    }

    /** Decodes a column name. Signature only: the string tables are empty. */
    static String decode(int length, int offset, char key) {
        throw new UnsupportedOperationException();
    }
}
