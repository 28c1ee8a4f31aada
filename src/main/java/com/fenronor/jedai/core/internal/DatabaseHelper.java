package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/** Database of queued requests and scheduled tasks. */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "jedai_requests.db";

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The writable database, or null when it cannot be opened. */
    public SQLiteDatabase writableDatabase() {
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            return null;
        }
    }

    /** The readable database, or null when it cannot be opened. */
    public SQLiteDatabase readableDatabase() {
        try {
            return getReadableDatabase();
        } catch (SQLiteException e) {
            return null;
        }
    }

    public SQLiteDatabase getDatabase() {
        return writableDatabase();
    }
}
