/*
 * Reporter for FlagSnapshot data that supplies a log code, a secret key and a storage file path,
 * each built at run time from strings produced by the private decodeString routine. getLogCode
 * parses one decoded string as an int, getSecretKey returns another, and getFilePath joins the
 * storage directory from ReporterUtils with three more.
 */
package com.selrotor;

import android.content.Context;

import decoder.algo.impl.KeySchedule;

final class DeviceInfoProvider extends BaseReporter<FlagSnapshot> {
    private final String cachedName = decodeString("", "", '\u9e38', "", 0).intern();


    @Override
    final int getLogCode()
    {
        // Integer.valueOf throws NumberFormatException unless the decoded text is a decimal int.
        int code = Integer.valueOf(decodeString("", "", '\u9e38', "", 0).intern()).intValue();
        return code;
    }

    /**
     * Works on copies of key and source, XORing seed into the first key char and adding offset to
     * the third source char; each data char is then XORed with key char (i + 3) % 4, after
     * KeySchedule.advance, so i = 0 uses keyCopy[3] and i = 1 uses keyCopy[0].
     */
    private static String decodeString(String source, String key, char seed, String data, int offset) {
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] sourceChars = source != null ? source.toCharArray() : null;
        char[] keyBuffer = key != null ? key.toCharArray() : null;
        char[] keyCopy = keyBuffer.clone();
        char[] sourceCopy = sourceChars.clone();
        keyCopy[0] ^= (char) seed;
        sourceCopy[2] += (char) offset;
        int length = dataChars.length;
        char[] resultChars = new char[length];

        for (int i = 0; i < length;) {
            KeySchedule.advance(keyCopy, sourceCopy, i);
            char mixed = dataChars[i];
            int keyIndex = (i + 3) % 4;
            // XOR with the long field widens the expression to long, and the char cast keeps only
            // its low 16 bits.
            mixed = (char) (mixed ^ keyCopy[keyIndex] ^ xorSeed ^ xorKey3 ^ xorChar);
            resultChars[i] = mixed;
            ++i;
        }

        return new String(resultChars);
    }

    // Fields for the static decoder above.
    private static long xorSeed;
    private static int xorKey3 = 1621591220;
    private static char xorChar;

    @Override
    protected final String getSecretKey() {
        String key = decodeString("", "", '\u2e33', "", 1157853625).intern();
        return key;
    }

    @Override
    protected final String getFilePath() {
        Context context = getContext();
        String dir = ReporterUtils.getStorageDir(context);
        // The pieces are appended with no separator inserted between them.
        String name = decodeString("", "", '\u65dd', "", 1784929284).intern();
        // Same arguments as cachedName and getLogCode, so it yields the same string.
        String id = decodeString("", "", '\u9e38', "", 0).intern();
        String ext = decodeString("", "", '\u3477', "", 0).intern();
        StringBuilder sb = new StringBuilder();
        sb.append(dir);
        sb.append(name);
        sb.append(id);
        sb.append(ext);
        return sb.toString();
    }
}
