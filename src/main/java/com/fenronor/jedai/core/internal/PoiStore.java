/*
 * Stores and loads POI rows and visit rows in SQLite through the injected helper's read or write
 * database. saveVisit opens a transaction and calls savePoi to insert or reuse the POI row, so the
 * visit row can carry that row's id and algorithm type, then inserts the visit. loadVisit reads a
 * visit row and attaches the POI that findPoi finds. Every table, column and selection string, and
 * every log message, comes from decode, which reads the character table that the static
 * initializer fills before any method can run.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenronor.jedai.common.contracts.PoiContract;
import com.fenronor.jedai.common.contracts.VisitContract;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Poi service
 */
@Singleton
public final class PoiStore {

    /**
     * decode reads chars from this array by offset, so each offset plus length must stay within
     * the 602 entries that loadStringTable stores.
     */
    private static char[] stringTable;
    /**
     * decode mixes this into each char after multiplying it by the char's position in the string.
     */
    private static long stringKey;

    /**
     * Supplies the read and write databases; loadVisit and saveVisit treat a null database as
     * unavailable.
     */
    public final DatabaseHelper2 dbHelper;

    public static final JedAILogger logger;

    static {
        // Runs first, so the table is filled before the logger is created and before any decode
        // call.
        loadStringTable();
        logger = JedAILogger.getLogger(JedAILogger.class);
    }

