/*
 * A tree of nested holders that mirrors the remote configuration. Every branch is created along
 * with its parent and held in a final field, so a path such as
 * getFenronorDefaultConfig().getOperational().settings.sensors.location.enabled never meets null.
 * Only the leaves are mutable: the url strings start null, the enabled flags start false, and the
 * history types set starts empty.
 */
package com.fenronor.jedai.core.config;

import java.util.Collection;
import java.util.HashSet;

/** The SDK's remote configuration; only the parts the SDK reads. */
public class JedAISDKConfig {
    private final FenronorConfig fenronorDefaultConfig = new FenronorConfig();

    public FenronorConfig getFenronorDefaultConfig() {
        return fenronorDefaultConfig;
    }

    public static class FenronorConfig {
        public final Endpoints endpoints = new Endpoints();
        private final Operational operational = new Operational();

        public Operational getOperational() {
            return operational;
        }
    }

    public static class Endpoints {
        public final Endpoint remoteQuery = new Endpoint();
    }

    public static class Endpoint {
        /**
         * Null until something sets it; readers must handle a missing url.
         */
        public String url;
    }

    public static class Operational {
        public final Settings settings = new Settings();
        public final Reporter reporter = new Reporter();
        public final Reporting reporting = new Reporting();
    }

    public static class Settings {
        public final Sensors sensors = new Sensors();
    }

    public static class Sensors {
        public final Switch location = new Switch();
    }

    public static class Switch {
        public boolean enabled;
    }

    public static class Reporter {
        public final Stream stream = new Stream();
    }

    public static class Stream {
        public final Endpoint server = new Endpoint();
    }

    public static class Reporting {
        public final Activity activity = new Activity();
    }

    public static class Activity {
        public final History history = new History();
    }

    public static class History {
        public boolean enabled;
        /**
         * Backed by a HashSet, so a type added twice is kept once and the iteration order is
         * unspecified.
         */
        public final Collection<Integer> types = new HashSet<>();
    }
}
