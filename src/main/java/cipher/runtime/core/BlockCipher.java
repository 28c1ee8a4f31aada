package cipher.runtime.core;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class BlockCipher {
    private BlockCipher() {
    }

    public static void transform(char[] a, int[] b, boolean c) {
        throw new UnsupportedOperationException();
    }
}
