package decoder.strings.cipher;

// Helper of the hidden-string decoders: signatures only, no decoding logic.
public final class KeySchedule {
    private KeySchedule() {
    }

    public static void step(char[] a, char[] b, int c) {
        throw new UnsupportedOperationException();
    }
}
