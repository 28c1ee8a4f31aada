package com.fenronor.jedai.common.poi;

import android.content.ContentValues;
import android.database.Cursor;

/** A point of interest found by one clustering algorithm. */
public class Poi {
    private long id;
    private long poiId;
    private int algorithmType;
    private double latitude;
    private double longitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPoiId() {
        return poiId;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public Point getPoint() {
        return new Point(latitude, longitude);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("poiId", poiId);
        values.put("algorithmType", algorithmType);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        return values;
    }

    public void restore(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        poiId = cursor.getLong(cursor.getColumnIndex("poiId"));
        algorithmType = cursor.getInt(cursor.getColumnIndex("algorithmType"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
    }
}
