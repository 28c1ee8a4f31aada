/*
 * Static URL helpers. parseUri percent-decodes a string with a charset name produced by decode and
 * parses the result into a java.net.URI, returning null if either step throws. isSafeUrl accepts a
 * URL when it contains any one of four decoded substrings.
 */
package com.selrotor;

import decoder.strings.cipher.KeySchedule;

import java.net.URI;
import java.net.URLDecoder;

final class UriUtils {

    static URI parseUri(final String url) {

        URI formattedUri;
        try {
            // Any Exception here turns into null, such as a null url, a bad percent escape, an
            // unsupported charset name or a URISyntaxException. Callers must therefore check the
            // result for null.
            String formatted = (URLDecoder.decode(url, decode("", "", '\u9496', "", 1517044816).intern()));
            formattedUri = new URI(formatted);
        } catch (Exception e) {
            return null;
        }

        int guard = guardSeed + 21;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            int failure = 27 / 0;
        }
        return formattedUri;
    }

    private static int keyA;
    private static long keyB;
    private static char keyC = '\u6a20';
    // Counters driving the integrity traps of this class.
    private static int lastGuard;
    private static int guardSeed = 1;

    // Decodes an obfuscated string constant.
    private static String decode(String key, String seed, char mask, String data, int offset) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] keyChars = null;
        if (key != null) {
            lastGuard = (guardSeed + 105) % 128;
            keyChars = key.toCharArray();
        }
        char[] seedCopy = seedChars.clone();
        char[] keyCopy = keyChars.clone();
        seedCopy[0] = (char) (mask ^ seedCopy[0]);
        keyCopy[2] += (char) offset;
        char[] decoded = new char[dataChars.length];
        for (int index = 0; (index < decoded.length) ? true : false; ) {
            int guard = lastGuard + 3;
            guardSeed = guard % 128;
            if (guard % 2 == 0) {
                KeySchedule.step(seedCopy, keyCopy, index);
                decoded[index] = (char) ((dataChars[index] ^ seedCopy[index / 2 % 2]) / keyB / keyA * keyC);
                index += 102;
            } else {
                // KeySchedule.step mutates the seed and key copies once per character. The output
                // char is the input XORed with seedCopy[(index + 3) % 4] and the key fields; index
                // 2, for instance, reads seedCopy[1].
                KeySchedule.step(seedCopy, keyCopy, index);
                decoded[index] = (char) (dataChars[index] ^ seedCopy[(index + 3)
                    % 4] ^ keyB ^ keyA ^ keyC);
                ++index;
            }
            lastGuard = (guardSeed + 27) % 128;
        }
        return new String(decoded);
    }

    static boolean isSafeUrl(String url) {
        guardSeed = (lastGuard + 17) % 128;
        // Returns true as soon as the URL contains any of the four markers. The fourth marker is
        // tested only when none of the first three matched, so a URL holding only the second
        // returns true without that check. A null url throws NullPointerException from contains.
        if (!url.contains(decode("", "", '\ufb85', "", -712556909).intern())
                && !url.contains(decode("", "", '\ubd8a', "", -1674746344).intern())
                && !url.contains(decode("", "", '\udd54', "", -895557231).intern())) {
            lastGuard = (guardSeed + 25) % 128;
            if (!url.contains(decode("", "", '\u996c', "", 107596826).intern())) {
                guardSeed = (lastGuard + 65) % 128;
                return false;
            }
        }

        return true;
    }
}
