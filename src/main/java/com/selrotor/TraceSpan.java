package com.selrotor;

import com.selrotor.core.log.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TraceSpan implements Exportable<String, Object>, Serializable {
    private static char[] decodeTable;
    private static boolean decodeFromChars;
    private static int decodeOffset;
    private static boolean decodeFromBytes;
    // Branch counters; most calls advance them and their parity picks a branch.
    private static int branchState = 1;
    private static int branchSeed;
    long endTime;
    private List<TimeSpan> entries;
    long startTime;

    static {
        initDecoder();
        new Logger();
        int next = branchState + 43;
        branchSeed = next % 128;
        int parity = next % 2;
    }

    TraceSpan(long startTime) {
        this.startTime = startTime;
    }

    // Decodes a string in reverse through the lookup table, from the bytes, the codes or the chars.
    private static String decode(String chars, int[] codes, int shift, String bytesSource) {
        try {
            Object source = bytesSource;
            Object fallback = chars;
            int index = 0;
            if (bytesSource != null) {
                int next = branchSeed + 75;
                branchState = next % 128;
                if (next % 2 == 0) {
                    source = bytesSource.getBytes("");
                    int quotient = 19 / 0;
                } else {
                    source = bytesSource.getBytes("");
                }
            }
            byte[] bytes = (byte[]) source;
            char[] charArray = (char[]) (chars != null ? chars.toCharArray() : fallback);
            char[] table = TraceSpan.decodeTable;
            int offset = TraceSpan.decodeOffset;
            if (decodeFromBytes) {
                int next = branchSeed + 43;
                branchState = next % 128;
                int length;
                char[] decoded;
                if (next % 2 == 0) {
                    length = bytes.length;
                    decoded = new char[length];
                    index = 1;
                } else {
                    length = bytes.length;
                    decoded = new char[length];
                }
                for (; index < length; index++) {
                    int step = branchSeed + 109;
                    branchState = step % 128;
                    int parity = step % 2;
                    decoded[index] = (char) (table[bytes[length - 1 - index] + shift] - offset);
                }
                String result = new String(decoded);
                int after = branchSeed + 53;
                branchState = after % 128;
                int afterParity = after % 2;
                return result;
            }
            if (!decodeFromChars) {
                int length = codes.length;
                char[] decoded = new char[length];
                for (; index < length; index++) {
                    int step = branchSeed + 25;
                    branchState = step % 128;
                    int parity = step % 2;
                    decoded[index] = (char) (table[codes[length - 1 - index] - shift] - offset);
                }
                return new String(decoded);
            }
            int length = charArray.length;
            char[] decoded = new char[length];
            for (int position = 0; position < length; position++) {
                decoded[position] = (char) (table[charArray[length - 1 - position] - shift] - offset);
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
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
     * @throws java.io.IOException            - if there are I/O errors while reading from the underlying
     *                                <tt>InputStream</tt>
     * @throws ClassNotFoundException - if class could not be found
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int i = branchState + 11;
        branchSeed = i % 128;
        int parity = i % 2;
        // automatic state restoring
        in.defaultReadObject();
        int i2 = branchSeed + 111;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
            int quotient = 43 / 0;
        }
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
     * @throws java.io.IOException - if state could not be written
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        boolean z = false;
        int i = branchSeed + 19;
        branchState = i % 128;
        if (i % 2 == 0) {
            z = true;
        }
        // automatic state saving
        out.defaultWriteObject();
        if (z) {
            int length = ((Object[]) null).length;
        }
    }

    TraceSpan(String key, long startTime) {
        this.startTime = startTime;
        addEntry(key, startTime);
    }

    /**
     * Sets the end time once and closes the last entry with it.
     *
     * @param endTime the end time
     */
    final void finishAt(long endTime) {
        if (endTime < this.startTime) {
            decode(null, null, 127, "").intern();
        }
        if (this.endTime == 0L) {
            int i2 = branchState + 47;
            branchSeed = i2 % 128;
            int parity = i2 % 2;
            this.endTime = endTime;
        } else {
            decode(null, null, 127, "").intern();
        }
        List<TimeSpan> entries = this.entries;
        lastEntry:
        {
            if (entries != null) {
                int i3 = branchState + 1;
                branchSeed = i3 % 128;
                if (i3 % 2 != 0) {
                    int size = this.entries.size();
                    int quotient = 57 / 0;
                    if (size <= 0) {
                        break lastEntry;
                    }
                } else if (this.entries.size() <= 0) {
                    break lastEntry;
                }
                int i4 = branchState + 65;
                branchSeed = i4 % 128;
                TimeSpan timeSpan;
                if (i4 % 2 == 0) {
                    List<TimeSpan> list = this.entries;
                    timeSpan = list.get(list.size() - 1);
                    timeSpan.setEndTime(this.endTime);
                    if (this.endTime < this.startTime) {
                        decode(null, null, 127, "").intern();
                        String key = timeSpan.key;
                    }
                } else {
                    List<TimeSpan> list = this.entries;
                    timeSpan = list.get(list.size() >>> 0);
                    timeSpan.setEndTime(this.endTime);
                    if (this.endTime < this.startTime) {
                        decode(null, null, 127, "").intern();
                        String key = timeSpan.key;
                    }
                }
            }
        }
        if (this.endTime < this.startTime) {
            int i5 = branchState + 21;
            branchSeed = i5 % 128;
            (i5 % 2 != 0
                    ? decode(null, null, 50, "")
                    : decode(null, null, 127, "")).intern();
        }
        int i6 = branchState + 71;
        branchSeed = i6 % 128;
        int parity = i6 % 2;
    }

    /**
     * Adds an entry; an open last entry with the same key is kept, another open one is closed first.
     */
    final void addEntry(String key, long startTime) {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
        if (this.entries.size() > 0) {
            int i = branchState + 51;
            branchSeed = i % 128;
            int parity = i % 2;
            List<TimeSpan> list = this.entries;
            int size = list.size();
            boolean finished = true;
            TimeSpan timeSpan = list.get(size - 1);
            if (timeSpan.startTime != 0L) {
                int i2 = branchSeed + 87;
                branchState = i2 % 128;
                int parity2 = i2 % 2;
                if (timeSpan.endTime == 0L) {
                    finished = false;
                }
            } else {
                finished = false;
            }
            if (!finished) {
                int i3 = branchState + 91;
                branchSeed = i3 % 128;
                int parity3 = i3 % 2;
                if (key.equals(timeSpan.key)) {
                    return;
                }
                timeSpan.setEndTime(startTime);
            }
        }
        this.entries.add(new TimeSpan(key, startTime));
    }

    final String getLastName() {
        int i = branchSeed + 17;
        branchState = i % 128;
        lookup:
        {
            if (i % 2 != 0) {
                if (this.entries == null) {
                    break lookup;
                }
            } else {
                List<TimeSpan> list = this.entries;
                int length = ((Object[]) null).length;
                if (list == null) {
                    break lookup;
                }
            }
            if (this.entries.size() != 0) {
                List<TimeSpan> list = this.entries;
                return list.get(list.size() - 1).key;
            }
        }
        int i2 = branchState + 111;
        branchSeed = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
            return null;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                int i = branchState + 61;
                branchSeed = i % 128;
                int parity = i % 2;
                Class cls = obj.getClass();
                if (TraceSpan.class == cls) {
                    TraceSpan traceSpan = (TraceSpan) obj;
                    if (this.startTime == traceSpan.startTime) {
                        if (this.endTime != traceSpan.endTime) {
                            int i2 = branchSeed + 59;
                            branchState = i2 % 128;
                            int parity2 = i2 % 2;
                            return false;
                        }
                        if (this.entries != null) {
                            return this.entries.equals(traceSpan.entries);
                        }
                        if (traceSpan.entries == null) {
                            int i3 = branchSeed + 75;
                            branchState = i3 % 128;
                            int parity3 = i3 % 2;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = this.startTime;
        long j2 = this.endTime;
        int startTime = (((int) (j ^ (j >>> 32))) * 31 + ((int) (j2 ^ (j2 >>> 32)))) * 31;
        List<TimeSpan> list = this.entries;
        int i = 0;
        if (list != null) {
            int i2 = branchSeed + 53;
            branchState = i2 % 128;
            int parity = i2 % 2;
            i = this.entries.hashCode();
        } else {
            int i2 = branchState + 123;
            branchSeed = i2 % 128;
            int parity = i2 % 2;
        }
        return startTime + i;
    }

    @SuppressWarnings({"nls", "boxing", "unchecked", "rawtypes"})
    @Override
    public final Map<String, Object> export() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(decode(null, null, 127, "").intern(), this.startTime);
        hashMap.put(decode(null, null, 127, "").intern(), this.endTime);
        if (this.entries != null) {
            AbstractCollection arrayList = new ArrayList<>();
            Iterator<TimeSpan> iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                int i = branchState + 105;
                branchSeed = i % 128;
                if (i % 2 != 0) {
                    arrayList.add(iterator.next().export());
                    int length = ((Object[]) null).length;
                    continue;
                }
                arrayList.add(iterator.next().export());
            }
            hashMap.put(decode(null, null, 127, "").intern(), arrayList);
        }
        if (this.endTime < this.startTime) {
            int i = branchState + 125;
            branchSeed = i % 128;
            decode(null, null, i % 2 != 0 ? 38 : 127, "").intern();
        }
        return hashMap;
    }

    static void initDecoder() {
        decodeFromChars = true;
        decodeFromBytes = true;
        decodeTable = new char[]{};
        decodeOffset = 84;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
