/*
 * Holds the descriptive fields of one reported exception (a section number, class, method,
 * exception type, thread name and an optional extra text) and a signature string derived from
 * them. Each string field goes through the same one-character replacement before it is stored, and
 * null becomes an empty string. createSignature then formats the fields with one of two decoded
 * format strings, using the longer one only when extra is non-empty. The signature is computed in
 * the constructor and recomputed by setExtra, so it follows the current extra, and equals compares
 * headers by signature alone. Most methods also advance two shared static counters whose parity
 * picks between branches.
 */
package com.selrotor.core.Exceptions;

public class ExceptionHeader {
    /**
     * Mixed into each decoded character as i * xorKey, so the key changes with position; the cast
     * to char keeps only the low 16 bits of the result.
     */
    private static long xorKey = -1817803729168243649L;
    // Call counters; the parity of each update selects the branch that is taken.
    private static int rotationRemainder;
    /**
     * Starts at 1, since (1 | 0) is 1 and ~(0 & 1) is -1, with all bits set. Both counters are
     * only ever assigned a nonnegative sum modulo 128, so they stay between 0 and 127.
     */
    private static int cycleCounter = (1 | 0) & (~(0 & 1));
    /**
     * Source characters that decodeString reads by offset; each decoded string has its own run of
     * indices, such as offset 130 with length 14 for the five-field signature format.
     */
    private static char[] decodeTable = {};

    private final int section;
    private final String classDescription;
    private final String methodDescription;
    private final String exceptionType;
    private final String threadName;
    /**
     * Not final: setExtra replaces it whenever extra changes, and equals reads it through
     * getSignature.
     */
    private String signature;
    /**
     * Stays null after the five-argument constructor; setExtra turns null into an empty string,
     * which hasExtra still reports as absent.
     */
    private String extra;

    public ExceptionHeader(int section, String classDescription, String methodDescription, String exceptionType, String threadName) {
        this.section = section;
        // Each of the four strings gets the same single-character replacement, and null becomes an
        // empty string, so formatting and equality never see a null field here.
        this.classDescription = classDescription != null ? classDescription.replace(decodeString(0, 1, (char) 69).intern(), decodeString(1, 1, (char) 0).intern()) : "";
        this.methodDescription = methodDescription != null ? methodDescription.replace(decodeString(0, 1, (char) 69).intern(), decodeString(1, 1, (char) 0).intern()) : "";
        this.exceptionType = exceptionType != null ? exceptionType.replace(decodeString(0, 1, (char) 69).intern(), decodeString(1, 1, (char) 0).intern()) : "";
        this.threadName = threadName != null ? threadName.replace(decodeString(0, 1, (char) 69).intern(), decodeString(1, 1, (char) 0).intern()) : "";
        // Built with extra null, so the five-field format is used; the six-argument constructor
        // then recomputes it through setExtra.
        this.signature = createSignature(this.section, this.classDescription, this.methodDescription, this.exceptionType, this.threadName, null);
    }

    /**
     * Picks between two decoded format strings. The five-placeholder one is used when extra is
     * null or empty; the six-placeholder one, with extra last, is used when extra has at least one
     * character. Because it is static, it can build a signature for values that have no instance.
     */
    public static String createSignature(int section, String classDescription, String methodDescription, String exceptionType, String threadName, String extra) {
        String format;
        if (extra != null) {
            // Example: with cycleCounter at its initial 1, v2 is 76, so rotationRemainder becomes
            // 76 and the even parity sends control to the length check below.
            int v2 = cycleCounter + 75;
            rotationRemainder = v2 % 128;
            if ((v2 % 2) != 0) {
                int length = extra.length();
                int marker;
                try {
                    ((ExceptionHeader) null).superHashCode();
                    marker = length > 0 ? 6 : 30;
                } catch (Throwable th) {
                    throw th;
                }
                if (marker != 6) {
                    format = String.format(decodeString(130, 14, (char) 0).intern(), Integer.valueOf(section), classDescription, methodDescription, exceptionType, threadName);
                    int v4 = cycleCounter + 1;
                    rotationRemainder = v4 % 128;
                    int progress = v4 % 2;
                    return format;
                }
            } else if (extra.length() <= 0) {
                format = String.format(decodeString(130, 14, (char) 0).intern(), Integer.valueOf(section), classDescription, methodDescription, exceptionType, threadName);
                int v4 = cycleCounter + 1;
                rotationRemainder = v4 % 128;
                int progress = v4 % 2;
                return format;
            }
            // Reached only when extra is non-empty; section is boxed because String.format takes
            // objects.
            format = String.format(decodeString(113, 17, (char) 0).intern(), Integer.valueOf(section), classDescription, methodDescription, exceptionType, threadName, extra);
            int v5 = rotationRemainder + 107;
            cycleCounter = v5 % 128;
            int progress = v5 % 2;
        } else {
            format = String.format(decodeString(130, 14, (char) 0).intern(), Integer.valueOf(section), classDescription, methodDescription, exceptionType, threadName);
        }
        int v8 = cycleCounter + 1;
        rotationRemainder = v8 % 128;
        int progress = v8 % 2;
        return format;
    }

