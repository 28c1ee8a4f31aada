/*
 * Stores point clusters in SQLite and rebuilds them from stored location rows. loadClusters reads
 * one row per location, may replace its coordinates with the first row of a follow-up query, and
 * passes the resulting entities to the injected Clusterer. insertCluster writes one cluster row
 * and then one link row per member location id. Every table name, column name and SQL text comes
 * from decodeString, so the static initializer must have filled its table before any database
 * method runs.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.clustering.Cluster;
import com.fenronor.jedai.core.clustering.Clusters;
import com.fenronor.jedai.core.clustering.Entity;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ClusterTable extends SqlTable {

    private static char[] encodedChars;
    private static long charKey;
    private static final JedAILogger LOG;
    private final Clusterer clusterer;

    static {
        // This runs before LOG is assigned, so the table is ready as soon as the class is
        // initialised.
        initStrings();
        LOG = JedAILogger.getLogger(ClusterTable.class);
    }

    @Inject
    public ClusterTable(Clusterer clusterer, DatabaseHelper2 databaseHelper) {
        super(databaseHelper);
        this.clusterer = clusterer;
    }

    @Override
    public final boolean accepts(int version) {
        return super.accepts(version);
    }

    @Override
    protected final void clearClusters(SQLiteDatabase db) {
        // One statement is run first, then matching rows are deleted from the cluster table, and
        // delete's row count is logged.
        db.execSQL(decodeString(99, 0, '\0').intern());
        int deleted = db.delete(decodeString(7, 99, '\uf219').intern(), decodeString(16, 106, '\u7d06').intern(), null);
        LOG.fine(decodeString(20, 122, '\u991e').intern(), Integer.valueOf(deleted));
    }

    @Nullable
    @Override
    protected final Clusters loadClusters(SQLiteDatabase db) {
        final String sql = decodeString(138, 197, '\0').intern();

        List<Entity> entities;
        final String[] parameters = {};
        Cursor cursor = db.rawQuery(sql, parameters);

        try {
            if (cursor == null) {
                LOG.warning(decodeString(37, 335, '\u5e1b').intern());
                return null;
            }

            entities = new ArrayList<>();

            while (cursor.moveToNext()) {
                long locTime = cursor.getLong(3);

                String clusteredSql = decodeString(62, 404, '\0').intern() + locTime
                        + decodeString(5, 466, '\ucce3').intern()
                        + decodeString(12, 471, '\uef4d').intern()
                        + decodeString(3, 483, '\0').intern() + locTime + 600000L
                        + decodeString(5, 466, '\ucce3').intern()
                        + decodeString(8, 486, '\u74ea').intern()
                        + decodeString(16, 494, '\0').intern()
                        + decodeString(3, 510, '\0').intern()
                        + decodeString(12, 513, '\0').intern();

                // A new cursor is opened for each outer row and closed in the finally below, even
                // if reading the coordinates throws.
                Cursor clustered = db.rawQuery(clusteredSql, null);

                double locLat;
                double locLng;
                try {
                    // Coordinates default to columns 1 and 2 of the outer row and are replaced by
                    // columns 0 and 1 only when the follow-up query returns at least one row.
                    locLat = cursor.getDouble(1);
                    locLng = cursor.getDouble(2);

                    if (clustered != null && clustered.moveToFirst()) {
                        locLat = clustered.getDouble(0);
                        locLng = clustered.getDouble(1);
                    }
                } finally {
                    if (clustered != null) {
                        clustered.close();
                    }
                }

                entities.add(new Entity(cursor.getLong(0), locLat, locLng));
            }

            LOG.fine(decodeString(32, 372, '\0').intern(), Integer.valueOf(entities.size()));

            // No rows gives null rather than an empty Clusters, the same as a null cursor, so
            // callers must handle null.
            if (entities.size() == 0) {
                return null;
            }

            return clusterer.cluster(entities, 0.003);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected final boolean insertCluster(SQLiteDatabase db, ContentValues clusterValues, ContentValues locValues, Cluster cluster) {
        Set<Long> locationIds = cluster.getEntities();

        // A cluster with no location ids writes nothing and returns false.
        boolean locationsExist = locationIds.size() > 0;

        if (locationsExist) {
            clusterValues.put(decodeString(8, 142, '\u282e').intern(), cluster.getCenterLatitude());
            clusterValues.put(decodeString(9, 150, '\0').intern(), cluster.getCenterLongitude());

            long clusterId = db.insert(decodeString(7, 99, '\uf219').intern(), null, clusterValues);
            // locValues is reused: the cluster id is set once and the location-id column is
            // overwritten on each pass, so each link row pairs this cluster with one location.
            // Both ContentValues keep these entries after the call.
            locValues.put(decodeString(9, 159, '\u0caa').intern(), clusterId);

            for (long locId : locationIds) {
                locValues.put(decodeString(10, 168, '\u7fec').intern(), locId);
                db.insert(decodeString(19, 178, '\u14c3').intern(), null, locValues);
            }
        }

        return locationsExist;
    }

    // Decodes a string from the shared encoded character table.
    private static String decodeString(int length, int offset, char key) {
        // Each output char is the table char XOR its index times charKey XOR the per-string key,
        // and the cast keeps only the low 16 bits. offset + length must stay within the 525-char
        // table, or an ArrayIndexOutOfBoundsException is thrown.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (encodedChars[offset + i] ^ i * charKey ^ key);
        }
        return new String(chars);
    }

    static void initStrings() {
        try {
            char[] chars = new char[525];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 525);
            encodedChars = chars;
            charKey = 1106207645354347742L;
        } catch (Throwable thrown) {
            // getBytes declares a checked exception, and sneakyThrow lets any failure leave the
            // static initializer without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the given throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
