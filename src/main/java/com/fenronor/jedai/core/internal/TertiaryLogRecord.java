/*
 * Holds a queued PUT request whose body is a file on disk. Only the file's path is kept, in the
 * "body" column. fromCursor turns that path back into a File, and complete() deletes the file once
 * the request is done.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;

import java.io.File;

/** A PUT of a file. */
public class TertiaryLogRecord extends LogRecord {
    public File bodyFile;

    public File getBodyFile() {
        return bodyFile;
    }

    @Override
    public String getMethod() {
        return "PUT";
    }

    @Override
    String kind() {
        return "tertiary";
    }

    @Override
    public void fromCursor(Cursor cursor) {
        // The parent fills the shared LogRecord columns first; this method then adds only the body
        // path.
        super.fromCursor(cursor);
        String path = cursor.getString(cursor.getColumnIndex("body"));
        // A null column leaves bodyFile null, because new File((String) null) would throw
        // NullPointerException.
        bodyFile = path == null ? null : new File(path);
    }

    @Override
    public ContentValues toContentValues() throws JSONException {
        ContentValues values = super.toContentValues();
        // Stores the path, not the contents, so the file must still exist when the record is
        // restored and sent.
        values.put("body", bodyFile == null ? null : bodyFile.getPath());
        return values;
    }

    /** The file was sent: it is not needed any more. */
    @Override
    public void complete() {
        // A record restored without a path has no file to remove.
        if (bodyFile != null) {
            bodyFile.delete();
        }
    }
}
