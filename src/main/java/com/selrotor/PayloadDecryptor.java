/*
 * Decrypts a byte array whose key and algorithm parameter bytes are appended after the ciphertext.
 * decryptPayload splits the array into those three parts, builds the Cipher and the parameter spec
 * by reflection from names returned by decodeString, and runs a decrypt. decodeString XORs entries
 * of the static character table with xorKey and a per-call key, so initTables must set both before
 * any decode; the static initializer does this first. Any Exception is reported to
 * ExceptionManager under SDKSection.DC and becomes a null result.
 */
package com.selrotor;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PayloadDecryptor {

    /**
     * Shared table that decodeString reads by offset and length; initTables assigns it together
     * with xorKey.
     */
    private static char[] encodedChars;
    private static long xorKey;
    /**
     * primaryCounter and secondaryCounter are updated from each other and taken mod 128 each time,
     * so after any update they lie in 0..127.
     */
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private final ILogger logger = new Logger(PayloadDecryptor.class.getSimpleName());

    static {
        // Must run before the decodeString call below, which reads encodedChars and xorKey.
        initTables();
        decodeString(161, 16, '\0').intern();
        int step = primaryCounter + 121;
        secondaryCounter = step % 128;
        if (step % 2 != 0) {
            int unused = 45 / 0;
        }
    }

    // Layout of encryptedPayload: [ciphertext][key (iterations bytes)][parameter bytes (authTagLength bytes)]
    static byte[] decryptPayload(byte[] encryptedPayload, int iterations, int authTagLength) {
        // The outer try only passes on throwables that are not Exceptions, rethrowing them
        // unwrapped through sneakyThrow.
        try {
            Class<?> byteArrayClass;
            String transformation;
            Exception failure;
            try {
                byteArrayClass = byte[].class;
                transformation = decodeString(0, 20, '\ub998').intern();
            } catch (Exception e) {
                failure = e;
                ExceptionManager.handleCaughtException(failure, SDKSection.DC.getValue());
                return null;
            }
            int step = secondaryCounter + 107;
            primaryCounter = step % 128;
            step = primaryCounter + 51;
            secondaryCounter = step % 128;

            Cipher cipher;
            try {
                cipher = (Cipher) Class.forName(decodeString(20, 19, '\u64e9').intern())
                        .getMethod(decodeString(39, 11, '\u1417').intern(), String.class)
                        .invoke(null, transformation);
            } catch (Throwable t) {
                // Reflective calls wrap the callee's exception, so the cause is rethrown to report
                // the real failure; an Error is not caught here and goes on to the outer handler.
                try {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                } catch (Exception e) {
                    failure = e;
                    ExceptionManager.handleCaughtException(failure, SDKSection.DC.getValue());
                    return null;
                }
            }

            byte[] iv;
            try {
                decodeString(50, 24, '\0').intern();
                // Example: a 100-byte payload with authTagLength 12 gives parameter bytes 88..99.
                iv = new byte[authTagLength];
                System.arraycopy(encryptedPayload, encryptedPayload.length - authTagLength, iv, 0, authTagLength);
                decodeString(74, 22, '\u09ad').intern();
            } catch (Exception e) {
                failure = e;
                ExceptionManager.handleCaughtException(failure, SDKSection.DC.getValue());
                return null;
            }
            step = secondaryCounter + 83;
            primaryCounter = step % 128;

            AlgorithmParameterSpec parameterSpec;
            try {
                parameterSpec = (AlgorithmParameterSpec) Class.forName(decodeString(96, 33, '\0').intern())
                        .getDeclaredConstructor(byteArrayClass)
                        .newInstance((Object) iv);
            } catch (Throwable t) {
                try {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                } catch (Exception e) {
                    failure = e;
                    ExceptionManager.handleCaughtException(failure, SDKSection.DC.getValue());
                    return null;
                }
            }

            try {
                decodeString(129, 5, '\0').intern();
                byte[] derivedKey = new byte[iterations];
                // Continuing the example with iterations 16: trailerLength is 28, so the key is
                // bytes 72..87 and the ciphertext is bytes 0..71. A payload shorter than
                // trailerLength makes an arraycopy throw, which is reported and gives null.
                int trailerLength = authTagLength + iterations;
                System.arraycopy(encryptedPayload, encryptedPayload.length - trailerLength, derivedKey, 0, iterations);
                decodeString(134, 11, '\u10a3').intern();
                SecretKeySpec keySpec = new SecretKeySpec(derivedKey, decodeString(145, 3, '\uc67c').intern());
                decodeString(148, 6, '\0').intern();
                byte[] encryptedData = new byte[encryptedPayload.length - trailerLength];
                System.arraycopy(encryptedPayload, 0, encryptedData, 0, encryptedPayload.length - trailerLength);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, keySpec, parameterSpec);
                try {
                    // Calls a byte[] method of the cipher, found by name, on the ciphertext; its
                    // return value is the plaintext.
                    return (byte[]) Class.forName(decodeString(20, 19, '\u64e9').intern())
                            .getMethod(decodeString(154, 7, '\u8208').intern(), byteArrayClass)
                            .invoke(cipher, (Object) encryptedData);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            } catch (Exception e) {
                // The exception is kept so that the shared report and null return below handle it.
                failure = e;
            }
            ExceptionManager.handleCaughtException(failure, SDKSection.DC.getValue());
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an obfuscated string from the shared character table.
    private static String decodeString(int offset, int length, char key) {
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int step = secondaryCounter + 51;
            primaryCounter = step % 128;
            // Each output character is the table entry XOR index*xorKey XOR key, cut to 16 bits.
            // At index 0 the middle term is zero, so the first character is just
            // encodedChars[offset] ^ key.
            chars[index] = (char) (encodedChars[offset + index] ^ index * xorKey ^ key);
            index++;
            step = primaryCounter + 51;
            secondaryCounter = step % 128;
        }
        return new String(chars);
    }

    static void initTables() {
        xorKey = 1009725742964059725L;
        encodedChars = new char[]{};
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
