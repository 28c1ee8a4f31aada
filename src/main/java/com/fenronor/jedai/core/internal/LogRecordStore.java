/*
 * Stores log records in a SQLite table reached through the injected DatabaseHelper, with insert,
 * delete by row id and a read of every row. On read, the value in a type column picks one of three
 * LogRecord subclasses, and each record fills itself with fromCursor; on insert it supplies its
 * own ContentValues. All three methods are synchronized on the one injected instance, and each
 * does nothing, or returns null for the read, when the helper yields no database.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

@Singleton
public class LogRecordStore {

    private static final JedAILogger log;

    static {
        // initKeys runs first so the key table is filled before any decryptString call; the later
        // declarations of keyChars and keyMask have no initializers, so they do not overwrite it.
        initKeys();
        log = JedAILogger.getLogger(LogRecordStore.class);
    }

    private final DatabaseHelper databaseHelper;

    @Inject
    public LogRecordStore(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public final synchronized void deleteById(long id) {
        log.finest(decryptString(43, 183, '\0').intern(), id);

        SQLiteDatabase database = databaseHelper.writableDatabase();
        if (database != null) {
            // The where clause has one placeholder, bound to the id as a string; if no row
            // matches, nothing is deleted and no error is raised.
            database.delete(
                    decryptString(11, 0, '\0').intern(),
                    decryptString(5, 226, '\u86b5').intern(),
                    new String[]{String.valueOf(id)});
        }
    }

    @Nullable
    public final synchronized Collection<LogRecord> log() {
        SQLiteDatabase database = databaseHelper.readableDatabase();
        if (database == null) {
            return null;
        }

        AbstractCollection<LogRecord> result = new ArrayList<>(4);

        Cursor cursor = database.query(
                decryptString(11, 0, '\0').intern(),
                LogColumns.projection,
                null,
                null,
                null,
                null,
                null);
        // If reading or building any record throws, the cursor is closed and the original
        // throwable is rethrown unchanged; a failure in close itself is dropped.
        try {
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex(decryptString(6, 11, '\0').intern()));
                LogRecord logRecord;
                if (type.equals(decryptString(4, 17, '\u9bde').intern())) {
                    logRecord = new PrimaryLogRecord();
                } else if (type.equals(decryptString(3, 21, '\0').intern())) {
                    logRecord = new SecondaryLogRecord();
                } else if (type.equals(decryptString(6, 24, '\0').intern())) {
                    logRecord = new TertiaryLogRecord();
                } else {
                    // A single unrecognised type value aborts the whole read, so no records at all
                    // are returned.
                    throw new IllegalStateException(decryptString(46, 30, '\u9dd9').intern() + type);
                }

                logRecord.fromCursor(cursor);
                result.add(logRecord);
            }
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                    // the original failure takes precedence
                }
            }
            throw rethrow(e);
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    public final synchronized void insert(@NonNull LogRecord logRecord) {
        log.finest(decryptString(39, 76, '\u6ac9').intern(), logRecord);

        SQLiteDatabase database = databaseHelper.writableDatabase();
        if (database != null) {
            try {
                // The new row id, or -1 if SQLite reports an error, is written back onto the
                // record.
                logRecord.id = database.insert(
                        decryptString(11, 0, '\0').intern(),
                        null,
                        logRecord.toContentValues());
                log.finest(decryptString(28, 115, '\0').intern(), logRecord);
            } catch (JSONException e) {
                // toContentValues runs before the insert, so on a JSONException no row is written
                // and the record's id keeps its earlier value.
                log.warning(decryptString(40, 143, '\0').intern(), e);
            }
        }
    }

    private static char[] keyChars;
    private static long keyMask;

    // Decodes an obfuscated string from the key table.
    private static String decryptString(int length, int offset, char key) {
        final char[] retval = new char[length];
        for (int i = 0; i < length; i++) {
            retval[i] = (char) (keyChars[offset + i] ^ i * keyMask ^ key);
        }
        return new String(retval);
    }

    private static void initKeys() {
        keyChars = new char[] { };
        keyMask = -7442728495783065051L;
    }

    /**
     * Throws ex unchanged; the unchecked cast lets a checked throwable escape undeclared, and the
     * RuntimeException return type lets callers write throw rethrow(e) to end a branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
