/*
 * Converts arbitrary maps into Fuj trees. to walks the keys, and wrap converts each value
 * recursively: nested maps go back through to, and iterables become FujArr. Boxed primitives and
 * strings are kept as they are, while other objects are turned into text only when their class's
 * package name starts with a prefix that decode produces. A value that cannot be converted becomes
 * null instead of aborting the whole map.
 */
package com.selrotor.core.util;

import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.io.fuj.FujArr;
import com.selrotor.core.io.fuj.FujException;

import crypto.text.block.BlockCipher;

import java.util.Iterator;
import java.util.Map;

public class ReportHelper {
    // Counters that drive the opaque branches.
    private static int opaqueState;
    private static int opaqueSeed = 1;
    /**
     * decode clones this key for every call, so BlockCipher.process never changes the shared copy.
     */
    private static int[] cipherKey = {};

    // Decodes an obfuscated string; each pair of ints carries four chars.
    private static String decode(int[] data, int length) {
        // Each int holds two chars, high 16 bits first, and each pair of ints forms one four-char
        // block. data must therefore have an even length; four ints give eight chars, and a length
        // of 5 keeps the first five.
        char[] block = new char[4];
        char[] chars = new char[data.length << 1];
        int[] key = (int[]) cipherKey.clone();
        int index = 0;
        while (index < data.length) {
            int i2 = opaqueSeed + 39;
            opaqueState = i2 % 128;
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            int next = index + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            // Transforms the block in place with the cloned key; the results are written to chars
            // at twice the int index.
            BlockCipher.process(block, key, false);
            int out = index << 1;
            chars[out] = block[0];
            chars[out + 1] = block[1];
            chars[out + 2] = block[2];
            chars[out + 3] = block[3];
            index += 2;
            int i6 = opaqueSeed + 11;
            opaqueState = i6 % 128;
        }
        return new String(chars, 0, length);
    }

    public static Fuj to(Map map) throws FujException, OutOfMemoryError {
        // Keys are stored by their toString, so two keys with the same text keep only the value
        // put last.
        Fuj fuj = new Fuj();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            int i = opaqueSeed + 121;
            opaqueState = i % 128;
            Object next = it.next();
            // Each value is fetched with map.get on the iterated key and passed through wrap
            // before storing.
            fuj.put(next.toString(), wrap(map.get(next)));
        }
        int i2 = opaqueState + 9;
        opaqueSeed = i2 % 128;
        return fuj;
    }

    private static Object wrap(Object obj) {
        if (obj == null) {
            return null;
        }
        // Values that are already Fuj or FujArr are inserted unchanged, without copying.
        if (obj instanceof FujArr || obj instanceof Fuj) {
            return obj;
        }
        if (obj.equals(null)) {
            return obj;
        }
        // Elements are wrapped one by one; if any conversion throws, the whole iterable becomes
        // null.
        if (obj instanceof Iterable) {
            try {
                FujArr fujArr = new FujArr();
                Iterator it = ((Iterable) obj).iterator();
                while (it.hasNext()) {
                    int i = opaqueSeed + 55;
                    opaqueState = i % 128;
                    fujArr.put(wrap(it.next()));
                    if (i % 2 != 0) {
                        int length = ((Object[]) null).length;
                    }
                }
                return fujArr;
            } catch (Exception e) {
                return null;
            }
        }
        // Nested maps reuse to, so the recursion depth follows the nesting of the input; a
        // FujException yields null.
        if (obj instanceof Map) {
            int i = opaqueState + 99;
            opaqueSeed = i % 128;
            try {
                Fuj fuj = to((Map) obj);
                if (i % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return fuj;
            } catch (Exception e) {
                return null;
            }
        }
        // Boolean, Byte, Character, Double, Float, Integer, Long, Short and String values fall
        // through to be returned as they are.
        if (!(obj instanceof Boolean)) {
            int i = opaqueState + 107;
            opaqueSeed = i % 128;
            if (i % 2 == 0) {
                boolean isByte = obj instanceof Byte;
                ((ReportHelper) null).superHashCode();
                if (isByte) {
                    return obj;
                }
            } else if (obj instanceof Byte) {
                return obj;
            }
            if (!(obj instanceof Character) && !(obj instanceof Double)) {
                int i2 = opaqueState + 67;
                opaqueSeed = i2 % 128;
                if (i2 % 2 == 0) {
                    boolean isFloat = obj instanceof Float;
                    int zero = 54 / 0;
                    if (isFloat) {
                        return obj;
                    }
                } else if (obj instanceof Float) {
                    return obj;
                }
                int i3 = opaqueSeed + 61;
                opaqueState = i3 % 128;
                if (!(obj instanceof Integer) && !(obj instanceof Long)) {
                    int i5 = opaqueState + 43;
                    opaqueSeed = i5 % 128;
                    if (i5 % 2 == 0) {
                        boolean isShort = obj instanceof Short;
                        ((ReportHelper) null).superHashCode();
                        if (isShort) {
                            return obj;
                        }
                    } else if (obj instanceof Short) {
                        return obj;
                    }
                    if (!(obj instanceof String)) {
                        try {
                            // If getPackage returns null, the resulting exception is caught and
                            // the value becomes null.
                            if (!obj.getClass().getPackage().getName()
                                    .startsWith(decode(new int[]{-2022168683, -1418778217, -1210262102, 883735120},
                                    5).intern())) {
                                return null;
                            }
                            // Objects from packages matching the decoded prefix are stored as
                            // their toString text.
                            obj = obj.toString();
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
            }
        }
        return obj;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
