/*
 * Supplies ReportSender objects to a Dagger graph: create captures a ConfigModule and providers
 * for ReportManager, ConfigSource and EventSource, and each get() pulls one value from every
 * provider and hands them to the module's provideReportSender. The returned sender goes through
 * Preconditions.checkNotNull, whose failure message is assembled by decodeString from the static
 * tables. The static counters stateIndex and stateIndexAlt are shared by every instance and are
 * rewritten on each create and get call, steering which branch later calls take.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComponentFactory implements Factory<ReportSender> {

    /**
     * decodeString reads character data from decodeBytes while it is non-null and falls back to
     * decodeShorts otherwise.
     */
    private static byte[] decodeBytes;
    /**
     * Shared mutable state; stateIndex and stateIndexAlt are reduced modulo 128 whenever they are
     * reassigned, so they stay within 0 to 127.
     */
    private static int decodeBias, decodeSeed, decodeOffset, stateIndex, stateIndexAlt;
    private static short[] decodeShorts;

    static {
        decodeBytes = new byte[]{};
        decodeSeed = 1864778522;
        stateIndex = 1;
        decodeOffset = 4;
        stateIndexAlt = 0;
        decodeBias = -1473577732;
        decodeShorts = null;
    }

    private final Provider<ReportManager> reportManagerProvider;
    private final Provider<ConfigSource> configSourceProvider;
    private final ConfigModule moduleRef;
    private final Provider<EventSource> eventSourceProvider;

    /**
     * Private so that instances are built only through create.
     */
    private ComponentFactory(ConfigModule module,
            Provider<ReportManager> reportManagerProvider,
            Provider<ConfigSource> configSourceProvider,
            Provider<EventSource> eventSourceProvider) {
        this.moduleRef = module;
        this.reportManagerProvider = reportManagerProvider;
        this.configSourceProvider = configSourceProvider;
        this.eventSourceProvider = eventSourceProvider;
    }

    // Decodes an obfuscated string constant from the static tables.
    private static String decodeString(int n, byte mask, int i, int p, short step) {
        StringBuilder builder = new StringBuilder();
        // The output length is n plus decodeOffset; a result of -1 switches to reading the length
        // from the table at decodeSeed + p.
        int len = n + decodeOffset;
        boolean isNull = (len == -1);
        if (isNull) {
            if (decodeBytes != null) {
                stateIndexAlt = (stateIndex + 25) % 128;
                len = (byte) (decodeBytes[decodeSeed + p] + decodeOffset);
            } else {
                len = (short) (decodeShorts[decodeSeed + p] + decodeOffset);
            }
        }
        // A length of zero or less leaves the builder empty, so an empty string is returned.
        if (len > 0) {
            int counter = stateIndexAlt + 1;
            stateIndex = counter % 128;
            int q;
            if (counter % 2 == 0) {
                q = p << len >>> 3 >>> decodeSeed;
            } else {
                q = p + len - 2 + decodeSeed;
            }
            q += isNull ? 1 : 0;
            // The first character comes straight from i + decodeBias; every later character is the
            // previous one plus the adjusted table value XORed with mask, so characters build on
            // each other as a running sum.
            char c = (char) (i + decodeBias);
            builder.append(c);
            for (int k = 1; k < len; k++) {
                int next;
                short val;
                if (decodeBytes == null) {
                    next = q - 1;
                    val = (short) (decodeShorts[q] + step);
                } else {
                    int branch = stateIndex + 55;
                    stateIndexAlt = branch % 128;
                    if (branch % 2 == 0) {
                        next = q - 1;
                        val = (byte) (decodeBytes[q] + step);
                    } else {
                        next = q + 37;
                        val = (byte) (decodeBytes[q] / step);
                    }
                }
                c += val ^ mask;
                q = next;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * The only public way to build the factory; it performs no null checks on the module or
     * providers.
     */
    public static ComponentFactory create(ConfigModule module,
            Provider<ReportManager> reportManagerProvider,
            Provider<ConfigSource> configSourceProvider,
            Provider<EventSource> eventSourceProvider) {
        ComponentFactory instance = new ComponentFactory(module, reportManagerProvider, configSourceProvider,
                eventSourceProvider);
        stateIndex = (stateIndexAlt + 27) % 128;
        return instance;
    }

    @Override
    public final ReportSender get() {
        stateIndex = (stateIndexAlt + 77) % 128;
        ReportSender result = Preconditions.checkNotNull(
                this.moduleRef.provideReportSender(
                        this.reportManagerProvider.get(),
                        this.configSourceProvider.get(),
                        this.eventSourceProvider.get()),
                decodeString(52, (byte) (-60), 1473577799, -1864778522, (short) 0).intern());
        int parity = stateIndexAlt + 1;
        stateIndex = parity % 128;
        if (parity % 2 != 0) {
            return result;
        }
        // Deliberate null dereference on this path.
        try {
            ((ComponentFactory) null).superHashCode();
            return result;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Calls Object's hashCode directly, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
