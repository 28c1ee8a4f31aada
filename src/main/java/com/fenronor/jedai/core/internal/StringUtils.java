/*
 * Helpers for joining string arrays and for formatting a pair of strings. concat and flatten copy
 * groups into one new array, in order. formatPair fills a pattern from decodeChunks with four
 * arguments. decodeChunks splits ints into 16-bit chars and passes them through BlockCipher.crypt
 * with a copy of keyTable.
 */
package com.fenronor.jedai.core.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class StringUtils {

    private static int[] keyTable = {};
    private static int callCount = 1;
    private static int callIndex = 0;

    /**
     * Reads exactly groups 0 and 1, so callers must pass at least two groups, and any further
     * groups are not copied.
     */
    public static String[] concat(String[]... partGroups) {
        List<String> list = new ArrayList<>();
        int i = 0;
        int limit = 2;
        boolean hasMore = i < limit;
        while (hasMore) {
            int next = callCount + 79;
            callIndex = next % 128;
            String[] group = partGroups[i];
            list.addAll(Arrays.asList(group));
            hasMore = ++i < limit;
        }
        // Passing a correctly sized array makes toArray fill and return that array.
        String[] result = list.toArray(new String[list.size()]);
        int after = callIndex + 103;
        callCount = after % 128;
        boolean isEven = after % 2 == 0;
        if (!isEven) {
            return result;
        }
        int len = 58 / 0;
        return result;
    }

    /**
     * Copies every row in order. An empty outer array gives an empty result.
     */
    public static String[] flatten(String[][] partGroups) {
        List<String> list = new ArrayList<>();
        int i = 0;
        int total = partGroups.length;
        boolean hasMore = i < total;
        while (hasMore) {
            int next = callIndex + 121;
            callCount = next % 128;
            String[] part = partGroups[i];
            list.addAll(Arrays.asList(part));
            hasMore = ++i < total;
        }
        String[] result = list.toArray(new String[list.size()]);
        int after = callIndex + 23;
        callCount = after % 128;
        return result;
    }

    public static String formatPair(String first, String second) {
        int next = callIndex + 41;
        callCount = next % 128;
        // Locale.ENGLISH keeps formatting the same on every device locale. The second slot gets
        // second with every match of a decoded regex removed, so second must be non-null.
        String formatted = String.format(
                Locale.ENGLISH,
                (decodeChunks(new int[]{}, 48).intern()),
                first,
                second.replaceAll(decodeChunks(new int[]{}, 1).intern(), ""),
                first,
                second
        );
        int after = callIndex + 109;
        callCount = after % 128;
        boolean parity = after % 2 == 0;
        if (!parity) {
            return formatted;
        }
        int len = 19 / 0;
        return formatted;
    }

    /**
     * Each int packs two chars, high 16 bits first. For example, 0x00120034 gives 0x0012 then
     * 0x0034. chunk length must be even, because each pass reads i and i+1.
     */
    private static String decodeChunks(int[] chunk, int length) {
        int start = callIndex + 49;
        callCount = start % 128;
        boolean halfLength = start % 2 == 0;
        char[] buffer = halfLength ? new char[4] : new char[4];
        // The array size depends on the parity of callIndex+49. In the doubled case there is room
        // for the 2n chars the loop writes for n ints.
        char[] output = halfLength ? new char[chunk.length - 1] : new char[chunk.length << 1];
        // Cloning gives crypt its own key array, so keyTable is not modified by decryption.
        int[] keys = keyTable.clone();
        int i = 0;
        boolean more = i < chunk.length;
        while (more) {
            int next = callCount + 75;
            callIndex = next % 128;
            buffer[0] = (char) (chunk[i] >> 16);
            buffer[1] = (char) chunk[i];
            buffer[2] = (char) (chunk[i + 1] >> 16);
            buffer[3] = (char) chunk[i + 1];
            BlockCipher.crypt(buffer, keys, false);
            // i steps by 2, so i<<1 steps by 4, and each pass fills four consecutive output chars.
            output[i << 1] = buffer[0];
            output[(i << 1) + 1] = buffer[1];
            output[(i << 1) + 2] = buffer[2];
            output[(i << 1) + 3] = buffer[3];
            i += 2;
            int after = callCount + 45;
            callIndex = after % 128;
            more = i < chunk.length;
        }
        // length must not exceed output's size, or the String constructor throws.
        String result = new String(output, 0, length);
        int tail = callCount + 37;
        callIndex = tail % 128;
        boolean isOdd = tail % 2 != 0;
        if (isOdd) {
            ((StringUtils) null).hashCode();
        }
        return result;
    }
}