    @Inject
    public PoiStore(DatabaseHelper2 dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Makes sure a row exists for the POI, matched by its POI id and algorithm type, and stores
     * that row's id in the POI with setId. Returns true for a null POI, a reused row, or a
     * successful insert or update. Returns false when the query gives no cursor, the insert gives
     * an id below 1, or the update changes no row.
     */
    static public boolean savePoi(SQLiteDatabase db, Poi poi, boolean updateExisting) {
        if (poi == null) {
            return true;
        }
        // Only one column is fetched; its value becomes the existing row id below.
        Cursor c = db.query(decode(11, 310, '\u3a10').intern(), new String[]{decode(3, 407, '\0').intern()}, decode(27, 410, '\u14b4').intern(), new String[]{String.valueOf(poi.getPoiId()), String.valueOf(poi.getAlgorithmType())}, null, null, null);
        try {
            if (c == null) {
                logger.warning(decode(43, 437, '\0').intern());
                return false;
            }
            if (c.getCount() == 0) {
                long id = db.insert(decode(11, 310, '\u3a10').intern(), null, poi.toContentValues());
                if (id < 1) {
                    logger.warning(decode(32, 480, '\0').intern());
                    return false;
                }
                poi.setId(id);
            } else {
                // When several rows match, only the first row's id is used.
                c.moveToFirst();
                long currentId = c.getLong(0);
                if (updateExisting) {
                    // Rewrites the stored row from the POI's content values, selecting it by the
                    // id that was found.
                    int updated = db.update(decode(11, 310, '\u3a10').intern(), poi.toContentValues(), decode(25, 512, '\ud727').intern(), new String[]{String.valueOf(currentId), String.valueOf(4)});
                    if (updated > 0) {
                        poi.setId(currentId);
                    } else {
                        logger.warning(decode(45, 537, '\u78d1').intern(), currentId);
                        return false;
                    }
                } else {
                    // Without updateExisting the stored row stays as it is, and the POI only takes
                    // its id.
                    poi.setId(currentId);
                }
            }
            return true;
        } finally {
            // Closes the cursor on every return path, including the early false returns.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Looks up the POI referenced by the specified id. Returns {@code null} if not found.
     *
     * @param db    the {@link SQLiteDatabase} to use
     * @param poiId the id to look for
     * @return the POI or {@code null}
     */
    @Nullable
    static public Poi findPoi(SQLiteDatabase db, long poiId) {
        Cursor c = null;
        try {
            // Reads two columns from the table that loadVisit and saveVisit use, building the
            // selection by appending poiId to a decoded prefix.
            c = db.query(decode(5, 32, '\u6a17').intern(), new String[]{decode(5, 193, '\0').intern(), decode(16, 198, '\ua918').intern()}, decode(4, 306, '\0').intern() + poiId, null, null, null, null);
            int algoType = -1;
            long poiId2 = 0;
            // When no row matches, the method returns null before the second query runs.
            if (c.moveToFirst()) {
                poiId2 = c.getLong(0);
                algoType = c.getInt(1);
            } else {
                return null;
            }

            // Closes the first cursor before c is reused, so the finally block only has the second
            // one to close.
            if (c != null) {
                c.close();
                c = null;
            }
            // Builds the selection from decoded pieces with the found id and algorithm type
            // appended, and runs it against the table that savePoi writes.
            c = db.query(decode(11, 310, '\u3a10').intern(), PoiContract.PROJECTION_ALL, decode(4, 306, '\0').intern() + poiId2 + decode(5, 321, '\u62c0').intern() + decode(13, 326, '\0').intern() + decode(1, 339, '\0').intern() + algoType, null, null, null, null);

            if (c.moveToFirst()) {

                Poi poi = new Poi();
                // Only the first matching row is restored.
                poi.restore(c);
                return poi;
            } else {
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Loads the {@link PoiVisit} from the database, including the referenced {@link Poi}.
     *
     * @param id the visit id
     * @return the PoiVisit or {@code null} if not found or database is not available
     */
    @Nullable
    public final PoiVisit loadVisit(long id) {
        // Ids below 1 are rejected without a query.
        if (id < 1) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadDatabase();
        if (db == null) {
            logger.warning(decode(32, 0, '\0').intern());
            return null;
        }

        Cursor c = db.query(decode(5, 32, '\u6a17').intern(), VisitContract.PROJECTION_ALL,
                decode(5, 214, '\0').intern(),
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                // The POI id column is looked up by name, because the projection is the full visit
                // contract.
                long poiId = c.getLong(c.getColumnIndex(decode(5, 193, '\0').intern()));

                Poi poi = findPoi(db, poiId);
                PoiVisit poiVisit = new PoiVisit();

                poiVisit.restore(c);
                // poi stays null when findPoi finds nothing, and the visit is still returned.
                poiVisit.poi = poi;
                return poiVisit;
            } else {
                logger.error(decode(20, 582, '\u27eb').intern(), id);
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Saves the POI and the visit to the database in a transaction.
     *
     * @param poiVisit the POI and the visit to be saved
     * @return the id of the visit row or {@code -1} in case of error
     */
    public final long saveVisit(@NonNull PoiVisit poiVisit) {
        SQLiteDatabase db = dbHelper.getWriteDatabase();
        if (db == null) {
            logger.warning(decode(32, 0, '\0').intern());
            return -1;
        }

        long result = -1;
        try {
            // Both inserts share one transaction, so a failed visit insert also undoes a newly
            // inserted POI row.
            db.beginTransaction();

            // An existing POI row is reused rather than updated, and a null POI counts as saved.
            boolean saved = savePoi(db, poiVisit.poi, false);
            if (saved) {

                // Called before any visit field is copied into the values.
                poiVisit.prepare();

                ContentValues values = new ContentValues();
                // Without a POI, the two POI columns are left out of the row.
                if (poiVisit.poi != null) {
                    values.put(PoiVisit.decode(5, 0, '\0').intern(), poiVisit.poi.getId());
                    values.put(PoiVisit.decode(16, 5, '\ubabf').intern(), poiVisit.poi.getAlgorithmType());
                }
                values.put(PoiVisit.decode(14, 21, '\u23ee').intern(), poiVisit.startTime);
                values.put(PoiVisit.decode(13, 35, '\u3ad5').intern(), poiVisit.endTime);
                values.put(PoiVisit.decode(19, 48, '\0').intern(), poiVisit.lastSeen);
                values.put(PoiVisit.decode(18, 67, '\0').intern(), poiVisit.firstSeen);
                values.put(PoiVisit.decode(8, 85, '\u59de').intern(), poiVisit.latitude);
                values.put(PoiVisit.decode(9, 93, '\ufa43').intern(), poiVisit.longitude);
                values.put(PoiVisit.decode(8, 102, '\0').intern(), poiVisit.accuracy);
                values.put(PoiVisit.decode(8, 110, '\0').intern(), poiVisit.count);
                values.put(PoiVisit.decode(10, 118, '\ucdcd').intern(), poiVisit.extra1);
                values.put(PoiVisit.decode(10, 128, '\0').intern(), poiVisit.extra2);

                result = db.insert(decode(5, 32, '\u6a17').intern(), null, values);
                // Returning here skips setTransactionSuccessful, so endTransaction rolls back.
                if (result == -1) {
                    logger.error(decode(50, 37, '\ud705').intern());
                    return -1;
                }

                db.setTransactionSuccessful();
                return result;
            }

        } catch (Exception e) {
            // The exception is logged and the method falls through to return result.
            logger.error(e, decode(34, 87, '\0').intern());
        } finally {
            // Commits only if setTransactionSuccessful ran; this is also reached when savePoi
            // fails, and the method then returns -1.
            db.endTransaction();
        }

        return result;
    }

    /**
     * Decodes a string of the given length from the string table, starting at the given offset.
     */
    public static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is the table entry XOR position times stringKey XOR key, cut to 16 bits by
            // the casts. At position 0 the product is zero, so decode(5, 32, k) starts with entry
            // 32 XOR k and then uses entries 33 to 36.
            chars[i] = (char) (int) (stringTable[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    static void loadStringTable() {
        try {
            char[] chars = new char[602];
            // Reads the Latin-1 bytes two at a time as big-endian chars and copies exactly 602 of
            // them.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 602);
            stringTable = chars;
            stringKey = 6663537352875471624L;
        } catch (Throwable t) {
            // Any failure is rethrown unchecked, so class initialization fails with it.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable passes through unchanged; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
