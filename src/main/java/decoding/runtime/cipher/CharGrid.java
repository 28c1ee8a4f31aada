/*
 * Holds four static int functions that cannot be instantiated; each one throws
 * UnsupportedOperationException, so any call fails at runtime.
 */
package decoding.runtime.cipher;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class CharGrid {
    /**
     * The private constructor keeps the class static-only.
     */
    private CharGrid() {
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

    public static int cellAt(int a, int b, int c) {
        throw new UnsupportedOperationException();
    }
}
