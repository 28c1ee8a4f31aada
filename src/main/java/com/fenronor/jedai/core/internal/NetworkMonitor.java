package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

/** The cluster engine: recomputes the place clusters after each finished visit. */
public final class NetworkMonitor {
    static final JedAILogger LOG = JedAILogger.getLogger(NetworkMonitor.class);
    /** State a finished visit moves the engine to. */
    static final int VISIT_DONE = 3;
    public final Timer timer = new Timer();
    private final Clusterer clusterer;
    private final SqlTable[] tables;

    public NetworkMonitor(Clusterer clusterer, ClusterTable clusterLoader, ClusterTable reportGenerator) {
        this.clusterer = clusterer;
        this.tables = new SqlTable[]{clusterLoader, reportGenerator};
    }

    /** Engine state; entering {@link #VISIT_DONE} reclusters. */
    public final class Timer {
        private int state;

        public void setState(int state) {
            this.state = state;
            if (state == VISIT_DONE) {
                for (SqlTable table : tables) {
                    table.recluster();
                }
            }
        }
    }

    /** Decodes a log message. Signature only: the string tables are empty. */
    static String decode(int a, byte b, int c, int d, short e) {
        throw new UnsupportedOperationException();
    }
}
