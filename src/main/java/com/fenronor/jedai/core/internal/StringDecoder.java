/*
 * Decodes strings stored as pairs of chars: each pair is decrypted by BlockCipher under four fixed
 * static keys, and the first decrypted char gives the length of the text that follows.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StringDecoder {

    static {
        // The key fields below have no initializers; adding initializers would overwrite these
        // values, because static code runs in textual order.
        initKeys();
    }

    public static final JedAILogger LOG = JedAILogger.getLogger(StringDecoder.class);

    public String clientId = "";

    @Inject
    public StringDecoder() {
    }

    public static String decode(String encoded) {
        char[] encodedArray = encoded.toCharArray();
        char[] revertedArray = new char[encodedArray.length];

        char[] arrayPart = new char[2];

        // Input length must be even, or reading i + 1 overruns the array. Empty input fails at
        // revertedArray[0].
        for (int i = 0; i < encodedArray.length; i += 2) {
            arrayPart[0] = encodedArray[i];
            arrayPart[1] = encodedArray[i + 1];
            BlockCipher.decryptBlock(arrayPart, keyChar2, keyChar1, keyChar3, keyChar4);
            revertedArray[i] = arrayPart[0];
            revertedArray[i + 1] = arrayPart[1];
        }

        int key = revertedArray[0];
        return new String(revertedArray, 1, key);
    }

    static void initKeys() {
        keyChar3 = 14684;
        keyChar4 = 14586;
        keyChar2 = 8147;
        keyChar1 = 20347;
    }

    private static char keyChar3;
    private static char keyChar4;
    private static char keyChar2;
    private static char keyChar1;
}
