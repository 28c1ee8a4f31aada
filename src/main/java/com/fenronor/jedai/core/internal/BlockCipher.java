package com.fenronor.jedai.core.internal;

/**
 * Feistel block cipher with a Blowfish round structure, working on a 64-bit block held in four chars.
 */
public final class BlockCipher {

    static int round(int x) {
        final int[][] s = CipherTables.current.sBoxes;
        return (s[0][x >>> 24] + s[1][x >>> 16 & 0xff] ^ s[2][x >>> 8 & 0xff]) + s[3][x & 0xff];
    }

    /**
     * Encrypts (mode true) or decrypts (mode false) the block in place using the 18 subkeys.
     */
    public static int[] crypt(char[] v, int[] b, boolean mode) {
        int y = (v[0] << 16) + v[1];
        int z = (v[2] << 16) + v[3];
        if (!mode) {
            reverse(b);
        }
        for (int i = 0; i < 16; i++) {
            int t = y ^ b[i];
            y = z ^ round(t);
            z = t;
        }
        int right = y ^ b[16];
        int left = b[17] ^ z;
        int[] w = {left, right};
        v[0] = (char) (left >>> 16);
        v[1] = (char) left;
        v[2] = (char) (right >>> 16);
        v[3] = (char) right;
        if (!mode) {
            reverse(b);
        }
        return w;
    }

    static void reverse(int[] key) {
        for (int i = 0; i < key.length / 2; i++) {
            int k = key[i];
            key[i] = key[key.length - i - 1];
            key[key.length - i - 1] = k;
        }
    }

    /** Decrypts the two-char block in place with the four key chars. Signature only: no tables to decrypt with. */
    public static void decryptBlock(char[] block, char key1, char key2, char key3, char key4) {
        throw new UnsupportedOperationException();
    }
}
