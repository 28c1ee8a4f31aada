/*
 * Reports a throwable to telemetry and then passes it on to CaughtExceptionManager.
 * handleCaughtException builds a type string from the throwable and its cause chain and finds the
 * calling class from the first stack frame past this class. It sends section, caller, type and any
 * extra text to TelemetryUtils.saveExceptionInfoEvent, and catches failures there so the handoff
 * still happens. The shorter entry points supply a null extra and, for handleException, section
 * -1. The handler entry points are static synchronized, so they run one at a time on the class
 * lock.
 */
package com.selrotor.core.Exceptions;

import com.selrotor.core.util.TelemetryUtils;

public class ExceptionManager {
    /**
     * Set to an empty array by initDecodeState; decodeText indexes it by input value plus or minus
     * offset.
     */
    private static char[] decodeTable;
    /**
     * Checked first in decodeText; when set, the bytes of suffix are what gets decoded.
     */
    private static boolean byteDecodeEnabled;
    /**
     * Subtracted from every character looked up in the table; initDecodeState sets it to 32.
     */
    private static int decodeOffset;
    /**
     * Consulted only when byteDecodeEnabled is false; it selects decoding from the characters of
     * text.
     */
    private static boolean charDecodeEnabled;
    // Call counters; the parity of each update selects the branch that is taken.
    private static int cycleCounter = (1 | 0) & (~(0 & 1));
    private static int rotationRemainder;

    static {
        // Runs when the class is initialized, before any static method, so the decode flags and
        // table are set before decodeText is first used.
        initDecodeState();
        int v = cycleCounter + 97;
        rotationRemainder = v % 128;
        if ((v % 2) != 0) {
            try {
                ((ExceptionManager) null).superHashCode();
            } catch (Throwable th2) {
                throw th2;
            }
        }
    }

    /**
     * Starts from the throwable's simple class name and walks getCause until it reaches null. For
     * each cause, it formats the cause's simple name together with the text built so far. A null
     * throwable gives null.
     */
    public static String buildExceptionType(Throwable throwable) {
        String str;
        if (throwable != null) {
            int v = cycleCounter + 31;
            rotationRemainder = v % 128;
            Throwable cause;
            if ((v % 2) != 0) {
                str = throwable.getClass().getSimpleName();
                cause = throwable.getCause();
                try {
                    int trap = 84 / 0;
                } catch (Throwable xs) {
                    throw xs;
                }
            } else {
                str = throwable.getClass().getSimpleName();
                cause = throwable.getCause();
            }
            // Example: for an IOException whose cause is an EOFException, the loop runs once and
            // calls format with the decoded format, "EOFException" and "IOException", in that
            // order.
            for (; cause != null; cause = cause.getCause()) {
                str = String.format(decodeText(null, null, 127, "").intern(),
                        cause.getClass().getSimpleName(), str);
            }
        } else {
            str = null;
        }
        decodeText(null, null, 127, "").intern();
        decodeText(null, null, 127, "").intern();
        if (str != null) {
            int w2 = cycleCounter + 31;
            rotationRemainder = w2 % 128;
            if ((w2 % 2) != 0) {
                try {
                    int trap = 81 / 0;
                } catch (Throwable xs) {
                    throw xs;
                }
            }
        }
        return str;
    }

