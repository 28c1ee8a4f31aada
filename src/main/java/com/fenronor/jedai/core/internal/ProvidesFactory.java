package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidesFactory implements Factory<EventSink> {
    private static int counterA = 1;
    private static int counterB;
    private static int seedA = -375632799;
    private static short[] shortTable;
    private static byte[] byteTable = {};
    private static int offsetA = 10;
    private static int offsetB = -392168326;
    private final ConfigComponent module;
    private final Provider<SessionProvider> moduleProvider;

    private ProvidesFactory(ConfigComponent module, Provider<SessionProvider> moduleProvider) {
        this.module = module;
        this.moduleProvider = moduleProvider;
    }

    // Decodes an obfuscated string from the static tables.
    private static String decodeString(int lengthSeed, byte xorKey, int firstChar, int tableIndex, short shift) {
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + offsetA;
        int readFromTable;
        if ((length == -1 ? 88 : 30) != 30) {
            int counter = counterA + 19;
            counterB = counter % 128;
            int parity = counter % 2;
            readFromTable = 1;
        } else {
            readFromTable = 0;
        }
        if (readFromTable != 0) {
            if (byteTable != null) {
                int counter = counterB + 13;
                counterA = counter % 128;
                int parity = counter % 2;
                length = (byte) (byteTable[offsetB + tableIndex] + offsetA);
            } else {
                length = (short) (shortTable[offsetB + tableIndex] + offsetA);
            }
        }
        if (length > 0) {
            int counter = counterB + 33;
            counterA = counter % 128;
            int position;
            int adjust;
            if (counter % 2 == 0) {
                position = (tableIndex / length - 2) * offsetB;
                if (readFromTable != 0) {
                    adjust = 1;
                } else {
                    adjust = 0;
                }
            } else {
                position = tableIndex + length - 2 + offsetB;
                if ((readFromTable != 0 ? 59 : 64) == 59) {
                    adjust = 1;
                } else {
                    adjust = 0;
                }
            }
            int index = position + adjust;
            char current = (char) (firstChar + seedA);
            builder.append(current);
            int nextCounter = counterB + 59;
            counterA = nextCounter % 128;
            int nextParity = nextCounter % 2;
            for (int n = 1; n < length; n++) {
                int nextIndex;
                short delta;
                if ((byteTable != null ? 1 : 0) != 1) {
                    short[] shorts = shortTable;
                    nextIndex = index - 1;
                    delta = (short) (shorts[index] + shift);
                } else {
                    byte[] bytes = byteTable;
                    nextIndex = index - 1;
                    delta = (byte) (bytes[index] + shift);
                }
                current += delta ^ xorKey;
                index = nextIndex;
                builder.append(current);
            }
        }
        return builder.toString();
    }

    public static ProvidesFactory create(ConfigComponent module, Provider<SessionProvider> moduleProvider) {
        ProvidesFactory factory = new ProvidesFactory(module, moduleProvider);
        int counter = counterA + 7;
        counterB = counter % 128;
        if ((counter % 2 != 0 ? 49 : 29) != 29) {
            try {
                int length = ((Object[]) null).length;
                return factory;
            } catch (Throwable e) {
                throw e;
            }
        }
        return factory;
    }

    @Override
    public final EventSink get() {
        int counter = counterB + 115;
        counterA = counter % 128;
        int parity = counter % 2;
        EventSink eventSink = Preconditions.checkNotNull(this.module.provideEventSink(this.moduleProvider.get()),
                decodeString(-11, (byte) 0, 375632866, 392168326, (short) 0).intern());
        int nextCounter = counterA + 83;
        counterB = nextCounter % 128;
        int nextParity = nextCounter % 2;
        return eventSink;
    }
}
