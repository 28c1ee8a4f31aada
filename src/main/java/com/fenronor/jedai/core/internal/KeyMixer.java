package com.fenronor.jedai.core.internal;

/** Key schedule step of the SDK's string cipher. Signature only: the string tables are empty. */
final class KeyMixer {
    private KeyMixer() {
    }

    static void mix(char[] key, char[] state, int index) {
        throw new UnsupportedOperationException();
    }
}
