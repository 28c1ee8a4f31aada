package decoder.strings.cipher;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class CharPairCipher {
    private CharPairCipher() {
    }

    public static void decode(char[] a, int b, int c, int d, int e) {
        throw new UnsupportedOperationException();
    }
}
