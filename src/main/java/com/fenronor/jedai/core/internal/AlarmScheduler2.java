/*
 * Holds an injected Context and AlarmManager, plus a static routine that turns encoded text into
 * characters by table lookup. The static initializer calls initDecodeState before anything else,
 * and decodeString reads the table, shift and flags it sets, so that call must come first. Each
 * output character comes from an input element read back to front, looked up in decodeTable, minus
 * decodeShift.
 */
package com.fenronor.jedai.core.internal;

import android.app.AlarmManager;
import android.content.Context;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

public class AlarmScheduler2 {

    /**
     * Static, so every instance and the static methods log through one logger.
     */
    static final JedAILogger LOGGER = JedAILogger.getLogger(AlarmScheduler2.class);
    final Context context;
    final AlarmManager alarmManager;
    private static char[] decodeTable;
    private static int decodeShift;
    private static boolean useDecodeTable;
    private static boolean useReverseDecode;
    private static int decodeOffset;
    private static int decodeState = 1;

    @Inject
    public AlarmScheduler2(Context context, AlarmManager alarmManager) {
        this.context = context;
        this.alarmManager = alarmManager;
    }

    static {
        // Must run before the rest of the initializer and before any decodeString call, because
        // decodeString reads the table and flags this sets.
        initDecodeState();
        int state = decodeOffset + 23;
        decodeState = state % 128;
        if (state % 2 == 0) {
            int unused = 46 / 0;
        }
    }

    /**
     * Chooses its source by testing useDecodeTable first, then useReverseDecode, and otherwise
     * falls back to indices. In every branch output position i reads source element length-1-i, so
     * input {a,b,c} yields the chars for c, b, a.
     */
    static String decodeString(int offset, int[] indices, String input, String charset) {
        int offsetSave = decodeOffset + 35;
        decodeState = offsetSave % 128;
        byte[] inputBytes;
        try {
            // The charset argument carries the encoded text. ISO-8859-1 maps each char 0 to 255 to
            // exactly one byte, and charset must be non-null whenever useDecodeTable is set.
            inputBytes = charset != null ? charset.getBytes("ISO-8859-1") : null;
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is always available; rethrown unchecked just in case
            throw AlarmScheduler2.<RuntimeException>sneakyThrow(e);
        }
        char[] inputChars = null;
        if (input != null) {
            int next = decodeOffset + 65;
            decodeState = next % 128;
            // Only the useReverseDecode branch reads inputChars, so input may be null when that
            // flag is off.
            inputChars = input.toCharArray();
            if (next % 2 == 0) {
                int unused = 13 / 0;
            }
        }
        // Reads the statics into locals once, so the whole loop sees one table and one shift.
        char[] table = decodeTable;
        int shift = decodeShift;
        char[] result;
        if (useDecodeTable) {
            result = new char[inputBytes.length];
            for (int i = 0; i < inputBytes.length; i++) {
                // Java bytes are signed, so a byte above 127 becomes negative before offset is
                // added. For example, with offset 2 and shift 4, a last byte of 10 gives table[12]
                // minus 4.
                result[i] = (char) (table[inputBytes[inputBytes.length - 1 - i] + offset] - shift);
            }
            return new String(result);
        } else if (useReverseDecode) {
            result = new char[inputChars.length];
            for (int i = 0; i < inputChars.length; i++) {
                int before = decodeState + 59;
                decodeOffset = before % 128;
                // This branch subtracts offset from the char code, where the byte branch adds it.
                result[i] = (char) (table[inputChars[inputChars.length - 1 - i] - offset] - shift);
                int after = decodeState + 105;
                decodeOffset = after % 128;
            }
            return new String(result);
        } else {
            result = new char[indices.length];
            for (int i = 0; i < indices.length; i++) {
                char resultChar = (char) (table[indices[indices.length - 1 - i] - offset] - shift);
                result[i] = resultChar;
            }
            return new String(result);
        }
    }
    /**
     * Sets the shift to 4 and turns on both flags. Because useDecodeTable is tested first,
     * decodeString takes the byte branch.
     */
    static void initDecodeState(){decodeTable=new char[]{};decodeShift=4;useReverseDecode=true;useDecodeTable=true;}

    /**
     * Rethrows any Throwable without declaring it, since the cast to T is erased at runtime. The
     * RuntimeException return type lets callers write throw, so the compiler treats the path as
     * ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
