/*
 * A Condition that accepts an object equal to a stored string. test casts its argument to String,
 * so a non-String argument throws ClassCastException. toString joins a label from decodeText with
 * the stored value.
 */
package com.selrotor;

import java.nio.charset.Charset;

final class StringMatcher implements Condition {

    StringMatcher(String value) {
        this.value = value;
    }

    private String value;

    private static char[] cipherTable = new char[]{(char)163, (char)182, (char)159, (char)161, (char)178, (char)120};

    // Decodes an obfuscated string constant through cipherTable.
    private static String decodeText(String enciphedText, int[] codes, int codeIntegrator, String encoded) {
        // Java bytes are signed, so ISO-8859-1 characters above 0x7F become negative bytes; adding
        // codeIntegrator must bring each one inside cipherTable's six entries.
        byte[] encodedBytes = encoded != null ? encoded.getBytes(Charset.forName("ISO-8859-1")) : null;
        char[] enciphedTextChars = enciphedText != null ? enciphedText.toCharArray() : null;
        char[] table = StringMatcher.cipherTable;
        int decodeMod = StringMatcher.cipherMod;
        // Which branch runs depends on the static flags; as initialised, the first branch runs and
        // the codes and enciphedText arguments are ignored.
        if (StringMatcher.useAdditionalEncryption) {
            char[] decodedText = new char[encodedBytes.length];
            for (int i = 0; i < decodedText.length; i++) {
                // Input is read last to first, so output character i comes from input position
                // length minus one minus i.
                decodedText[i] = (char)(table[encodedBytes[decodedText.length - 1 - i] + codeIntegrator] - decodeMod);
            }
            return new String(decodedText);
        }
        if (!StringMatcher.useEncryption) {
            char[] decodedText = new char[codes.length];
            for (int i = 0; i < decodedText.length; i++) {
                decodedText[i] = (char)(table[codes[decodedText.length - 1 - i] - codeIntegrator] - decodeMod);
            }
            return new String(decodedText);
        }
        char[] decodedText = new char[enciphedTextChars.length];
        for (int i = 0; i < decodedText.length; i++) {
            decodedText[i] = (char)(table[enciphedTextChars[decodedText.length - 1 - i] - codeIntegrator] - decodeMod);
        }
        return new String(decodedText);
    }

    private static boolean useAdditionalEncryption = true;
    private static boolean useEncryption = true;
    private static int cipherMod = 62;

    @Override
    public final boolean test(Object obj) {
        return value.equals((String) obj);
    }


    @Override
    public final String toString() {
        // The label is rebuilt and interned on each call; a null value is appended by string
        // concatenation as the text null.
        return StringMatcher.decodeText(null, null, 127, "\u0086\u0085\u0084\u0083\u0082\u0081").intern() + value;
    }
}
