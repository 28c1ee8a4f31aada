/*
 * Single-pass greedy clustering: each entity, taken in list order, joins the first existing
 * cluster whose centre lies within radius, or otherwise starts a new cluster.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.clustering.Cluster;
import com.fenronor.jedai.core.clustering.Clusters;
import com.fenronor.jedai.core.clustering.Entity;

import java.util.List;

import javax.inject.Inject;

/** Groups entities lying within a distance (in degrees) of a cluster's centre. */
public final class Clusterer {
    @Inject
    public Clusterer() {
    }

    /**
     * An empty list gives an empty Clusters. Every entity ends up in exactly one cluster.
     */
    public Clusters cluster(List<Entity> entities, double radius) {
        Clusters clusters = new Clusters();
        for (Entity entity : entities) {
            Cluster home = null;
            for (Cluster cluster : clusters) {
                // The distance is plain Euclidean on the raw latitude and longitude values. For
                // example, a centre at (0,0) and an entity at (0.3,0.4) are 0.5 apart. The first
                // match wins rather than the nearest, and centres move as entities join, so the
                // input order changes the result.
                if (Math.hypot(cluster.getCenterLatitude() - entity.latitude, cluster.getCenterLongitude() - entity.longitude) <= radius) {
                    home = cluster;
                    break;
                }
            }
            if (home == null) {
                home = new Cluster();
                clusters.add(home);
            }
            home.add(entity);
        }
        return clusters;
    }
}
