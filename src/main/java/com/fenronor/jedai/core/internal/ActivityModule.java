/*
 * Dagger module that provides one NetworkMonitor, shared as a singleton and built from a Clusterer
 * and two ClusterTable bindings.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.clustering.Clusters;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public final class ActivityModule {
    @Provides
    @Singleton
    public final NetworkMonitor provideNetworkMonitor(Clusterer clusterer, ClusterTable clusterLoader, ClusterTable clusterTable) {
        return new NetworkMonitor(clusterer, clusterLoader, clusterTable);
    }
}
