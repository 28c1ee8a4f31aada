/*
 * Supplies ConfigSource objects: create captures a ConfigModule with ClockSource and
 * HistoryExporter providers, and get() passes one value from each provider to provideConfigSource
 * and null-checks the result with a message built by decodeName. The static stateSeed is written
 * only in the static block, so every parity test that adds to it has a fixed outcome, while
 * stateIndex is written by the static methods and get but never read here.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<ConfigSource> {

    /**
     * Stays 1 after class initialisation; for example get computes 1 + 23 = 24, which is even, so
     * it takes the else branch.
     */
    private static int stateSeed;
    private static long xorKey;

    static {
        stateSeed = 1;
        stateIndex = 0;
        xorKey = -9067844988389009112L;
    }

    private final ConfigModule moduleRef;
    private final Provider<HistoryExporter> historyExporterProvider;
    private final Provider<ClockSource> clockSourceProvider;

    private static int stateIndex;

    private ConfigFactory(ConfigModule module,
            Provider<ClockSource> clockSourceProvider,
            Provider<HistoryExporter> historyExporterProvider) {
        this.moduleRef = module;
        this.clockSourceProvider = clockSourceProvider;
        this.historyExporterProvider = historyExporterProvider;
    }

    // Decodes an obfuscated string constant; the first char is the key.
    private static String decodeName(String input) {
        int branch = stateSeed + 13;
        stateIndex = branch % 128;
        char[] chars = null;
        if (branch % 2 != 0) {
            // Deliberate null dereference on this path.
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable throwable) {
                throw throwable;
            }
            if (input != null) {
                chars = input.toCharArray();
            }
        } else if (input != null) {
            chars = input.toCharArray();
        }
        char first = chars[0];
        // Output is one character shorter than the input, because character i of the input lands
        // at index i - 1.
        char[] result = new char[chars.length - 1];
        int i = 1;
        while (i < chars.length) {
            // stateSeed + 15 is 16, which is even, so each pass takes the else branch and advances
            // i by one.
            int step = stateSeed + 15;
            stateIndex = step % 128;
            boolean altBranch = step % 2 != 0;
            if (altBranch) {
                result[i] = (char) ((chars[i] | i / first) / xorKey);
                i += 72;
            } else {
                // The XOR runs in long arithmetic because xorKey is a long; the char cast keeps
                // only the low 16 bits.
                result[i - 1] = (char) (chars[i] ^ i * first ^ xorKey);
                ++i;
            }
        }
        return new String(result);
    }

    public static ConfigFactory create(ConfigModule module,
            Provider<ClockSource> clockSourceProvider,
            Provider<HistoryExporter> historyExporterProvider) {
        ConfigFactory factory = new ConfigFactory(module, clockSourceProvider, historyExporterProvider);
        // stateSeed + 21 is 22, which is even, so create returns the factory on the first check.
        int parity = stateSeed + 21;
        stateIndex = parity % 128;
        if (parity % 2 == 0) {
            return factory;
        }
        // Deliberate null dereference on this path.
        try {
            int length = ((Object[]) null).length;
            return factory;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    @Override
    public final ConfigSource get() {
        int branch = stateSeed + 23;
        stateIndex = branch % 128;
        ConfigSource result;
        if (branch % 2 != 0) {
            result = Preconditions.checkNotNull(
                    this.moduleRef.provideConfigSource(this.clockSourceProvider.get(),
                            this.historyExporterProvider.get()), decodeName("").intern());
            try {
                int trap = 52 / 0;
            } catch (Throwable throwable) {
                throw throwable;
            }
        } else {
            result = Preconditions.checkNotNull(
                    this.moduleRef.provideConfigSource(this.clockSourceProvider.get(),
                            this.historyExporterProvider.get()), decodeName("")
                            .intern());
        }
        return result;
    }
}
