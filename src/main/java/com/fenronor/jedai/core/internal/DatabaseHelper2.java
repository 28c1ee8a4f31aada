/*
 * SQLiteOpenHelper for the jedai.db file at schema version 1. On the first open, onCreate builds
 * the tables through DbSchemaCreator and then DatabaseSchema, in that order.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's data database: locations, visits, POIs, clusters, activity history, trips, stats. */
public final class DatabaseHelper2 extends SQLiteOpenHelper {
    private static final String NAME = "jedai.db";

    public DatabaseHelper2(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbSchemaCreator.createTables(db);
        DatabaseSchema.createSchema(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * getDatabase, openDatabase and getWriteDatabase all return the writable database;
     * getReadDatabase returns the readable one.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadDatabase() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWriteDatabase() {
        return getWritableDatabase();
    }
}
