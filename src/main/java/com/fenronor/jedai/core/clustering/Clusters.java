/*
 * Plain list of clusters, used as Clusterer's result type, with no behaviour of its own.
 */
package com.fenronor.jedai.core.clustering;

import java.util.ArrayList;

public class Clusters extends ArrayList<Cluster> {
}
