/*
 * Keeps a set of entity ids together with a running-mean centre of the entities added so far.
 */
package com.fenronor.jedai.core.clustering;

import java.util.HashSet;
import java.util.Set;

/** Entities lying close together, with their centre. */
public class Cluster {
    private final Set<Long> entities = new HashSet<>();
    private double centerLatitude;
    private double centerLongitude;

    /**
     * The centre is an incremental mean, using the set size before the add as n. The first entity
     * (n=0) sets the centre to its own position. With one entity at latitude 10, adding one at 20
     * gives (10*1+20)/2 = 15. An id already in the set still shifts the centre, but the set size
     * does not grow.
     */
    public void add(Entity entity) {
        int n = entities.size();
        centerLatitude = (centerLatitude * n + entity.latitude) / (n + 1);
        centerLongitude = (centerLongitude * n + entity.longitude) / (n + 1);
        entities.add(entity.id);
    }

    /**
     * Returns the live set, not a copy, so changes made by callers show up in the cluster.
     */
    public Set<Long> getEntities() {
        return entities;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }
}
