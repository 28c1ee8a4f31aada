/*
 * Keyed collection of exportable entries that exports itself as one map of two lists: the exported
 * maps of the RunningStats values and of the ExceptionReport values. Entries of any other type are
 * skipped. Values are visited in hash-map order, not insertion order, and the lists keep that
 * order. Decode produces the two list keys by decrypting the input a char pair at a time and
 * reading the text length from the first decrypted char.
 */
package com.selrotor;

import codec.strings.cipher.PairCipher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "SameParameterValue"})
final class GroupedEntryMap extends HashMap<String, Exportable<String, Object>>
        implements Exportable<String, Object>, Serializable {
    @Override
    public final Map<String, Object> export() {
        List<Map<String, Object>> statsList = new ArrayList<>();
        List<Map<String, Object>> exceptionList = new ArrayList<>();
        for (Exportable<String, Object> exportable : values()) {
            if (exportable instanceof RunningStats)
                statsList.add(exportable.export());
            else if (exportable instanceof ExceptionReport)
                exceptionList.add(exportable.export());
        }
        Map<String, Object> params = new HashMap<>();
        params.put(decode("").intern(), statsList);
        params.put(decode("").intern(), exceptionList);
        return params;
    }

    /** Decodes an obfuscated string constant two chars at a time; the first decoded char is the length. */
    @SuppressWarnings("SpellCheckingInspection")
    private static String decode(String string) {
        char[] array;
        if (string != null) {
            array = string.toCharArray();
        }
        else {
            array = null;
        }
        char[] data = new char[array.length];
        char[] chars = new char[2];
        // Input is read in pairs, so it must have an even length, or index + 1 runs past the end.
        for (int index = 0; index < array.length; index += 2) {
            chars[0] = array[index];
            chars[1] = array[index + 1];
            PairCipher.decrypt(chars, '\ucc66', '\uf4df', '\ub817', '\ubfa1');
            data[index] = chars[0];
            data[index + 1] = chars[1];
        }
        // The first decrypted char gives the text length, and the result is the chars after it, so
        // a leading value of 3 yields chars 1 to 3.
        int off = data[0];
        return new String(data, 1, off);
    }
}
