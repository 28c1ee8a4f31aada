/*
 * Holds an immutable pair of strings with value-based equality and a hash built from both fields.
 * toString joins key and value with a separator that decodeChars builds at call time from the
 * static tables set in the static block.
 */
package com.selrotor;

import java.util.Arrays;
import java.util.Objects;

final class KeyValuePair {

    final String key;
    final String value;

    KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
    
    static private byte[] byteTable;
    static private short[] shortTable;
    static private int offset;
    static private int shift;
    static private int charBase;

    // Each char is the previous one plus a masked delta read backwards from the table.
    private static String decodeChars(final int base, final int numCorrection
            , final short shift, final int offset, byte maskShift) {
        StringBuilder builder = new StringBuilder();
        // A sum of -1 means the length is stored in the table entry at the offset, and the deltas
        // then start one slot later.
        int count = numCorrection + KeyValuePair.shift;
        boolean lengthFromTable = count == -1;
        if (lengthFromTable) {
            if (byteTable != null) {
                count = (byte) (KeyValuePair.byteTable[KeyValuePair.offset + offset] + KeyValuePair.shift);
            } else {
                count = (short) (KeyValuePair.shortTable[KeyValuePair.offset + offset] + KeyValuePair.shift);
            }
        }
        if (count > 0) {
            // Deltas are read from the highest index down, so the table stores them in reverse
            // order.
            int index2 = offset + count - 2 + KeyValuePair.offset + (lengthFromTable ? 1 : 0);
            char item = (char) (base + charBase);
            builder.append(item);
            for (int i = 1; i < count; i ++) {
                short j;
                if (byteTable != null) {
                    j = (byte) (KeyValuePair.byteTable[index2--] + shift);
                } else {
                    j = (short) (KeyValuePair.shortTable[index2--] + shift);
                }
                // Each delta is XOR-ed with maskShift and added to the previous char; char
                // arithmetic wraps at 16 bits.
                item += (char) (j ^ maskShift);
                builder.append(item);
            }
        }
        return builder.toString();
    }

    @Override
    public final boolean equals(final Object other) {
        boolean condition;
        if (this == other) {
            condition = true;
        } else if (other != null && KeyValuePair.class == other.getClass()) {
            KeyValuePair kv = (KeyValuePair) other;
            condition = Objects.equals(key, kv.key) && Objects.equals(value, kv.value);
        } else {
            condition = false;
        }
        return condition;
    }

    @Override
    public final int hashCode() {
        final Object[] fields = new Object[] {
                key,
                value
        };
        // Arrays.hashCode counts null elements as 0, which keeps it consistent with the
        // null-tolerant equals.
        int hashCode = Arrays.hashCode(fields);
        return hashCode;
    }
    
    @Override
    public final String toString() {
        // The separator between key and value is produced by decodeChars from the static tables.
        return key + decodeChars(1345397106, -8, (short) 0, -855690253, (byte) 0).intern() + value;
    }
    
    static {
        byteTable = new byte[] { -6 };
        offset = 855690253;
        shift = 7;
        charBase = -1345397045;
    }
}
