package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/** The scheduled-task table and its in-memory copy, by task name. */
public final class Tracker {
    final DatabaseHelper databaseProvider;
    final Map<String, ScheduledTask> tasks = new HashMap<>();

    @Inject
    public Tracker(DatabaseHelper databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    void remove(String name) {
        ScheduledTask task = tasks.remove(name);
        SQLiteDatabase db = databaseProvider.writableDatabase();
        if (task != null && db != null) {
            db.delete(table(), "_id = ?", new String[]{String.valueOf(ScheduledTask.TaskState.idOf(task.data))});
        }
    }

    void update(ScheduledTask task, boolean store) {
        tasks.put(ScheduledTask.TaskState.nameOf(task.data), task);
        SQLiteDatabase db = databaseProvider.writableDatabase();
        if (store && db != null) {
            ContentValues values = task.toContentValues();
            db.update(table(), values, "_id = ?", new String[]{String.valueOf(ScheduledTask.TaskState.idOf(task.data))});
        }
    }

    /** The task table, under the name {@link JobScheduler} inserts into. */
    private static String table() {
        return decodeString((byte) 58, "", 3).intern();
    }

    /** Decodes a table name. Signature only: the string tables are empty. */
    static String decodeString(byte key, String encoded, int length) {
        throw new UnsupportedOperationException();
    }
}
