package decoder.strings.cipher;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class DatabaseManager {
    private DatabaseManager() {
    }

    public static char[] decode(long a, char[] b) {
        throw new UnsupportedOperationException();
    }
}
