/*
 * A list of PackageMetadata entries that hands almost every list operation to one private
 * ArrayList, and can also export itself as a map. export walks the entries in list order, collects
 * each entry's own export map into a new list, and stores that list under a single key built by
 * decodeString. Custom serialization writes and reads only the backing list. The methods that take
 * a plain Object cast it to PackageMetadata, so any other element type fails with
 * ClassCastException.
 */
package com.selrotor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

final class NodeList
        implements Exportable<String, Map<String, Object>>, ParamList, Serializable {

    /**
     * Holds the whole state of the list; it is replaced wholesale when the object is deserialized.
     */
    private ArrayList<PackageMetadata> items = new ArrayList<>();

    /**
     * Reads exactly one object, matching the single object written by writeObject; both methods
     * must keep the same order and count of stream reads and writes.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        items = (ArrayList<PackageMetadata>) in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(items);
    }

    @Override
    public final void add(int index, Object element) {
        // The cast runs before the list is touched, so a wrong element type throws
        // ClassCastException and leaves the list unchanged.
        PackageMetadata  _element = (PackageMetadata) element;
        items.add(index, _element);
    }

    @Override
    public final boolean addAll(int index, Collection<? extends PackageMetadata> c) {
        return items.addAll(index, c);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return items.contains(o);
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
        return items.containsAll(c);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NodeList && items.equals((NodeList) o);}

    @Override
    public final Object get(int index) {
        return items.get(index);
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * Typed append to the end of the list, returning the result of ArrayList.add.
     */
    public final boolean addNode(PackageMetadata node) {
        return items.add(node);
    }

    @Override
    public final int indexOf(Object o) {
        return items.indexOf(o);
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final Iterator<PackageMetadata> iterator() {
        return items.iterator();
    }

    @Override
    public final int lastIndexOf(Object o) {
        return items.lastIndexOf(o);
    }

    @Override
    public final ListIterator<PackageMetadata> listIterator() {
        return items.listIterator();
    }

    @Override
    public final boolean remove(Object o) {
        return items.remove(o);
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        return items.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        return items.retainAll(c);
    }

    @Override
    public final Object set(int index, Object element) {
        PackageMetadata  _element = (PackageMetadata) element;
        return items.set(index, _element);
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final List<PackageMetadata> subList(int fromIndex, int toIndex) {
        return items.subList(fromIndex, toIndex);
    }

    @Override
    public final Object[] toArray() {
        return items.toArray();
    }

    @Override
    public final Map<String, Map<String, Object>> export() {
        // Presized to the current size, so the loop below never makes the list grow.
        ArrayList<Map<String, Object>> exportList = new ArrayList<>(size());
        Iterator<PackageMetadata> iterator = iterator();
        while (iterator.hasNext()) {
            PackageMetadata next = iterator.next();
            // Each entry contributes its own export map, and the list keeps the same order as the
            // entries; an empty NodeList still produces the key, mapped to an empty list.
            exportList.add(next.export());
        }
        // The exported list is stored directly as the map value, so the map is raw.
        Map exportMap = new HashMap<>();
        // The key is rebuilt on every call and interned, so repeated exports use the same String
        // instance as the key.
        exportMap.put(decodeString(new int[]{0, 4, 126, 2}, true, null).intern(), exportList);

        return exportMap;
    }

    /**
     * Source characters for decodeString, which copies a slice before changing anything, so this
     * table itself is never modified.
     */
    private static char[] decodeTable = {(char)238, (char)223, (char)241, (char)238};

    // Decodes an obfuscated string constant from a slice of decodeTable.
    private static String decodeString(int[] codes, boolean direction, String raw) {
        // With raw null, as in export, the bit-mixing step below is skipped.
        byte[] rawBytes = raw == null ? null : raw.getBytes(Charset.forName("ISO-8859-1"));

        // codes holds offset, length, a value subtracted from every character, and a rotation
        // count; offset plus length must stay inside decodeTable or arraycopy throws
        // IndexOutOfBoundsException.
        int offset = codes[0];
        int length = codes[1];

        int encoding = codes[2];
        int compression = codes[3];
        char[] decodeTableCopy = new char[length];
        System.arraycopy(NodeList.decodeTable, offset, decodeTableCopy, 0,  length);
        if(rawBytes != null) {
            char previous = 0;
            for (int index = 0; index < length; index++) {
                if (rawBytes[index] == 1) {
                    // Each character is doubled, plus one if its raw byte is 1, minus the previous
                    // result; because it depends on the previous output the loop must run front to
                    // back, and raw needs at least length bytes.
                    decodeTableCopy[index] = (char) ((decodeTableCopy[index] << 1) + 1 - previous);
                } else {
                    decodeTableCopy[index] = (char) ((decodeTableCopy[index] << 1) - previous);
                }
                previous = decodeTableCopy[index];
            }
        }
        // Rotates left by compression places, which must not exceed length: with length 4 and
        // compression 2, abcd is copied to tmp, cd moves to positions 0 and 1 and ab to positions
        // 2 and 3, giving cdab.
        if (compression > 0) {
            char[] tmp = new char[length];
            System.arraycopy(decodeTableCopy, 0, tmp, 0, length);
            System.arraycopy(tmp, compression, decodeTableCopy, 0, length - compression);
            System.arraycopy(tmp, 0, decodeTableCopy, length - compression, compression);
        }
        // Reverses the slice after the rotation, so the two steps together give a fixed
        // reordering.
        if (direction) {
            char[] reversed = new char[decodeTableCopy.length];
            for (int index = 0; index < reversed.length; index++) {
                reversed[index] = decodeTableCopy[reversed.length - index - 1];
            }
            decodeTableCopy = reversed;
        }
        if (encoding > 0) {
            for (int index = 0; index < length; index++) {
                decodeTableCopy[index] = (char) (decodeTableCopy[index] - codes[2]);
            }
        }

        String ret = new String(decodeTableCopy);
        return ret;
    }

    @Override
    public final boolean addAll(Collection<? extends PackageMetadata> c) {
        return items.addAll(c);
    }

    @Override
    public final ListIterator<PackageMetadata> listIterator(int index) {
        return items.listIterator(index);
    }

    @Override
    public final Object remove(int index) {
        return items.remove(index);
    }

    @Override
    public final <T> T[] toArray(T[] a) {
        return items.toArray(a);
    }
}
