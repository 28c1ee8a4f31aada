package com.fenronor.jedai.core.internal;

/** Index helpers of the SDK's digraph string cipher. Signatures only: the string tables are empty. */
final class CharCipher {
    private CharCipher() {
    }

    static int rowOf(int c, int size) {
        throw new UnsupportedOperationException();
    }

    static int columnOf(int c, int size) {
        throw new UnsupportedOperationException();
    }

    static int shift(int index, int size) {
        throw new UnsupportedOperationException();
    }

    static int cellIndex(int row, int column, int size) {
        throw new UnsupportedOperationException();
    }
}
