package com.fenronor.jedai.core.internal;

/** S-box tables of {@link BlockCipher}; empty like every other table of the SDK. */
final class CipherTables {
    static final CipherTables current = new CipherTables();
    final int[][] sBoxes = new int[][]{};
}
