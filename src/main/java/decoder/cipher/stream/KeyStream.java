package decoder.cipher.stream;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class KeyStream {
    private KeyStream() {
    }

    public static void advance(char[] a, char[] b, int c) {
        throw new UnsupportedOperationException();
    }
}
