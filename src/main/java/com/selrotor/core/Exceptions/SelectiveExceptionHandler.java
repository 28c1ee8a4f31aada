/*
 * Installs itself as the JVM-wide default uncaught-exception handler when constructed, and keeps
 * whichever handler was installed before. When a thread dies with an uncaught throwable, it scans
 * that throwable's stack frames for any of the configured filter substrings. A hit sends the crash
 * to the Listener; a miss passes it to the earlier handler, so other crash handling still runs.
 * The static initializer fills the character table that the private decoding routine copies slices
 * from, and two static counters are rewritten as the methods run.
 */
package com.selrotor.core.Exceptions;

import com.selrotor.core.log.Logger;

import java.util.Iterator;
import java.util.Set;

public class SelectiveExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Source characters for decodeString; each call copies the slice given by offset and length,
     * so both must lie inside this table.
     */
    private static char[] stringTable;
    /**
     * Substrings tested against each stack frame's text; if this is null, every crash bypasses the
     * listener.
     */
    private Set<String> filterNames;
    /**
     * Default handler found at construction time, which may be null; crashes that are not matched
     * are forwarded to it.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private Listener listener;

    /**
     * Static counters shared by every instance; each update reduces them modulo 128, so they stay
     * within 0..127.
     */
    private static int cycleIndex = 1;
    private static int cycleCount;
    static {
        initStringTable();
        new Logger();
        cycleIndex = (cycleCount + 71) % 128;
    }


    /**
     * Receives only crashes whose stack matched a filter entry, and runs on the thread that is
     * terminating.
     */
    public interface Listener {
        void traceUncaughtException(Thread thread, Throwable ex);
    }

    /**
     * Registration happens inside the constructor, so creating an instance changes process-wide
     * state at once; a second instance would capture the first as its previous handler and chain
     * to it.
     */
    public SelectiveExceptionHandler(Listener l, Set<String> filter) {
        this.filterNames = filter;
        this.listener = l;
        // Read before the set call on purpose; swapping the two lines would make this handler its
        // own predecessor and recurse without end.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // Decodes a slice of the string table: params holds offset, length, shift and rotation.
    private static String decodeString(boolean forward, int[] params, String flags) {


        try {

            byte[] bArr;
            // Each flag byte marks one position: a byte of 1 sets the low bit of the doubled
            // character at that index.
            if (flags != null) {
                bArr = flags.getBytes("ISO-8859-1");
            } else {

                bArr = null;
            }
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];

            char[] charArray = new char[length];
            System.arraycopy(stringTable, offset, charArray, 0, length);
            if (bArr != null) {
                int step = cycleCount + 71;

                cycleIndex = step % 128;
                char[] cArr = new char[length];
                // c carries the previous output character, so every output depends on the one
                // before it.
                char c = (char) (step % 2 == 0 ? 1 : 0);
                for (int index = step % 2 == 0 ? 1 : 0; index < length; index++) {
                    cycleIndex = (cycleCount + 37) % 128;
                    if ((bArr[index] == 1 ? 'X' : 5) != 'X') {
                        // Worked case: source char 0x30 with c = 0x10 gives 0x60 - 0x10 = 0x50,
                        // and a flag of 1 would give 0x51.
                        cArr[index] = (char) ((charArray[index] << 1) - c);
                    } else {
                        cycleIndex = (cycleCount + 3) % 128;
                        cArr[index] = (char) ((charArray[index] << 1) + 1 - c);
                        cycleCount = (cycleIndex + 59) % 128;
                    }
                    c = cArr[index];
                    cycleIndex = (cycleCount + 63) % 128;
                }

                charArray = cArr;
            }
            // Rotates left by rotation places; for length 5 and rotation 2, abcde becomes cdeab.
            if (rotation > 0) {
                cycleCount = (cycleIndex + 103) % 128;
                char[] cArr2 = new char[length];
                System.arraycopy(charArray, 0, cArr2, 0, length);
                int split = length - rotation;
                System.arraycopy(cArr2, 0, charArray, split, rotation);
                System.arraycopy(cArr2, rotation, charArray, 0, split);
            }
            // When forward is false, the characters are reversed end to end.
            if (forward ^ true) {
                char[] cArr3 = new char[length];
                for (int index = 0; index < length; index++) {
                    cArr3[index] = charArray[(length - index) - 1];
                }
                charArray = cArr3;

            }
            // Every character is lowered by params[2], which is the same value as shift.
            if (shift > 0) {
                cycleCount = (cycleIndex + 59) % 128;
                for (int index = 0; index < length; index++) {
                    cycleCount = (cycleIndex + 103) % 128;
                    charArray[index] = (char) (charArray[index] - params[2]);
                }
            }
            return new String(charArray);
        } catch (Throwable e) {
            // Any failure, such as an out-of-range slice, leaves as the original throwable, with
            // no wrapping.
            throw rethrow(e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Without both a filter and a listener there is nothing to match against, so the crash
        // goes straight to the earlier handler when one exists.
        if (this.filterNames == null || this.listener == null) {
            if ((this.previousHandler != null ? 26 : 20) != 26) {

                decodeString(true, new int[0], (String) null).intern();
            } else {
                this.previousHandler.uncaughtException(thread, ex);
                cycleIndex = (cycleCount + 75) % 128;
            }
        } else {
            // Set at the first frame whose text contains any filter entry; both loops then stop,
            // and frames are checked from the top of the stack down.
            boolean matched = false;
            try {
                StackTraceElement[] stackTrace = ex.getStackTrace();
                int length = stackTrace.length;
                for (int index = 0; index < length; index++) {
                    // StackTraceElement.toString includes class, method, file and line, so an
                    // entry can match a package, a class or a method fragment.
                    String stackTraceElement = stackTrace[index].toString();
                    Iterator<String> it = this.filterNames.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        if (stackTraceElement != null && stackTraceElement.contains(next)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        break;
                    }
                }

            } catch (Throwable unused) {
                decodeString(false, new int[0], "").intern();
            }
            // A matched crash goes only to the listener; the earlier handler is not called for it.
            if ((matched ? '^' : 23) == '^') {
                cycleCount = (cycleIndex + 109) % 128;
                this.listener.traceUncaughtException(thread, ex);
            } else if ((this.previousHandler != null ? 'A' : 'Y') != 'Y') {
                this.previousHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * Runs from the static initializer, before any decodeString call can read the table.
     */
    static void initStringTable() {
        stringTable = new char[]{};
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
