/*
 * Stores trips in SQLite and reads them back through the injected DatabaseHelper2 and TripQueries.
 * insertTrip derives duration, distance and average speed from the start and end timestamps. The
 * distance is summed by sumDistance over the location rows queried between those timestamps. After
 * a successful insert, insertTrip tells the ReportSpecImpl notifier. getTripsBetween and getTrip
 * read trips back and return null when no database is readable. Log messages and query strings
 * come from decryptString, which maps its input through the static alphabet and cipherKey.
 */
package com.fenronor.jedai.core.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.fenronor.jedai.common.contracts.LocationHistoryContract;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Implementation of {@link TripStore}.
 */
@Singleton
public class SqliteTripStore implements TripStore {

    /**
     * alphabet and cipherKey are shared by every decryptString call; useBytes and useChars choose
     * which of its three inputs is read.
     */
    private static char[] alphabet;
    private static int cipherKey;
    private static boolean useBytes;
    private static boolean useChars;

    static {
        // Static initialisers run in textual order, so these fields are set before logger is
        // created.
        initStatics();
    }

    private static final JedAILogger logger = JedAILogger.getLogger(SqliteTripStore.class);
    private final ReportSpecImpl notifier;
    private final DatabaseHelper2 database;

    @Inject
    public SqliteTripStore(DatabaseHelper2 dbhelper, ReportSpecImpl notifier) {
        this.database = dbhelper;
        this.notifier = notifier;
    }

    @Override
    public final long insertTrip(long timestampStart, long idTripStart, long timestampEnd, long idTripEnd, double latitudeStart, double longitudeStart, double latitudeEnd, double longitudeEnd) {
        // With no writable database nothing is inserted and -1 is returned, the same value that
        // marks a failed TripQueries insert below.
        SQLiteDatabase db = database.getWritableDatabase();
        if (db == null) {
            logger.warning(decryptString(127, null, null, "").intern());
            return -1L;
        }
        // Whole units after integer division by 1000, so a difference of 90500 gives 90.
        long duration = (timestampEnd - timestampStart) / 1000L;
        double distance = sumDistance(timestampStart, timestampEnd);
        // Distance over duration, or 0.0 when duration is zero, which avoids dividing by zero; for
        // example, 1800 over 90 gives 20.0. The char comparison only picks between these two
        // branches.
        double averageSpeed = (double) ((duration != 0L ? '\u001f' : '?') == '\u001f' ? distance / duration : 0.0D);
        // The new trip is built with id 0, and its distance is truncated to int.
        Trip trip = new Trip(0L, timestampStart, idTripStart, timestampEnd, idTripEnd, duration, (int) distance, averageSpeed, latitudeStart, longitudeStart, latitudeEnd, longitudeEnd);
        logger.finest(decryptString(127, null, null, "").intern(), trip.toString());
        long inserted = TripQueries.insertTrip(db, trip);
        // The notifier is called only when the insert returned something other than -1.
        if (inserted != -1L) {
            notifier.notifyTripsChanged();
        }
        return inserted;
    }

    /**
     * Adds the distances between consecutive location rows in the order the query returns them.
     * The result is 0 for a single row, for no rows, for a reversed or empty range, or when there
     * is no readable database.
     */
    private double sumDistance(long timestampStart, long timestampEnd) {
        Location currentLocation = null;
        Cursor cursor = null;
        // A start not before the end is only logged; cursor stays null, so the check below returns
        // 0.
        if (timestampStart >= timestampEnd) {
            logger.warning(decryptString(127, null, null, "").intern(), timestampStart, timestampEnd);
        } else {
            SQLiteDatabase db = database.getReadableDatabase();
            if (db != null) {
                cursor = db.query(decryptString(127, null, null, "").intern(),
                    LocationHistoryContract.PROJECTION_ALL,
                    decryptString(127, null, null, "").intern(),
                    new String[]{String.valueOf(timestampStart), String.valueOf(timestampEnd)},
                    null,
                    null,
                    decryptString(127, null, null, "").intern());
            } else {
                logger.warning(decryptString(127, null, null, "").intern());
            }
        }

        double totalDistance = 0.0d;
        try {
            if (cursor == null) {
                logger.warning(decryptString(127, null, null, "").intern(), timestampStart, timestampEnd);
                return 0.0d;
            }
            while (cursor.moveToNext()) {
                // Only columns 4 and 5 are copied, read as float and widened to double.
                Location nextLocation = new Location("");
                nextLocation.setLatitude((double) cursor.getFloat(4));
                nextLocation.setLongitude((double) cursor.getFloat(5));
                if (currentLocation != null) {
                    // distanceTo gives metres, so points A, B, C add AB plus BC.
                    double partialDistance = currentLocation.distanceTo(nextLocation);
                    totalDistance += partialDistance;
                }
                currentLocation = nextLocation;
            }
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }
            }
            throw e;
        }
        cursor.close();
        return totalDistance;
    }

    @Override
    public final List<Trip> getTripsBetween(long idTripStart, long idTripEnd) {
        SQLiteDatabase db = database.getReadableDatabase();
        if (db == null) {
            logger.warning(decryptString(127, null, null, "").intern());
            return null;
        }
        List<Trip> trips = new ArrayList<>();
        Cursor cursor = TripQueries.queryTripsBetween(db, idTripStart, idTripEnd);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    Trip trip = new Trip();
                    // Each Trip fills itself from the cursor's current row.
                    trip.restore(cursor);
                    trips.add(trip);
                }
                cursor.close();
                return trips;
            }
            logger.warning(decryptString(127, null, null, "").intern(), idTripStart, idTripEnd);
        } catch (Throwable e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }
            }
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @Override
    public final Trip getTrip(long idTrip) {
        // Loading is left to TripQueries; null is returned when no readable database is available.
        SQLiteDatabase db = database.getReadableDatabase();
        if (db != null) {
            return TripQueries.loadTrip(db, idTrip);
        }
        logger.warning(decryptString(127, null, null, "").intern());
        return null;
    }

    /**
     * Decodes an obfuscated string constant from one of three encoded inputs.
     */
    private static String decryptString(int offset, int[] codes, String chars, String encodedBytes) {
        byte[] bytes = null;
        if (encodedBytes != null) {
            try {
                bytes = encodedBytes.getBytes("");
            } catch (UnsupportedEncodingException e) {
                // The checked exception leaves unchecked through sneakyThrow.
                throw sneakyThrow(e);
            }
        }
        char[] input = chars != null ? chars.toCharArray() : null;
        char[] table = alphabet;
        int key = cipherKey;

        if (!useBytes) {
            if (useChars) {
                int length = input.length;
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = (char) (table[input[length - 1 - i] - offset] - key);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[codes[length - 1 - i] - offset] - key);
            }
            return new String(result);
        }

        int length = bytes.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (table[bytes[length - 1 - i] + offset] - key);
        }
        return new String(result);
    }

    private static void initStatics() {
        cipherKey = 186;
        useChars = true;
        useBytes = true;
        alphabet = new char[]{};
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates unchanged and no RuntimeException
        // is ever returned.
        throw (T) thrown;
    }
}
