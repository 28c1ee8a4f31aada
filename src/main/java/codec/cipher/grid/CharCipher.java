package codec.cipher.grid;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class CharCipher {
    private CharCipher() {
    }

    public static int rowOf(int a, int b) {
        throw new UnsupportedOperationException();
    }

    public static int columnOf(int a, int b) {
        throw new UnsupportedOperationException();
    }

    public static int shift(int a, int b) {
        throw new UnsupportedOperationException();
    }

    public static int cellIndex(int a, int b, int c) {
        throw new UnsupportedOperationException();
    }
}
