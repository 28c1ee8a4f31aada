/*
 * Wraps a raw Map as a ConfigNode, with typed getters that cast or convert the stored value, deep
 * map equality, and serialization of the map alone. The typed getters reject a null key with a
 * NullPointerException whose message is built by decodeString from a static character table. That
 * table is filled by initDecodeTable in the static initializer, so it is set before any
 * constructor or getter can run. The owner back reference is held weakly and is not serialized,
 * and relinkChildren repoints nested MapSettings values that already have an owner at their
 * containing instance.
 */
package com.selrotor;

import com.selrotor.core.log.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Naive satellites: each ConfigNode satellite will contain a back reference
 * to the primary object that claims ownership
 */
final class MapSettings implements ConfigNode, Serializable {

    /**
     * Multiplied by the character index and XORed into each decoded character; set only by
     * initDecodeTable.
     */
    private static long decodeKey;
    /**
     * Encoded source characters that decodeString reads as slices by offset and length.
     */
    private static char[] encodedChars;
    private Map values;
    /**
     * Held weakly so a child does not keep its owner reachable; stays null when no owner was given
     * and after deserialization.
     */
    private WeakReference<ConfigNode> owner;

    static {
        // Must run before any decodeString call, because decodeString reads both static fields.
        initDecodeTable();
        new Logger();
    }

    MapSettings(Map values, ConfigNode owner) {
        // A null map is rejected at construction, so every later method can call values without a
        // null check.
        if (values == null) throw new NullPointerException(decodeString(0, 27, '\ud839').intern());
        this.values = values;
        if (owner != null) {
            this.owner = new WeakReference<>(owner);
        }
    }

