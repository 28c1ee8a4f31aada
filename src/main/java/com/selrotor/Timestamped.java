/*
 * Wraps a millisecond timestamp for export and display. toString prefixes a label built by
 * decodeText and closes the result with a brace. export returns null.
 */
package com.selrotor;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Timestamped implements Exportable<String, Object> {

    private long timeStamp = 0;

    /**
     * These two flags choose which of decodeText's three input paths is used.
     */
    private static boolean useBytePath = true;
    private static boolean useIndexPath = true;

    Timestamped(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    private static char[] charTable = {};
    private static int charOffset = 267;

    // Looks up each source value in reverse order in the char table.
    private static String decodeText(final String value, final int[] indices,
                                     final int offset, final String fallback) {
        // The branch taken needs its own input to be non-null: fallback for the byte path, indices
        // or value for the others.
        byte[] bytesISO = fallback != null ? fallback.getBytes(StandardCharsets.ISO_8859_1) : null;
        char[] chars = value != null ? value.toCharArray() : null;
        int len;
        char[] decoded;
        if (useBytePath) {
            len = bytesISO.length;
            decoded = new char[len];
            for (int i = 0; i < len; i ++) {
                // Input is read from its end, so the output is the reversed input looked up in
                // charTable, with each table char lowered by charOffset.
                decoded[i] = (char) (charTable[bytesISO[len - 1 - i] +
                        offset] - charOffset);
            }
        } else if (!useIndexPath) {
            len = indices.length;
            decoded = new char[len];
            for (int i = 0; i < len; i ++) {
                decoded[i] = (char) (charTable[indices[len - 1 - i] -
                        offset] - charOffset);
            }
        } else {
            len = chars.length;
            decoded = new char[len];
            for (int i = 0; i < len; i ++) {
                decoded[i] = (char) (charTable[chars[len - 1 - i] - offset]
                        - charOffset);
            }
        }
        return new String(decoded);
    }

    @Override
    public final Map<String, Object> export() {
        // Returns null instead of a map, so callers must handle a missing export.
        return null;
    }

    @Override
    public final String toString() {
        // The output is the label, then the raw millisecond value, then a closing brace.
        return decodeText(null, null, 127, "").intern() + timeStamp + '}';
    }

    final long getTimeStamp() {
        return timeStamp;
    }
}
