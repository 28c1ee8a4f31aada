package decode.cipher.pairs;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class CharPairCipher {
    private CharPairCipher() {
    }

    public static void decodePair(char[] a, int b, int c, int d, int e) {
        throw new UnsupportedOperationException();
    }
}
