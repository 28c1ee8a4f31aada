package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

/**
 * Provides {@link Executor}.
 */
public final class ExecutorProvider implements Factory<Executor> {
    private static int flipCounterC;
    private static int flipCounterD = 1;
    private static char[] keyChars = {};
    private static char separator = '\u0005';

    private final LocationModule module;

    private ExecutorProvider(LocationModule module) {
        this.module = module;
    }

    private static String decode(byte n, String s, int n2) {
        int counter = flipCounterC + 117;
        flipCounterD = counter % 128;
        char[] array = s != null ? s.toCharArray() : null;
        char[] table = keyChars;
        char key = separator;
        char[] array2 = new char[n2];
        if (n2 % 2 != 0) {
            int odd = flipCounterC + 95;
            flipCounterD = odd % 128;
            if (odd % 2 == 0) {
                n2 += 67;
                array2[n2] = (char) (array[n2] >> n);
            } else {
                n2--;
                array2[n2] = (char) (array[n2] - n);
            }
        }
        if (n2 > 1) {
            for (int i = 0; i < n2; i += 2) {
                int step = flipCounterC + 89;
                flipCounterD = step % 128;
                char first;
                char second;
                if (step % 2 != 0) {
                    first = array[i];
                    second = array[i + 1];
                } else {
                    first = array[i];
                    second = array[i >>> 0];
                }
                if (first == second) {
                    array2[i] = (char) (first - n);
                    array2[i + 1] = (char) (second - n);
                    continue;
                }
                int row1 = CharCipher.rowOf(first, key);
                int column1 = CharCipher.columnOf(first, key);
                int row2 = CharCipher.rowOf(second, key);
                int column2 = CharCipher.columnOf(second, key);
                if (column1 == column2) {
                    int nextRow1 = CharCipher.shift(row1, key);
                    int nextRow2 = CharCipher.shift(row2, key);
                    array2[i] = table[CharCipher.cellIndex(nextRow1, column1, key)];
                    array2[i + 1] = table[CharCipher.cellIndex(nextRow2, column2, key)];
                } else if (row1 != row2) {
                    array2[i] = table[CharCipher.cellIndex(row1, column2, key)];
                    array2[i + 1] = table[CharCipher.cellIndex(row2, column1, key)];
                } else {
                    int nextColumn1 = CharCipher.shift(column1, key);
                    int nextColumn2 = CharCipher.shift(column2, key);
                    array2[i] = table[CharCipher.cellIndex(row1, nextColumn1, key)];
                    array2[i + 1] = table[CharCipher.cellIndex(row2, nextColumn2, key)];
                }
            }
        }
        return new String(array2);
    }

    public static ExecutorProvider create(LocationModule module) {
        ExecutorProvider executorProvider = new ExecutorProvider(module);
        int counter = flipCounterD + 29;
        flipCounterC = counter % 128;
        int n = counter % 2;
        return executorProvider;
    }

    @Override
    public final Executor get() {
        int counter = flipCounterC + 67;
        flipCounterD = counter % 128;
        Executor executor;
        int shift;
        int length;
        if (counter % 2 != 0) {
            executor = module.provideExecutor();
            shift = 12;
            length = 56;
        } else {
            executor = module.provideExecutor();
            shift = 111;
            length = 89;
        }
        Executor executor2 = Preconditions.checkNotNull(executor,
                decode((byte) shift, "", length).intern());
        int next = flipCounterD + 87;
        flipCounterC = next % 128;
        int n2 = next % 2;
        return executor2;
    }
}
