/*
 * Base for cluster tables. Subclasses say how to load, clear and insert clusters, and recluster
 * drives those steps in one transaction on the writable database.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fenronor.jedai.core.clustering.Cluster;
import com.fenronor.jedai.core.clustering.Clusters;

/** A table of clusters in the data database. */
public abstract class SqlTable {
    protected final DatabaseHelper2 databaseHelper;

    protected SqlTable(DatabaseHelper2 databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /** Whether this table keeps the clusters of the given algorithm type. */
    public boolean accepts(int algorithmType) {
        // By default every algorithm type is accepted; subclasses narrow this by overriding.
        return true;
    }

    protected abstract void clearClusters(SQLiteDatabase db);

    protected abstract Clusters loadClusters(SQLiteDatabase db);

    protected abstract boolean insertCluster(SQLiteDatabase db, ContentValues clusterValues, ContentValues locValues,
                                             Cluster cluster);

    /** Recomputes the clusters and stores them in place of the old ones. */
    public final void recluster() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        // Any exception from load, clear or insert skips setTransactionSuccessful, so
        // endTransaction rolls back and the old clusters remain.
        try {
            Clusters clusters = loadClusters(db);
            clearClusters(db);
            // A null result still clears the table and commits, which leaves it empty.
            if (clusters != null) {
                for (Cluster cluster : clusters) {
                    // Only the centre coordinates are filled here; the location values go to
                    // insertCluster empty.
                    ContentValues clusterValues = new ContentValues();
                    clusterValues.put("latitude", cluster.getCenterLatitude());
                    clusterValues.put("longitude", cluster.getCenterLongitude());
                    insertCluster(db, clusterValues, new ContentValues(), cluster);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
