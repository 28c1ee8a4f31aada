package cipher.runtime.core;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class KeyedCharDecoder {
    private KeyedCharDecoder() {
    }

    public static char[] decode(long a, char[] b) {
        throw new UnsupportedOperationException();
    }
}
