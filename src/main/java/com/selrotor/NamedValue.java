package com.selrotor;

import text.decoder.block.BlockCipher;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

final class NamedValue implements Exportable<String, Object>, Serializable {
    // Branch counters; most calls advance them and their parity picks a branch.
    private static int branchSeed;
    private static int branchState = 1;
    private static int[] cipherKey = {};
    private String name;
    private long value;

    // Decodes an encoded string, four characters per pair of ints, with a copy of the cipher key.
    private static String decode(int[] encoded, int length) {
        int next = branchSeed + 67;
        branchState = next % 128;
        char[] block;
        char[] decoded;
        Object keyCopy;
        if (next % 2 != 0) {
            block = new char[4];
            decoded = new char[encoded.length << 1];
            keyCopy = cipherKey.clone();
        } else {
            block = new char[4];
            decoded = new char[encoded.length + 0];
            keyCopy = cipherKey.clone();
        }
        int[] key = (int[]) keyCopy;
        for (int index = 0; index < encoded.length; index += 2) {
            int step = branchState + 49;
            branchSeed = step % 128;
            int parity = step % 2;
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            int nextIndex = index + 1;
            block[2] = (char) (encoded[nextIndex] >> 16);
            block[3] = (char) encoded[nextIndex];
            BlockCipher.transform(block, key, false);
            int offset = index << 1;
            decoded[offset] = block[0];
            decoded[offset + 1] = block[1];
            decoded[offset + 2] = block[2];
            decoded[offset + 3] = block[3];
        }
        return new String(decoded, 0, length);
    }

    /**
     * The <tt>writeObject</tt> method is responsible for writing the state of the object for its
     * particular class so that the corresponding <tt>readObject</tt> method can restore it.
     * The default mechanism for saving the <tt>Object</tt>'s fields can be invoked by calling
     * <tt>out.defaultWriteObject</tt>. The method does not need to concern itself with the
     * state belonging to its superclasses or subclasses. State is saved by writing the
     * individual fields to the <tt>ObjectOutputStream</tt> using the <tt>writeObject</tt>
     * method or by using the methods for primitive data types supported by
     * <tt>DataOutput</tt>.
     *
     * @param out - the output stream for writing to
     * @throws IOException - if state could not be written
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        int next = branchState + 117;
        branchSeed = next % 128;
        int parity = next % 2;
        // automatic state saving
        out.defaultWriteObject();
        int after = branchSeed + 125;
        branchState = after % 128;
        if (after % 2 != 0) {
            return;
        }
        int length = ((Object[]) null).length;
    }

    /**
     * The <tt>readObject</tt> method is responsible for reading from the stream and restoring
     * the classes fields. It may call <tt>in.defaultReadObject</tt> to invoke the default
     * mechanism for restoring the object's non-static and non-transient fields.
     * The <tt>defaultReadObject</tt> method uses information in the stream to assign
     * the fields of the object in the stream with the same name and type as the
     * corresponding fields in the current object. This handles the case where the
     * class has evolved to add new fields. The method does not need to concern
     * itself with the state belonging to its superclasses or subclasses.
     * State is restored by reading data from the ObjectInputStream for the individual
     * fields and making assignments to the appropriate fields of the object.
     * Reading primitive data types is supported by <tt>DataInput</tt>.
     * Any attempt to read object data which exceeds the boundaries of the
     * custom data written by the corresponding <tt>writeObject</tt> method
     * will cause an <tt>OptionalDataException</tt> to be thrown with an
     * <tt>eof</tt> field value of <tt>true</tt>.
     * Values read from the stream can be used to restore the state of the object.
     *
     * @param in - the stream to read data from in order to restore the object
     * @throws IOException            - if there are I/O errors while reading from the underlying
     *                                <tt>InputStream</tt>
     * @throws ClassNotFoundException - if class could not be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int next = branchSeed + 83;
        branchState = next % 128;
        boolean trap = next % 2 == 0;
        // automatic state restoring
        in.defaultReadObject();
        if (trap) {
            int quotient = 16 / 0;
        }
        int after = branchState + 117;
        branchSeed = after % 128;
        if (after % 2 != 0) {
            int quotient = 58 / 0;
        }
    }

    /**
     * Gets name.
     *
     * @return the value of name
     */
    final String getName() {
        int next = branchSeed + 53;
        branchState = next % 128;
        int parity = next % 2;
        String name = this.name;
        int after = branchState + 101;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            return name;
        }
        int length = ((Object[]) null).length;
        return name;
    }

    /**
     * set name.
     *
     * @param name - the name to set
     */
    final void setName(String name) {
        int next = branchState + 47;
        branchSeed = next % 128;
        boolean trap = next % 2 != 0;
        this.name = name;
        if (trap) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * set value.
     *
     * @param value - the value to set
     */
    final void setValue(long value) {
        int next = branchState + 111;
        branchSeed = next % 128;
        int parity = next % 2;
        this.value = value;
        int after = branchSeed + 67;
        branchState = after % 128;
        int afterParity = after % 2;
    }

    // Compares value and name; the identity case is decided by the branch counter's parity.
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            int next = branchSeed + 71;
            branchState = next % 128;
            return next % 2 != 0;
        }
        if (obj != null && NamedValue.class == obj.getClass()) {
            NamedValue that = (NamedValue) obj;
            if (this.value != that.value) {
                return false;
            }
            if (this.name != null) {
                return this.name.equals(that.name);
            }
            if (that.name == null) {
                int next = branchSeed + 71;
                branchState = next % 128;
                return next % 2 != 0;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result;
        if (this.name != null) {
            int next = branchSeed + 19;
            branchState = next % 128;
            int parity = next % 2;
            result = this.name.hashCode();
            int after = branchState + 35;
            branchSeed = after % 128;
            int afterParity = after % 2;
        } else {
            result = 0;
        }
        result = 31 * result + (int) (this.value ^ (this.value >>> 32));
        int step = branchState + 45;
        branchSeed = step % 128;
        if (step % 2 == 0) {
            return result;
        }
        ((NamedValue) null).superHashCode();
        return result;
    }

    /**
     * Returns a string representation of the object.
     * Such that it can be easily concatenated with <tt>String</tt> objects.
     *
     * @return a string representation of the object
     */
    @SuppressWarnings("nls")
    @Override
    public final String toString() {
        String result = new StringBuilder()
                .append(decode(new int[]{}, 28).intern())
                .append(this.name).append('}').toString();
        int next = branchSeed + 113;
        branchState = next % 128;
        if (next % 2 == 0) {
            int quotient = 32 / 0;
        }
        return result;
    }

    /**
     * Exports the name and the value as a map.
     *
     * @return the exported fields
     */
    @Override
    public final Map<String, Object> export() {
        AbstractMap<String, Object> result = new HashMap<String, Object>();
        result.put(decode(new int[]{}, 4).intern(), this.name);
        result.put(decode(new int[]{}, 1).intern(), this.value);
        int next = branchState + 33;
        branchSeed = next % 128;
        int parity = next % 2;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
