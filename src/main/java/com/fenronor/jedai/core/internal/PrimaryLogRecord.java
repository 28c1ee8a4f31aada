package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;

/** A POST with a text body. */
public class PrimaryLogRecord extends LogRecord {
    public String body;

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    String kind() {
        return "primary";
    }

    @Override
    public void fromCursor(Cursor cursor) {
        super.fromCursor(cursor);
        body = cursor.getString(cursor.getColumnIndex("body"));
    }

    @Override
    public ContentValues toContentValues() throws JSONException {
        ContentValues values = super.toContentValues();
        values.put("body", body);
        return values;
    }
}
