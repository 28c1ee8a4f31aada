/*
 * Maps one named long counter to and from a database row: toContentValues writes the name and
 * value columns, and restore reads those same two columns back from a cursor.
 */
package com.fenronor.jedai.common.stats;

import android.content.ContentValues;
import android.database.Cursor;

/** A named counter kept by the SDK. */
public class Stats {
    public enum Type {
        TOTAL
    }

    private String name;
    private long value;

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        return values;
    }

    /**
     * The cursor must already be positioned on a row that has both a name and a value column,
     * because getColumnIndex gives -1 for a column it cannot find.
     */
    public void restore(Cursor cursor) {
        name = cursor.getString(cursor.getColumnIndex("name"));
        value = cursor.getLong(cursor.getColumnIndex("value"));
    }
}
