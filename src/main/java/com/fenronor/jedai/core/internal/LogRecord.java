package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A queued HTTP request. */
public abstract class LogRecord {
    public long id;
    public Long tag;
    public String url;
    public Map<String, String> headers = new HashMap<>();

    public URL getUrl() throws MalformedURLException {
        return new URL(url);
    }

    public abstract String getMethod();

    /** Kind stored with the row, read back by {@link LogRecordStore}. */
    abstract String kind();

    public void fromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        tag = id;
        url = cursor.getString(cursor.getColumnIndex("url"));
        try {
            JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("headers")));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                headers.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            headers.clear();
        }
    }

    public ContentValues toContentValues() throws JSONException {
        ContentValues values = new ContentValues();
        values.put("kind", kind());
        values.put("url", url);
        values.put("headers", new JSONObject(headers).toString());
        return values;
    }

    /** Called once the request was sent. */
    public void complete() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", " + getMethod() + " " + url + "}";
    }
}
