/*
 * Derives a 128-bit password-based key for a TimedPayload and writes onto that payload the inputs
 * needed to repeat it: the timestamp, a random template tag and the iteration count. deriveKey
 * builds the tag, and resolveTemplate expands it into the password from app and device values. The
 * MD5 of the timestamp becomes the salt. The measured derivation time then retunes the static
 * iteration count that every later call shares.
 */
package com.selrotor;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.security.SecureUtility;
import com.selrotor.core.util.Utility;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class KeyDeriver {

    private final ILogger logger = new Logger();
    /**
     * Time budget of 80 ms for one derivation, held in nanoseconds so it compares directly with
     * System.nanoTime differences.
     */
    private static final long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(80);
    /**
     * Iteration count for the next derivation; each call nudges it and clamps it to 100..500, so
     * its value depends on earlier timings.
     */
    private static int iterations = 253;

    // Letters append device/app values, digits replace the result with its hash.
    private static String resolveTemplate(String template) {
        String resolved = "";

        // Order matters: a digit hashes everything gathered so far, so "ab0c" yields sha1 of the a
        // and b parts followed by c's part.
        for (char index : template.toCharArray()) {
            if ((!Character.isDigit(index))) {
                ReportConfig config = ReportConfig.getInstance();
                String part;
                switch (index) {
                    case 'j': part = config.getAppKey(); break;
                    // cyclicSlice wraps, so a package name shorter than 20 chars repeats to fill
                    // 20, and a negative start counts back from the end.
                    case 'b': part = cyclicSlice(config.getAppPackageName(), 4, 20); break;
                    case 'h': part = cyclicSlice(config.getAppPackageName(), -2, 10); break;
                    case 'd': part = cyclicSlice(ReportConfig.getModel(), -6, 17); break;
                    case 'f': part = cyclicSlice(ReportConfig.getModel(), 3, 15); break;
                    // Install id segments are split on '-'; if the id has fewer segments than the
                    // index asks for, the index wraps.
                    case 'a': part = pickSegment(config.getInstallId(), 0); break;
                    case 'g': part = pickSegment(config.getInstallId(), 1); break;
                    case 'c': part = pickSegment(config.getInstallId(), 2); break;
                    case 'i': part = pickSegment(config.getInstallId(), 3); break;
                    case 'e': part = pickSegment(config.getInstallId(), 4); break;
                    default: throw new SecurityException(decodeString("").intern());
                }
                resolved = resolved + part;
            } else {
                // Only digits 0, 1 and 2 map to a hash, and deriveKey generates only these three.
                switch (Character.getNumericValue(index)) {
                    case 0: resolved = SecureUtility.sha1(resolved); break;
                    case 1: resolved = SecureUtility.md5(resolved); break;
                    case 2: resolved = SecureUtility.sha256(resolved); break;
                    default: throw new SecurityException(decodeString("").intern());
                }
            }
        }
        return resolved;
    }

    /**
     * Returns null if the algorithm is unavailable or the spec is rejected; otherwise returns the
     * key, with body.timestamp, body.tag and body.seqNo overwritten.
     */
    static SecretKey deriveKey(TimedPayload body) {
        byte capacity = 9;
        long timeStamp = System.currentTimeMillis();
        body.timestamp = timeStamp;
        StringBuilder template = new StringBuilder();
        Random mapper = new SecureRandom();

        for (byte index = 0; index < capacity; ++index) {
            // Each of the 9 positions is a coin flip between a digit 0-2 and a letter a-j, the
            // only characters resolveTemplate accepts.
            boolean isNumber = !mapper.nextBoolean();
            char letter = isNumber ? (char) (mapper.nextInt(3) + '0') : (char) (mapper.nextInt(10) + 'a');
            template.append(letter);
        }

        // The trailing '2' makes SHA-256 the last step, so the password is always a hash result
        // whatever the random part holds.
        template.append('2');
        body.tag = template.toString();
        SecretKey key;

        try {
            char[] password = resolveTemplate(body.tag).toCharArray();
            decodeString("").intern();
            decodeString("").intern();
            decodeString("").intern();
            String secondSalt =
                    SecureUtility.md5(String.valueOf(body.timestamp));
            decodeString("").intern();
            // Salt is the default-charset bytes of the MD5 of the decimal timestamp, so the same
            // payload timestamp reproduces the same salt.
            byte[] saltBytes = secondSalt.getBytes();

            SecretKeyFactory derive =
                    SecretKeyFactory.getInstance(decodeString("").intern());
            long start = System.nanoTime();

            // Recorded before deriving, so the payload carries the exact count used even though
            // iterations changes afterwards.
            body.seqNo = iterations;

            PBEKeySpec key1 = new PBEKeySpec(password, saltBytes, body.seqNo,
                    128);
            key = derive.generateSecret(key1);

            long dur = System.nanoTime() - start;

            // Tune the iteration count so derivation stays around the time budget.
            if (dur > timeoutNanos)  {
                iterations -= iterations / 9;
            } else {
                iterations += iterations / 9;
            }

            iterations = Math.max(iterations, 100);
            iterations = Math.min(iterations, 500);

        } catch (NoSuchAlgorithmException | InvalidKeySpecException ignore) {
            CaughtExceptionManager.handleException(ignore);
            return null;
        }
        return key;
    }

    private static String pickSegment(String id, int index) {
        // Example: for an id with 3 segments, index 4 wraps to 1.
        String[] parts = Utility.fastSplit(id, '-');
        int len = Math.max(1, parts.length);
        while (index < 0) index += len;
        while (index >= len) index -= len;
        return parts[index];
    }

    private static String cyclicSlice(String str, int startIndex,
                                      int length) {
        // Example: str "abcdef" with start -2 wraps to 4, and length 5 yields "efabc". str must be
        // non-empty for the wrapping and modulo to work.
        StringBuilder result = new StringBuilder();
        int strLength = str.length();
        int currentIndex = startIndex;
        while (currentIndex < 0) currentIndex += strLength;
        while (currentIndex >= strLength) currentIndex -= strLength;

        for (int i = 0; i < length; i++) {
            result.append(str.charAt(currentIndex));
            currentIndex = (currentIndex + 1) % strLength;
        }
        return result.toString();
    }

    private static long xorKey;

    // The first char is the per-string key for the rest.
    private static String decodeString(String encoded) {
        char key = encoded.charAt(0);
        char[] decoded = new char[encoded.length() - 1];
        for (int i = 1; i < encoded.length(); i ++) {
            // The char cast keeps only the low 16 bits of the mixed long value.
            decoded[i - 1] = (char) (encoded.charAt(i) ^ (key * i) ^ xorKey);
        }
        return new String(decoded);
    }

    static void initConstants() {
        xorKey = -470184868544939734L;
    }

    static {
        // Runs at class load, so xorKey is set before any string is decoded.
        initConstants();
    }
}
