package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for {@link ReportScheduler}.
 */
public final class ServiceFactory5 implements Factory<ReportScheduler> {
    private static int flipState = 1;
    private static int flipIndex;
    private static char[] cipherData2 = {};
    private static char cipherKey = '\u0005';
    private final ConfigModule module;
    private final Provider<ReportScheduler2> sourceProvider;

    private ServiceFactory5(ConfigModule module, Provider<ReportScheduler2> app) {
        this.module = module;
        this.sourceProvider = app;
    }

    /**
     * Decodes an obfuscated string literal.
     * @param key a key used to decode the literal
     * @param encodedStr a raw string to decode
     * @param index length of the decoded literal
     * @return the decoded string literal
     */
    private static String decodeString(byte key, String encodedStr, int index) {
        final char[] data = (char[]) (encodedStr != null ? encodedStr.toCharArray() : encodedStr);
        final char[] cipherData = cipherData2;
        final char keyChar = cipherKey;
        final char[] result = new char[index];

        if (index % 2 != 0) {
            index--;
            result[index] = (char) (data[index] - key);
        }
        if (index > 1) {
            for (int i = 0; i < index; i += 2) {
                final char opCode = data[i];
                int j = i + 1;
                final char value = data[j];
                if (opCode == value) {
                    result[i] = (char) (opCode - key);
                    result[j] = (char) (value - key);
                } else {
                    final int xorKey = CharCipher.rowOf(opCode, keyChar);
                    final int bIndex = CharCipher.columnOf(opCode, keyChar);
                    final int xorKey1 = CharCipher.rowOf(value, keyChar);
                    final int bIndex1 = CharCipher.columnOf(value, keyChar);
                    if (bIndex == bIndex1) {
                        int xorValue = CharCipher.shift(xorKey, keyChar);
                        int xorValue1 = CharCipher.shift(xorKey1, keyChar);
                        int index1 = CharCipher.cellIndex(xorValue, bIndex, keyChar);
                        int index2 = CharCipher.cellIndex(xorValue1, bIndex1, keyChar);
                        result[i] = cipherData[index1];
                        result[j] = cipherData[index2];
                    } else if (xorKey == xorKey1) {
                        int n = flipState + 115;
                        flipIndex = n % 128;
                        int parity = n % 2;
                        int xorValue = CharCipher.shift(bIndex, keyChar);
                        int xorValue1 = CharCipher.shift(bIndex1, keyChar);
                        int index1 = CharCipher.cellIndex(xorKey, xorValue, keyChar);
                        int index2 = CharCipher.cellIndex(xorKey1, xorValue1, keyChar);
                        result[i] = cipherData[index1];
                        result[j] = cipherData[index2];
                    } else {
                        int index1 = CharCipher.cellIndex(xorKey, bIndex1, keyChar);
                        int index2 = CharCipher.cellIndex(xorKey1, bIndex, keyChar);
                        result[i] = cipherData[index1];
                        result[j] = cipherData[index2];
                    }
                }
            }
        }
        final String decoded = new String(result);
        int n = flipState + 27;
        flipIndex = n % 128;
        int parity = n % 2;
        return decoded;
    }

    /**
     * Returns a new reference to ServiceFactory5
     *
     * @param module is the module that provides the instance
     * @param app provider of the dependency
     * @return a new reference to ServiceFactory5
     */
    public static ServiceFactory5 create(ConfigModule module, Provider<ReportScheduler2> app) {
        final ServiceFactory5 app2 = new ServiceFactory5(module, app);
        int n = ServiceFactory5.flipIndex + 27;
        ServiceFactory5.flipState = n % 128;
        int parity = n % 2;
        return app2;
    }

    @Override
    public final ReportScheduler get() {
        int n = flipState + 107;
        flipIndex = n % 128;
        int parity = n % 2;
        final ReportScheduler proxy = (ReportScheduler) Preconditions.checkNotNull(
                this.module.provideReportScheduler((ReportScheduler2) this.sourceProvider.get()),
                decodeString((byte) 111,
                "",
                56).intern());
        int index = flipIndex + 75;
        flipState = index % 128;
        if (index % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return proxy;
            } catch (Throwable e) {
                throw e;
            }
        }
        return proxy;
    }
}