    /**
     * Delegates with a null extra, so telemetry receives the three-argument event.
     */
    public static synchronized void handleCaughtException(Throwable throwable, int section) {
        int s = rotationRemainder + 65;
        cycleCounter = s % 128;
        if ((s % 2) != 0) {
            handleCaughtException(throwable, section, null);
        } else {
            handleCaughtException(throwable, section, null);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Uses section -1 for exceptions reported without a section.
     */
    public static synchronized void handleException(Throwable throwable) {
        int m = rotationRemainder + 89;
        cycleCounter = m % 128;
        if ((m % 2) != 0) {
            handleCaughtException(throwable, -1);
        } else {
            handleCaughtException(throwable, -1);
            try {
                ((ExceptionManager) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        int n = rotationRemainder + 59;
        cycleCounter = n % 128;
        int r = n % 2;
    }

    // Decodes an obfuscated string from decodeTable.
    private static String decodeText(String text, int[] symbols, int offset, String suffix) {
        // Picks one of three inputs: the bytes of suffix when byteDecodeEnabled is set, otherwise
        // the characters of text when charDecodeEnabled is set, otherwise the symbols array. Each
        // input is read from its last element to its first, so output character i comes from input
        // element length - 1 - i.
        try {
            byte[] comArray1 = null;
            int v1 = cycleCounter + 93;
            rotationRemainder = v1 % 128;
            if ((v1 % 2) == 0) {
                if (suffix != null) {
                    comArray1 = suffix.getBytes("");
                }
            } else {
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
                if (suffix != null) {
                    comArray1 = suffix.getBytes("");
                }
            }
            char[] comArray2 = text != null ? text.toCharArray() : null;
            int index = 0;
            if (byteDecodeEnabled) {
                int v3 = cycleCounter + 19;
                rotationRemainder = v3 % 128;
                int v3r = v3 % 2;
                int arrLength = comArray1.length;
                char[] cArr1 = new char[arrLength];
                while (index < arrLength) {
                    // In byte mode offset is added to form the table index, while the char and
                    // symbol modes subtract it; every mode then subtracts decodeOffset.
                    cArr1[index] = (char) (decodeTable[comArray1[arrLength - 1 - index] + offset] - decodeOffset);
                    index++;
                }
                return new String(cArr1);
            }
            if (charDecodeEnabled) {
                int arrLength = comArray2.length;
                char[] cArr2 = new char[arrLength];
                while (index < arrLength) {
                    int v4 = rotationRemainder + 85;
                    cycleCounter = v4 % 128;
                    int v4r = v4 % 2;
                    cArr2[index] = (char) (decodeTable[comArray2[arrLength - 1 - index] - offset] - decodeOffset);
                    index++;
                }
                return new String(cArr2);
            }
            int arrLength = symbols.length;
            char[] ddd = new char[arrLength];
            while (index < arrLength) {
                ddd[index] = (char) (decodeTable[symbols[arrLength - 1 - index] - offset] - decodeOffset);
                index++;
            }
            return new String(ddd);
        } catch (Throwable throwable2) {
            // Rethrows whatever was caught, checked exceptions included, without wrapping it.
            throw sneakyThrow(throwable2);
        }
    }

    /**
     * Walks the current stack from the top. It skips frames until one whose class name contains
     * ExceptionManager, then skips the run of such frames that follows, which also matches
     * CaughtExceptionManager. The next frame gives the answer.
     */
    private static synchronized String findCallerClassName() {
        int v = rotationRemainder + 33;
        cycleCounter = v % 128;
        int vr = v % 2;
        String name = decodeText(null, null, 127, "").intern();
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            boolean passedSelf = false;
            for (int i = 0; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                if (element.getClassName().contains(ExceptionManager.class.getSimpleName())) {
                    int v4 = cycleCounter + 51;
                    rotationRemainder = v4 % 128;
                    int v4r = v4 % 2;
                    int v6 = cycleCounter + 41;
                    rotationRemainder = v6 % 128;
                    int v6r = v6 % 2;
                    passedSelf = true;
                } else if (passedSelf) {
                    name = element.getClassName();
                    // Splits the fully qualified class name on a decoded separator and keeps the
                    // last piece; if no such frame exists or anything throws, the decoded default
                    // name is returned instead.
                    String[] arr1 = name.split(decodeText(null, null, 127, "").intern());
                    return arr1[arr1.length - 1];
                }
            }
            return name;
        } catch (Throwable th) {
            decodeText(null, null, 127, "").intern();
            th.getMessage();
            return name;
        }
    }

    /**
     * Telemetry runs inside the try, so a failure there, including one from buildExceptionType or
     * findCallerClassName, is caught and dropped; the handoff to CaughtExceptionManager below
     * still runs afterwards.
     */
    public static synchronized void handleCaughtException(Throwable throwable, int section, String extra) {
        int dd = rotationRemainder + 63;
        cycleCounter = dd % 128;
        int z = dd % 2;
        try {
            String exceptionType;
            if (z != 0) {
                exceptionType = buildExceptionType(throwable);
                // Whether extra is null decides which saveExceptionInfoEvent overload is called.
                if (extra == null) {
                    TelemetryUtils.saveExceptionInfoEvent(section, findCallerClassName(), exceptionType);
                } else {
                    TelemetryUtils.saveExceptionInfoEvent(section, findCallerClassName(), exceptionType, extra);
                }
            } else {
                exceptionType = buildExceptionType(throwable);
                int length = ((Object[]) null).length;
                if (extra == null) {
                    TelemetryUtils.saveExceptionInfoEvent(section, findCallerClassName(), exceptionType);
                } else {
                    TelemetryUtils.saveExceptionInfoEvent(section, findCallerClassName(), exceptionType, extra);
                }
            }
        } catch (Throwable th2) {
            decodeText(null, null, 127, "").intern();
            th2.getMessage();
        }
        CaughtExceptionManager.handleException(throwable);
        decodeText(null, null, 127, "").intern();
        throwable.getMessage();
        int v3 = cycleCounter + 17;
        rotationRemainder = v3 % 128;
        int v3r = v3 % 2;
    }

    /**
     * Enables both decode flags, so decodeText takes its byte path whenever it runs.
     */
    static void initDecodeState() {
        charDecodeEnabled = true;
        byteDecodeEnabled = true;
        decodeTable = new char[] {};
        decodeOffset = 32;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
