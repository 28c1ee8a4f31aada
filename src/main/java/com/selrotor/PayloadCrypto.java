package com.selrotor;

import com.selrotor.core.log.Logger;
import com.selrotor.core.security.SecureUtility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

final class PayloadCrypto
{
    // Control-flow counters; the parity of each update selects the path taken
    private static int counterA;
    private static int counterB = 1;

    static {
        PayloadCrypto.initCharTable();
        new Logger();
        int ret, tmpA;
        tmpA = counterA;
        tmpA += 113;
        counterB = tmpA % 128;
        ret = tmpA % 2;
    }

    private static byte[] encrypt(final byte[] parameterBytes, final SecretKey secretKey, final byte[] plaintext) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        try {
            int tmpA, ret, tmpB;
            tmpA = counterA;
            tmpA += 117;
            counterB = tmpA % 128;
            ret = tmpA % 2;
            tmpB = counterB;
            tmpB += 107;
            counterA = tmpB % 128;
            int unusedRet2 = tmpB % 2;
            final AlgorithmParameterSpec algorithmParameterSpec;
            try {
                algorithmParameterSpec = (AlgorithmParameterSpec)Class.forName(decryptString(true, new int[] { }, "").intern()).getDeclaredConstructor(byte[].class).newInstance(parameterBytes);
            } catch (Throwable e) {
                // Surface the exception wrapped by reflection
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final String data = decryptString(true, new int[] { }, null).intern();
            tmpA = counterA;
            tmpA += 29;
            counterB = tmpA % 128;
            ret = tmpA % 2;
            tmpA = counterA;
            tmpA += 41;
            counterB = tmpA % 128;
            ret = tmpA % 2;
            final Cipher instance;
            try {
                instance = ((Cipher) Class.forName(decryptString(true, new int[] { }, "").intern()).getMethod(decryptString(false, new int[] { }, "").intern(), String.class).invoke(null, data));
            } catch (Throwable e) {
                // Surface the exception wrapped by reflection
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            instance.init(Cipher.ENCRYPT_MODE, secretKey, algorithmParameterSpec);
            final byte[] output = new byte[instance.getOutputSize(plaintext.length)];
            instance.doFinal(output, instance.update(plaintext, 0, plaintext.length, output, 0));
            return output;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static byte[] encodePayload(final byte[] plaintext, final TimedPayload timedPayload) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        final SecretKey deriveKey = new KeyDeriver().deriveKey(timedPayload);
        final String md5 = SecureUtility.md5(String.valueOf(timedPayload.timestamp));
        decryptString(true, new int[] { }, "").intern();
        try {
            final int length = md5.length();
            final byte[] parameterBytes = new byte[length / 2];
            // Decode the hex digest into bytes
            for (int i = 0; i < length; i += 2) {
                int tmpA, ret, tmpB;
                tmpA = counterB;
                tmpA += 111;
                counterA = tmpA % 128;
                ret = tmpA % 2;
                parameterBytes[i / 2] = (byte)((Character.digit(md5.charAt(i), 16) << 4) + Character.digit(md5.charAt(i + 1), 16));
                tmpB = counterB;
                tmpB += 33;
                counterA = tmpB % 128;
                ret = tmpB % 2;
            }
            return PayloadCrypto.encrypt(parameterBytes, deriveKey, plaintext);
        }
        catch (NoSuchAlgorithmException ex) {}
        catch (NoSuchPaddingException ex2) {}
        catch (InvalidKeyException ex3) {}
        catch (InvalidAlgorithmParameterException ex4) {}
        return null;
    }

    static TimedPayload createPacket(final byte[] plaintext) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        final TimedPayload timedPayload = new TimedPayload();
        timedPayload.data = encodePayload(plaintext, timedPayload);
        int tmpB;
        tmpB = counterB;
        tmpB += 69;
        counterA = tmpB % 128;
        if (tmpB % 2 == 0) {
            return timedPayload;
        }
        int unused = 58 / 0;
        return timedPayload;
    }

    private static String decryptString(boolean mul, int[] keys, String enc) {
        int mul_flag = counterB + 55;
        counterA = mul_flag % 128;
        if (mul_flag % 2 != 0) {
            int unused = 46 / 0;
        }
        byte[] data;
        try {
            data = enc != null ? enc.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        int offset = keys[0];
        int count = keys[1];
        int delta = keys[2];
        int target = keys[3];

        char[] charOut = new char[count];
        System.arraycopy(charTable, offset, charOut, 0, count);

        if(data != null){
            char[] charOutXor = new char[count];
            char _lastChar = '\0';

            for(int i = 0; i < count; i++){
                if(data[i] == 1)
                    charOutXor[i] = (char)(charOut[i] * 2 + 1 - _lastChar);
                else
                    charOutXor[i] = (char)(charOut[i] * 2 - _lastChar);
                _lastChar = charOutXor[i];
            }
            charOut = charOutXor;
        }

        //Rotate buffer left by target
        //[1,2,3] [4,5,6] => [4,5,6] [1,2,3]
        if(target > 0) {
            char[] charOutTmp = new char[count];
            System.arraycopy(charOut, 0, charOutTmp, 0, count);
            System.arraycopy(charOutTmp, 0, charOut, count - target, target);
            System.arraycopy(charOutTmp, target, charOut, 0, count - target);
        }

        //Reverse Buffer
        if(mul) {
            char[] charOutTmp = new char[count];
            for (int i = 0; i < count; i++)
                charOutTmp[i] = charOut[count - i - 1];
            charOut = charOutTmp;
        }

        //Subtract delta from every char
        if(!(delta <= 0)){
            int i_inc_flag = counterA + 111;
            counterB = i_inc_flag % 128;
            for(int i = 0; i < count; i++) {
                int i_inc_flag2 = counterA + 33;
                counterB = i_inc_flag2 % 128;
                charOut[i] -= keys[2];
            }
        }

        String sMsg = new String(charOut);
        return sMsg;
    }

    private static char[] charTable;

    static void initCharTable() {
        charTable = new char[]{
        };
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
