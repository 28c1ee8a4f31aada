package strings.cipher.block;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class CharBlockCipher {
    private CharBlockCipher() {
    }

    public static void process(int a, int b, boolean c) {
        throw new UnsupportedOperationException();
    }
}
