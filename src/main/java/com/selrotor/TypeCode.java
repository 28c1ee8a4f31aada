/*
 * Defines three int type codes, 1 to 3, and exposes them through values. The static block sets the
 * decoder offset before anything else, because decode subtracts it from every char. values returns
 * a clone, so callers cannot change the shared array.
 */
package com.selrotor;

@SuppressWarnings("unused")
final class TypeCode {
    private static int keyOffset;

    public static final int
            TYPE_SINGLE,
            TYPE_DOUBLE,
            TYPE_TRIPLE;

    private static final int[] VALUES;

    static {
        // Must run before any decode call, or keyOffset is still 0 and every char comes out
        // shifted wrongly.
        initKey();
        // the decoded constant names are not used
        decode("", 250, false, 9, 4).intern();
        TYPE_SINGLE = 1;
        decode("", 247, false, 7, 7).intern();
        TYPE_DOUBLE = 2;
        decode("", 251, true, 8, 6).intern();
        TYPE_TRIPLE = 3;
        VALUES = new int[]{1, 2, 3};
    }

    /**
     * Protected and empty, since every member is static.
     */
    protected TypeCode() {
    }

    public static int[] values() {
        return VALUES.clone();
    }

    /** Decodes an obfuscated string constant: shift, rotate, then optionally reverse. */
    @SuppressWarnings("SpellCheckingInspection")
    private static String decode(String string, int shift, boolean reverse, int length, int rotation) {
        char[] array;
        if (string != null) {
            array = string.toCharArray();
        }
        else {
            array = null;
        }
        char[] data = new char[length];
        // Same scheme as RunningStats.decode, with keyOffset 149 in place of 122.
        for (int index = 0; index < length; index++) {
            data[index] = (char) (array[index] + shift);
            data[index] -= keyOffset;
        }
        if (rotation > 0) {
            char[] restore = new char[length];
            System.arraycopy(data, 0, restore, 0, length);
            // Rotates left by rotation; when rotation equals length, as in the call with 7 and 7,
            // the order is unchanged.
            System.arraycopy(restore, 0, data, length - rotation, rotation);
            System.arraycopy(restore, rotation, data, 0, length - rotation);
        }
        if (reverse) {
            char[] restore = new char[length];
            for (int index = 0; index < length; index++) {
                restore[index] = data[length - index - 1];
            }
            data = restore;
        }
        return new String(data);
    }

    static void initKey() {
        keyOffset = 149;
    }
}
