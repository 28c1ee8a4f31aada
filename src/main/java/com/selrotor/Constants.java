package com.selrotor;

final class Constants {
    private static int seed = 1;
    private static long key;
    private static int cursor;
    private static char[] table;
    static String label;

    static {
        initKeys();
        label = decode(0, 2, '\0').intern();
        int step = cursor + 103;
        seed = step % 128;
    }

    private static String decode(int offset, int length, char mask) {
        int step = cursor + 95;
        seed = step % 128;
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (table[offset + i] ^ i * key ^ mask);
            step = seed + 17;
            cursor = step % 128;
        }
        return new String(out);
    }

    static void initKeys() {
        key = -3642047251948396907L;
        table = new char[]{'D', '\u9ed6'};
    }
}
