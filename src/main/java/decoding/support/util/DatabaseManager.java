package decoding.support.util;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class DatabaseManager {
    private DatabaseManager() {
    }

    public static char[] decodeChars(long a, char[] b) {
        throw new UnsupportedOperationException();
    }
}
