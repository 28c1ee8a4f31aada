/*
 * Supplies AlarmScheduler objects: create captures a CrashModule and a SessionSource provider, and
 * get() passes one session source to provideAlarmScheduler, null-checking the result with a
 * message produced by decodeString. decodeString is a pair-wise substitution: it walks the input
 * two characters at a time and, through the CharCipher helpers, maps each pair to two entries of
 * charTable. The static counters stateSeed and stateIndex are shared by all instances and
 * rewritten by create, get and decodeString.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResultFactory implements Factory<AlarmScheduler> {

    private static int stateSeed = 1;
    private static int stateIndex = 0;

    static {
        charTable = new char[]{};
        padChar = (char) 5;
    }

    /**
     * Lookup table indexed by CharCipher.cellIndex results; padChar is passed as the last argument
     * to every CharCipher call.
     */
    private static char[] charTable;
    private static char padChar;

    private final CrashModule moduleRef;
    private final Provider<SessionSource> sessionSourceProvider;

    private ResultFactory(CrashModule module, Provider<SessionSource> sessionSourceProvider) {
        this.moduleRef = module;
        this.sessionSourceProvider = sessionSourceProvider;
    }

    // Decodes an obfuscated string constant with a digraph table cipher.
    private static String decodeString(byte key, String input, int padLen) {
        int branch = stateSeed + 1;
        stateIndex = branch % 128;
        char[] data = null;
        if (branch % 2 != 0) {
            // Deliberate null dereference on this path.
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable throwable) {
                throw throwable;
            }
            if (input != null) {
                data = input.toCharArray();
            }
        } else if (input != null) {
            data = input.toCharArray();
        }
        char[] table = charTable;
        char pad = padChar;
        // result has exactly padLen characters; for odd padLen the last one is decoded alone by
        // subtracting key and the rest in pairs, so padLen 5 handles index 4 alone and then pairs
        // 0-1 and 2-3.
        char[] result = new char[padLen];

        if (padLen % 2 != 0) {
            padLen--;
            result[padLen] = (char) (data[padLen] - key);
        }
        // When padLen starts at 1, only the single trailing character is produced and the pair
        // loop is skipped.
        if (padLen > 1) {
            stateIndex = (stateSeed + 61) % 128;

            for (int i = 0; i < padLen; i += 2) {
                char first = data[i];
                char second = data[i + 1];

                // Two equal characters bypass the table and are each shifted back by key.
                if (first == second) {
                    result[i] = (char) (first - key);
                    result[i + 1] = (char) (second - key);
                } else {
                    int highFirst = CharCipher.rowOf(first, pad);
                    int lowFirst = CharCipher.columnOf(first, pad);
                    int highSecond = CharCipher.rowOf(second, pad);
                    int lowSecond = CharCipher.columnOf(second, pad);

                    // Three cases for differing characters: a shared rowOf value keeps the row and
                    // shifts both columnOf values, differing rows and columns swap the columnOf
                    // values, and a shared columnOf value shifts both rowOf values.
                    if (lowFirst != lowSecond) {
                        if (highFirst == highSecond) {
                            int swapLowFirst = CharCipher.shift(lowFirst, pad);
                            int swapLowSecond = CharCipher.shift(lowSecond, pad);
                            int combineFirst = CharCipher.cellIndex(highFirst, swapLowFirst, pad);
                            int combineSecond = CharCipher.cellIndex(highSecond, swapLowSecond, pad);
                            result[i] = table[combineFirst];
                            result[i + 1] = table[combineSecond];
                        } else {
                            int combineFirst = CharCipher.cellIndex(highFirst, lowSecond, pad);
                            int combineSecond = CharCipher.cellIndex(highSecond, lowFirst, pad);
                            result[i] = table[combineFirst];
                            result[i + 1] = table[combineSecond];
                        }
                    } else {
                        int swapFirst = CharCipher.shift(highFirst, pad);
                        int swapSecond = CharCipher.shift(highSecond, pad);
                        int mergedFirst = CharCipher.cellIndex(swapFirst, lowFirst, pad);
                        int mergedSecond = CharCipher.cellIndex(swapSecond, lowSecond, pad);
                        result[i] = table[mergedFirst];
                        result[i + 1] = table[mergedSecond];
                    }
                }
            }
        }
        return new String(result);
    }

    public static ResultFactory create(CrashModule module, Provider<SessionSource> sessionSourceProvider) {
        ResultFactory factory = new ResultFactory(module, sessionSourceProvider);
        stateSeed = (stateIndex + 17) % 128;
        return factory;
    }

    @Override
    public final AlarmScheduler get() {
        // The provider is called once per get, and the message string is decoded on each call
        // before checkNotNull runs.
        stateSeed = (stateIndex + 69) % 128;

        AlarmScheduler result = Preconditions.checkNotNull(
                this.moduleRef.provideAlarmScheduler(this.sessionSourceProvider.get()),
                decodeString((byte) 49, "", 56).intern()
        );

        int parity = stateIndex + 37;
        stateSeed = parity % 128;
        if (parity % 2 == 0) {
            // Deliberate null dereference on this path.
            try {
                ((ResultFactory) null).superHashCode();
                return result;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }

        return result;
    }

    /**
     * Calls Object's hashCode directly, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
