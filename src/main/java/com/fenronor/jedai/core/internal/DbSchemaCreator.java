/*
 * Creates database tables by running SQL statements held in an embedded character table.
 * createTables decodes one long string and a one-character separator through decodeString, splits
 * the long string on that separator and passes each piece to execSQL in array order. Both methods
 * read and advance the shared counters cycleState and cycleSeed modulo 128, and the parity of each
 * sum picks the branch taken. The static initializer must set encodedChars and decodeKey before
 * any decoding runs.
 */
package com.fenronor.jedai.core.internal;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.nio.ByteBuffer;

public final class DbSchemaCreator {
    private static int cycleState = 1;
    private static int cycleSeed;
    private static char[] encodedChars;
    private static long decodeKey;

    static {
        try {
            char[] cArr = new char[2209];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(cArr, 0, 2209);
            encodedChars = cArr;
            decodeKey = -3368763065916290360L;
        } catch (Throwable th) {
            // Rethrows any failure from filling the table unchanged; the throw statement satisfies
            // the compiler because sneakyThrow never returns normally.
            throw sneakyThrow(th);
        }
    }

    public static void createTables(SQLiteDatabase db) throws SQLException {
        int state = cycleState + 79;
        cycleSeed = state % 128;
        // For example, with cycleState at 1 the sum is 80, which is even, so branch 21 decodes
        // 2208 characters from offset 0, reads the separator at offset 2208 and starts at index 0.
        int branch = state % 2 != 0 ? 83 : 21;
        int index = 1;
        String[] statements;
        int length;
        if (branch != 83) {
            statements = decodeString(2208, 0, '\u83de').intern().split(decodeString(1, 2208, '\0').intern());
            length = statements.length;
            index = 0;
        } else {
            statements = decodeString(3508, 0, '\u83de').intern().split(decodeString(1, 22837, '\0').intern());
            length = statements.length;
        }
        // An SQLException from execSQL ends the loop, and statements already run stay applied.
        while ((index < length ? 48 : 22) == 48) {
            db.execSQL(statements[index]);
            index++;
            int next = cycleState + 17;
            cycleSeed = next % 128;
            int parity = next % 2;
        }
    }

    /** Decodes {@code count} characters of the embedded table, starting at {@code i}, using the key and {@code c}. */
    private static String decodeString(int count, int i, char c) {
        int state = cycleSeed + 67;
        cycleState = state % 128;
        char[] cArr;
        int i2;
        // The parity of the sum chooses whether decoding starts at output position 0 or 1.
        if ((state % 2 == 0 ? 98 : 24) != 98) {
            cArr = new char[count];
            i2 = 0;
        } else {
            cArr = new char[count];
            i2 = 1;
        }
        while ((i2 < count ? 23 : 0) == 23) {
            int next = cycleSeed + 69;
            cycleState = next % 128;
            if (next % 2 == 0) {
                cArr[i2] = (char) (int) (encodedChars[i << i2] & i2 * decodeKey | c);
                i2 += 82;
                continue;
            }
            // Each output character is the table character at offset i plus i2, XORed with i2
            // times the key and with c; the char cast keeps the low 16 bits.
            cArr[i2] = (char) (int) (encodedChars[i + i2] ^ i2 * decodeKey ^ c);
            i2++;
        }
        String result = new String(cArr);
        // Advances the shared counter so the next call's branch choice depends on this one.
        int after = cycleState + 3;
        cycleSeed = after % 128;
        int parity = after % 2;
        return result;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
