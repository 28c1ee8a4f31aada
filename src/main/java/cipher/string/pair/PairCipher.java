package cipher.string.pair;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class PairCipher {
    private PairCipher() {
    }

    public static void decipher(char[] a, int b, int c, int d, int e) {
        throw new UnsupportedOperationException();
    }
}