    // Decodes an obfuscated string from decodeTable.
    private static String decodeString(int offset, int length, char key) {
        char[] buffer = new char[length];
        int i = 0;
        // In the even-parity branch, character i is the table entry at offset + i, XORed with i *
        // xorKey and with key, then narrowed to char; i then advances by one until length
        // characters are filled.
        while (i < length) {
            int v1 = cycleCounter + 67;
            rotationRemainder = v1 % 128;
            if ((v1 % 2) == 0) {
                buffer[i] = (char) (decodeTable[offset + i] ^ (i * xorKey) ^ key);
                i++;
                continue;
            }
            buffer[i] = (char) ((decodeTable[offset << i] + i * xorKey) & key);
            i += 59;
        }
        String res = new String(buffer);
        int v2 = cycleCounter + 45;
        rotationRemainder = v2 % 128;
        int check = v2 % 2;
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        int v1 = cycleCounter + 17;
        rotationRemainder = v1 % 128;
        int v1rem = v1 % 2;

        // Anything that is not an ExceptionHeader, including null, is unequal, because instanceof
        // is false for null.
        if ((obj instanceof ExceptionHeader) == false) {
            return false;
        }
        // Equality rests on the signature only, so two headers whose fields format to the same
        // signature compare equal.
        boolean result = getSignature().equals(((ExceptionHeader) obj).getSignature());
        int v2 = rotationRemainder + 5;
        cycleCounter = v2 % 128;
        if ((v2 % 2) != 0) {
            return result;
        }
        try {
            ((ExceptionHeader) null).superHashCode();
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the stored value after replacement, which is never null.
     */
    public String getClassDescription() {
        int v1 = rotationRemainder + 5;
        cycleCounter = v1 % 128;
        int v1remain = v1 % 2;
        String value = classDescription;
        int v2 = cycleCounter + 117;
        rotationRemainder = v2 % 128;
        int v2remain = v2 % 2;
        return value;
    }

    public String getExceptionType() {
        int v1 = rotationRemainder + 71;
        cycleCounter = v1 % 128;
        int v1remain = v1 % 2;
        String value = exceptionType;
        int v2 = rotationRemainder + 17;
        cycleCounter = v2 % 128;
        if ((v2 % 2) == 0) {
            try {
                int targetVal = 11 / 0;
                return value;
            } catch (Throwable th) {
                throw th;
            }
        }
        return value;
    }

    /**
     * May return null when the header came from the five-argument constructor and setExtra was
     * never called.
     */
    public String getExtra() {
        int v1 = cycleCounter + 11;
        rotationRemainder = v1 % 128;
        int v1remain = v1 % 2;
        String value = extra;
        int v2 = rotationRemainder + 113;
        cycleCounter = v2 % 128;
        int v2remain = v2 % 2;
        return value;
    }

    public String getMethodDescription() {
        int v1 = rotationRemainder + 73;
        cycleCounter = v1 % 128;
        String value;
        if ((v1 % 2) == 0) {
            value = methodDescription;
            try {
                int result = 94 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            value = methodDescription;
        }
        int v2 = rotationRemainder + 59;
        cycleCounter = v2 % 128;
        int v2remain = v2 % 2;
        return value;
    }

    public int getSection() {
        int v1 = rotationRemainder + 31;
        cycleCounter = v1 % 128;
        int v1remain = v1 % 2;
        int result = section;
        int v2 = cycleCounter + 63;
        rotationRemainder = v2 % 128;
        if ((v2 % 2) == 0) {
            return result;
        }
        try {
            int targetVal = 68 / 0;
            return result;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Read on both sides of the comparison in equals.
     */
    public String getSignature() {
        int v1 = rotationRemainder + 121;
        cycleCounter = v1 % 128;
        String result;
        if ((v1 % 2) == 0) {
            result = signature;
            try {
                int v2b = 18 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            result = signature;
        }
        return result;
    }

    public String getThreadName() {
        int v1 = rotationRemainder + 33;
        cycleCounter = v1 % 128;
        int v1re = v1 % 2;
        String toReturn = threadName;
        int v2 = cycleCounter + 121;
        rotationRemainder = v2 % 128;
        int v2r = v2 % 2;
        return toReturn;
    }

    /**
     * True only when extra is set and has at least one character; both null and empty give false.
     */
    public boolean hasExtra() {
        if (extra != null) {
            int v1 = cycleCounter + 95;
            rotationRemainder = v1 % 128;
            if ((v1 % 2) != 0) {
                boolean empty = extra.isEmpty();
                int flag;
                try {
                    int length = ((Object[]) null).length;
                    flag = !empty ? 0 : 1;
                } catch (Throwable th) {
                    throw th;
                }
                if (flag == 1) {
                    return false;
                }
            } else if (extra.isEmpty()) {
                return false;
            }
            int v2 = cycleCounter + 63;
            rotationRemainder = v2 % 128;
            if ((v2 % 2) != 0) {
                try {
                    int length = ((Object[]) null).length;
                    return true;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Turns null into an empty string, stores the result and recomputes signature from the current
     * fields, so extra and signature change together.
     */
    public void setExtra(String str) {
        int v1 = cycleCounter + 51;
        rotationRemainder = v1 % 128;
        int v1r = v1 % 2;
        String value;
        if (str == null) {
            value = "";
        } else {
            int v2 = rotationRemainder + 21;
            cycleCounter = v2 % 128;
            if ((v2 % 2) != 0) {
                value = str.replace(decodeString(0, 1, (char) 69).intern(), decodeString(1, 1, (char) 0).intern());
            } else {
                value = str.replace(decodeString(1, 0, (char) 69).intern(), decodeString(0, 1, (char) 0).intern());
            }
        }
        extra = value;
        // Must follow the assignment to extra so both fields describe the same value; an empty
        // value selects the five-field format.
        signature = createSignature(section, classDescription, methodDescription, exceptionType, threadName, value);
        int v3 = rotationRemainder + 47;
        cycleCounter = v3 % 128;
        int v3r = v3 % 2;
    }

    @Override
    public String toString() {
        // Interleaves decoded label fragments with the field values, and each string field is
        // followed by a single quote.
        StringBuilder builder = new StringBuilder().append(decodeString(2, 25, (char) 57271).intern()).append(this.section).append(decodeString(27, 21,
                (char) 62818).intern()).append(
                this.classDescription).append('\'').append(decodeString(48, 22, (char) 52402).intern()).append(this.methodDescription).append('\'')
                .append(decodeString(70, 18,
                        (char) 0).intern()).append(this.exceptionType).append('\'').append(decodeString(88, 15,
                (char) 0).intern()).append(
                this.threadName).append('\'').append(decodeString(103, 10, (char) 0).intern());
        String extraText;
        // A missing extra prints as empty text rather than as null.
        if (extra == null) {
            int v0 = cycleCounter + 15;
            rotationRemainder = v0 % 128;
            int v0r = v0 % 2;
            extraText = "";
        } else {
            extraText = extra;
            int v0 = rotationRemainder + 11;
            cycleCounter = v0 % 128;
            int v0r = v0 % 2;
        }
        return builder.append(extraText).append('\'').append('}').toString();
    }

    public ExceptionHeader(int section, String classDescription, String methodDescription, String exceptionType, String threadName, String extra) {
        // Runs the five-argument constructor first so the other fields are set before setExtra
        // builds the signature from them.
        this(section, classDescription, methodDescription, exceptionType, threadName);
        setExtra(extra);
    }

    /**
     * Copies through the getters, so the copy gets the same section and extra; the string values
     * pass through the constructor's replacement a second time.
     */
    public ExceptionHeader(ExceptionHeader that) {
        this(that.getSection(), that.getClassDescription(), that.getMethodDescription(), that.getExceptionType(), that.getThreadName(), that
                .getExtra());
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
