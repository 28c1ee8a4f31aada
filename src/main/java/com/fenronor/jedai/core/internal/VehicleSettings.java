package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

/** In-vehicle location rate and developer switches. */
public final class VehicleSettings {
    public static final JedAILogger LOG = JedAILogger.getLogger(VehicleSettings.class);
    private static VehicleSettings instance;
    public int rate;
    public boolean enabled;
    public long token;
    public boolean flagA;
    public boolean flagB;
    public boolean debug;

    public static synchronized VehicleSettings getInstance() {
        if (instance == null) {
            instance = new VehicleSettings();
        }
        return instance;
    }

    /** Decodes a settings key. Signature only: the string tables are empty. */
    public static String toString(int offset, int length, boolean reverse, String encoded, int rotation) {
        throw new UnsupportedOperationException();
    }
}
