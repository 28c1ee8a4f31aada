/*
 * Holds one app process's identity (name, uid, pid, creation time and a sequence number) and
 * exposes it through accessors, an export map and Java serialization. Equality and hashing use
 * only uid and appName. Nearly every method also moves the static counters decodeSeed and
 * decodeCursor, each kept in 0..127. These counters are shared by all instances, so the order of
 * calls across instances decides which parity branch the next method takes, in decodeString and in
 * the serialization hooks.
 */
package com.selrotor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

final class AppIdentity implements Exportable<String, Object>, Serializable {

    private String appName;
    private int uid;
    private int pid;
    private long createdAt;
    /**
     * Not set by the constructor, so it starts at 0, and it is still included in export.
     */
    protected long sequence;

    /**
     * Values are stored as given, with no checks; equals and hashCode dereference appName, so a
     * null name makes them throw.
     */
    AppIdentity(String appName, int uid, int pid, long createdAt) {
        this.appName = appName;
        this.uid = uid;
        this.pid = pid;
        this.createdAt = createdAt;
    }

    // state of the string decoder
    private static int decodeSeed = 1;
    private static int decodeCursor = 0;
    private static char[] decodeTable = {};
    private static boolean useBytesFlag = true;
    private static boolean useCharsFlag = true;
    private static int decodeOffset = 70;
    /**
     * Chooses a source by flag: bytes when useBytesFlag is set, otherwise chars when useCharsFlag
     * is set, otherwise the int array. Each entry is looked up in decodeTable at an index shifted
     * by valueOffset, and decodeOffset is subtracted.
     */
    private static String decodeString(String originCharSource
            , int[] originIntSource, int valueOffset
            , String originByteSource) {

        Object charSource = originCharSource;
        Object byteSource = originByteSource;

        int step = decodeCursor + 99;
        decodeSeed = step % 128;
        // The parity of the step picks the branch; with decodeCursor 0 the step is 99, which is
        // odd, so the else branch runs.
        if (step % 2 == 0) {
            // throws NullPointerException on this branch
            ((Object) null).hashCode();

            if (originByteSource != null) {
                byteSource = originByteSource.getBytes(StandardCharsets.ISO_8859_1);
            }

        } else {
            if (originByteSource != null) {
                byteSource = originByteSource.getBytes(StandardCharsets.ISO_8859_1);
            }
        }

        // A null byte source leaves byteSource null, so the byte path fails with
        // NullPointerException when it reads the array length.
        byte[] srcByteArr = (byte[]) byteSource;
        char[] srcCharArr = originCharSource != null ? originCharSource.toCharArray()
                : (char[]) charSource;

        char[] defTable = decodeTable;
        int defOffset = decodeOffset;
        boolean bytesFlag = useBytesFlag;

        if (bytesFlag) {
            int length = srcByteArr.length;
            char[] result = new char[length];
            int i = 0;
            while (i < length) {
                int loopStep = decodeCursor + 109;
                decodeSeed = loopStep % 128;
                if (loopStep % 2 == 0) {
                    result[i] = (char) (defTable[srcByteArr[length * 0 - i] % valueOffset] * defOffset);
                    i += 39;
                } else {
                    // Sources are read back to front, so for length 3, result[0] comes from
                    // element 2. Java bytes are signed, so with valueOffset 127 a byte of -1 gives
                    // index 126.
                    result[i] = (char) (defTable[srcByteArr[length - 1 - i] + valueOffset] - defOffset);
                    i++;
                }
            }
            return new String(result);
        }

        if (useCharsFlag) {
            int length = srcCharArr.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                decodeCursor = (decodeSeed + 89) % 128;
                // Here the char code minus valueOffset is the index, and the chars are again
                // walked in reverse.
                result[i] = (char) (defTable[srcCharArr[length - 1 - i] - valueOffset] - defOffset);
            }
            String decoded = new String(result);
            int check = decodeCursor + 121;
            decodeSeed = check % 128;
            if (check % 2 == 0) {
                // throws ArithmeticException on this branch
                int zero = 60 / 0;
            }
            return decoded;
        }

        int length = originIntSource.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (defTable[originIntSource[length - 1 - i] - valueOffset] - defOffset);
        }
        return new String(result);
    }

    /**
     * Fields are restored by defaultReadObject before the parity check; with decodeSeed 1 the step
     * is 74, which is even, so no exception follows.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int step = decodeSeed + 73;
        decodeCursor = step % 128;
        boolean odd = step % 2 != 0;
        in.defaultReadObject();
        if (odd) {
            // throws ArithmeticException on this branch
            int zero = 73 / 0;
        }

        decodeCursor = (decodeSeed + 125) % 128;
    }

    /**
     * All five instance fields are non-transient, so defaultWriteObject writes every one of them.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        decodeSeed = (decodeCursor + 31) % 128;
        out.defaultWriteObject();
        int step = decodeCursor + 93;
        decodeSeed = step % 128;
        if (step % 2 == 0) {
            // throws ArithmeticException on this branch
            int zero = 99 / 0;
        }

    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            decodeSeed = (decodeCursor + 75) % 128;
            // Requires the exact class rather than instanceof, so a subclass instance never
            // compares equal.
            if (AppIdentity.class == o.getClass()) {
                AppIdentity other = (AppIdentity) o;
                // pid, createdAt and sequence are ignored here, which matches hashCode, so equal
                // objects get equal hashes.
                if (this.uid == other.uid) {
                    int step = decodeCursor + 93;
                    decodeSeed = step % 128;
                    if (step % 2 == 0) {
                        boolean sameName = this.appName.equals(other.appName);
                        // throws NullPointerException on this branch
                        int length = ((Object[]) null).length;
                        if (sameName) {
                            decodeCursor = (decodeSeed + 107) % 128;
                            return true;
                        }
                    } else if (this.appName.equals(other.appName)) {
                        decodeCursor = (decodeSeed + 107) % 128;
                        return true;
                    }
                }

                decodeCursor = (decodeSeed + 1) % 128;
            }
        }
        return false;
    }

    public final int getUid() {
        decodeSeed = (decodeCursor + 39) % 128;
        int value = this.uid;
        decodeSeed = (decodeCursor + 29) % 128;
        return value;
    }

    @Override
    public final int hashCode() {
        decodeSeed = (decodeCursor + 111) % 128;
        // Combines the name's hash with uid; with a name hash of h and uid 5 the result is 31h +
        // 5, and the int arithmetic wraps silently on overflow.
        int hash = this.appName.hashCode() * 31 + this.uid;
        decodeSeed = (decodeCursor + 77) % 128;
        return hash;
    }

    public final String getAppName() {
        decodeCursor = (decodeSeed + 21) % 128;
        String name = this.appName;
        int step = decodeSeed + 19;
        decodeCursor = step % 128;
        if (step % 2 != 0) {
            // throws NullPointerException on this branch
            ((Object) null).hashCode();
        }

        return name;
    }

    @Override
    public final Map<String, Object> export() {
        // The map receives appName, pid, createdAt and sequence, each under a decoded key; uid is
        // not exported.
        AbstractMap<String, Object> map = new HashMap<>();
        map.put(decodeString(null, null, 127, "").intern()
                , this.appName);
        map.put(decodeString(null, null, 127, "").intern()
                , this.pid);
        map.put(decodeString(null, null, 127, "").intern()
                , this.createdAt);
        map.put(decodeString(null, null, 127, "").intern()
                , this.sequence);

        int step = decodeCursor + 71;
        decodeSeed = step % 128;
        if (step % 2 == 0) {
            // throws NullPointerException on this branch
            ((Object) null).hashCode();
        }

        return map;
    }
}