    /**
     * Restores only the map, so owner is left null; relinkChildren will not relink such a child,
     * because it only touches children whose owner is already set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        values = (Map) in.readObject();
    }

    /**
     * Writes only the map and skips defaultWriteObject, which keeps the owner reference out of the
     * stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(values);
    }

    private boolean deepEquals(Object a, Object b) {
        if (a instanceof Array && b instanceof Array) {
            Array aArr = (Array) a, bArr = (Array) b;
            if (aArr == null && bArr == null) {
                return true;
            } else if (aArr == null || bArr == null) return false;
            else {
                int length = Array.getLength(aArr);
                if (length != Array.getLength(bArr)) return false;
                else {
                    for (int c = 0; c < length; c++) {
                        Object aX = Array.get(aArr, c);
                        Object bX = Array.get(bArr, c);
                        if (aX == null || !deepEquals(aX, bX)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } else if (a instanceof Map && b instanceof Map) {
            return mapsEqual((Map) a, (Map) b);
        } else return a.equals(b);
    }

    /**
     * Compares two maps by size first, then key by key, comparing the values deeply.
     * Any ClassCastException or NullPointerException during the comparison counts as unequal.
     *
     * @param a map a
     * @param b map b
     * @return flag indicating whether the two maps considered equal
     */
    private boolean mapsEqual(Map a, Map b) {
        if (a == null && b == null) return true;
        else if (a != null && b == null) return false;
        else if (a == null) return false;
        else if (a.size() != b.size()) return false;
        // otherwise, ensure that they contain the same keys and values
        else {
            try {
                for (Object key : a.keySet()) {
                    Object valA = a.get(key);
                    Object valB = b.get(key);
                    // A key that is missing from b, or mapped to null there, makes the maps
                    // unequal even if a also holds null. For example, {x=1} and {y=1} have the
                    // same size, but b.get("x") is null, so the result is false.
                    if (valB == null || !deepEquals(valA, valB)) return false;
                }
            } catch (ClassCastException | NullPointerException e) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final SortedSet<String> sortedKeys() {
        // Copies the keys into a natural-order TreeSet, so the keys must be mutually comparable
        // and non-null, or the copy throws.
        return new TreeSet<>(values.keySet());
    }

    @Override
    public final Boolean getBoolean(String key) throws NullPointerException {
        // a String value must spell a boolean, anything else raises ClassCastException
        decodeString(105, 30, '\u1820').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else {
            Object val = values.get(key);
            if (val instanceof String) {
                String strVal = (String) val;
                // Any casing of "true" gives TRUE. A string that parses to false is accepted only
                // when it matches, ignoring case, the five-character string decoded from the
                // table; any other string throws ClassCastException.
                Boolean result = Boolean.valueOf(strVal);
                if (!result && !strVal.equalsIgnoreCase(decodeString(135, 5, '\ud4bd').intern())) {
                    throw new ClassCastException();
                } else {
                    return result;
                }
            } else return (Boolean) val;
        }
    }

    @Override
    public final List<String> getStringList(String key) throws NullPointerException {
        decodeString(249, 42, '\uc46b').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else return (List<String>) values.get(key);
    }

    @Override
    public final Integer getInt(String key) throws NullPointerException {
        decodeString(75, 30, '\0').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else {
            // A stored value that is not a Number throws ClassCastException here.
            Number n = (Number) values.get(key);
            if (n == null) return null;
            else if (!(n instanceof Integer)) {
                // Narrows by intValue, so Double 2.9 gives 2 and Long 5000000000 wraps to
                // 705032704.
                return n.intValue();
            } else return (Integer) n;
        }
    }

    @Override
    public final List<ConfigNode> getChildren(String key) throws NullPointerException {
        decodeString(200, 49, '\0').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else return (List<ConfigNode>) values.get(key);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        else if (!(other instanceof MapSettings)) return false;
        else {
            MapSettings o = (MapSettings) other;
            // Only the maps are compared; owners play no part in equality.
            return mapsEqual(this.values, o.values);
        }
    }

    @Override
    public final Set<String> keys() {
        // Returns the map's live key view, unlike sortedKeys, which returns a copy.
        return values.keySet();
    }

    @Override
    public final Long getLong(String key) throws NullPointerException {
        decodeString(140, 30, '\ub786').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else {
            Number n = (Number) values.get(key);
            if (n == null) return null;
            else if (!(n instanceof Long))
                return n.longValue(); // returns Number's Long representation
            else return (Long) n;
        }
    }

    @Override
    public final String getString(String key) throws NullPointerException {
        decodeString(45, 30, '\0').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else {
            // always return a String representation of values
            Object var = values.get(key);
            if (var == null) return null;
            else if (var instanceof String) return (String) var;
            else return String.valueOf(var);
        }
    }

    @Override
    public final int hashCode() {
        // Delegates to the map's hash; values is never null after construction, so the 0 branch
        // only matters if that changes.
        return (values != null) ? values.hashCode() : 0;
    }

    @Override
    public final Double getDouble(String key) throws NullPointerException {
        decodeString(170, 30, '\u1f91').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else {
            Number n = (Number) values.get(key);
            if (n == null) return null;
            else if (!(n instanceof Double))
                return n.doubleValue(); // returns Number's Double representation
            else return (Double) n;
        }
    }

    @Override
    public final ConfigNode getChild(String key) throws NullPointerException {
        decodeString(291, 48, '\0').intern();
        if (key == null) throw new NullPointerException(decodeString(27, 18, '\u39c3').intern());
        else return (ConfigNode) values.get(key);
    }

    @Override
    public final boolean hasKey(String key) {
        boolean result = false;
        // A key that is present but mapped to null counts as absent.
        if ((result = values.containsKey(key))) {
            result = values.get(key) != null;
        }
        return result;
    }

    @Override
    public final Map asMap() {
        // Returns the backing map itself, so changes through it show up in every getter.
        return values;
    }

    /**
     * Iterates over the values of the given map and points the owner of every
     * MapSettings value that already has an owner at the given map.
     *
     * @param map MapSettings to iterate
     */
    protected static void relinkChildren(MapSettings map) {
        Object obj;
        if (map == null) return;
        else {
            Iterator iter = map.values.values().iterator();
            while (iter.hasNext()) {
                obj = iter.next();
                if ((!(obj instanceof MapSettings))) continue;
                else {
                    MapSettings m = (MapSettings) obj;
                    // Children without an owner are skipped; only already-owned children are
                    // repointed at map.
                    if ((m.owner != null)) m.owner = new WeakReference<>(map);
                }
            }
        }
    }

    // decodes a slice of the encoded character table
    private static String decodeString(int offset, int length, char mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output character is the table character XOR (index times decodeKey) XOR mask,
            // cut to 16 bits. A zero mask leaves only the key term, and offset plus length must
            // stay within the table.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ mask);
        }
        return new String(chars);
    }

    static void initDecodeTable() {
        decodeKey = 3840610139582395708L;
        // Runs from the static initializer, and decodeString depends on both assignments here.
        encodedChars = new char[]{};
    }
}
