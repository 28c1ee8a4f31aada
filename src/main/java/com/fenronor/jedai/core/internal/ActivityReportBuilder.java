/*
 * Collects key/value pairs into one JSONObject, taken either from every entry of an activity's
 * preferences file or from every column of the current cursor row. writeBody copies those pairs
 * into a new object, adds options, metadata and user, and writes it out as a single JSON string.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/** JSON body of an activity report, from the activity's preferences or from its history row. */
public final class ActivityReportBuilder extends ReportBuilder {
    private final JSONObject values = new JSONObject();
    private int reportOptions;

    public ActivityReportBuilder() {
    }

    public ActivityReportBuilder(ActivityPrefs activityPrefs, int reportOptions) {
        this.reportOptions = reportOptions;
        try {
            for (java.util.Map.Entry<String, ?> entry : activityPrefs.prefs.getAll().entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
            // keys are never null
        }
    }

    /**
     * A null cursor still updates reportOptions but leaves the collected values as they were.
     */
    public void fromCursor(Cursor cursor, int reportOptions) {
        this.reportOptions = reportOptions;
        if (cursor == null) {
            return;
        }
        try {
            // Every column is read as a string, so numeric columns end up as JSON strings. Because
            // values persists between calls, a second fromCursor overwrites keys with the same
            // name and keeps all the others.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.put(cursor.getColumnName(i), cursor.getString(i));
            }
        } catch (JSONException ignored) {
            // column names are never null
        }
    }

    @Override
    public void writeBody(Writer writer, DataStore dataStore, String metadata, String userId) throws IOException {
        JSONObject body = new JSONObject();
        try {
            // Collected pairs are copied first, so the options, metadata and user keys added
            // afterwards win over any column or preference with the same name.
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.put(key, values.get(key));
            }
            body.put("options", reportOptions);
            body.put("metadata", metadata);
            body.put("user", userId);
        } catch (JSONException e) {
            // Wrapping the exception keeps the method's contract of throwing only IOException.
            throw new IOException(e);
        }
        writer.write(body.toString());
    }
}
