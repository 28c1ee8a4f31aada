/*
 * Serializable record of one package name plus an ordered list of TraceSpan entries gathered for
 * it. Entries are appended singly or merged from another record, and the newest one can be closed
 * with a finishing timestamp. export turns the record into a map holding the name and a list of
 * each entry's own exported map. Equality and hashing combine the entry list with the package
 * name, so both must be stable while a record sits in a hash-based collection.
 */
package com.selrotor;

import decoder.strings.cipher.KeySchedule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class PackageRecord2 implements Exportable<String, Object>, Serializable {
    private String packageName;
    private ArrayList<TraceSpan> entries;

    /**
     * A null name is rejected at once with NullPointerException. The entry list starts empty, so a
     * new record exports an empty list.
     */
    PackageRecord2(String packageName) throws NullPointerException, IllegalArgumentException {
        if (packageName == null) {
            throw new NullPointerException(decode("", "", '\0', "", 0).intern());
        }

        this.packageName = packageName;
        this.entries = new ArrayList<TraceSpan>();
    }

    /**
     * Two records are equal when their entry lists are equal element by element in order (or both
     * null) and their package names match (or both null). An object of a different runtime class
     * is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        final PackageRecord2 that = (PackageRecord2) obj;

        if (this.entries != null) {
            int guard = guardSeed + 59;
            lastGuard = guard % 128;
            if (guard % 2 != 0) {
                boolean entriesEqual = this.entries.equals(that.entries);
                ((PackageRecord2) null).superHashCode();
                if (!entriesEqual) {
                    guardSeed = (lastGuard + 73) % 128;
                    return false;
                }
            } else if (!this.entries.equals(that.entries)) {
                guardSeed = (lastGuard + 73) % 128;
                return false;
            }
        } else if (that.entries != null) {
            guardSeed = (lastGuard + 73) % 128;
            return false;
        }

        // Reached only once the entry lists compared equal, so the package name alone decides the
        // result here.
        return this.packageName != null ? this.packageName.equals(that.packageName) : that.packageName == null;

    }

    public String getPackage() {
        lastGuard = (guardSeed + 117) % 128;
        String packageName = this.packageName;
        int guard = guardSeed + 39;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            int failure = 43 / 0;
        }
        return packageName;
    }

    /**
     * Mirrors equals: the entry-list hash (0 when null) times 31, plus the package-name hash (0
     * when null). For example, a null list and a name whose hash is 5 give 31 * 0 + 5 = 5.
     */
    @Override
    public int hashCode() {
        int result;
        if (this.entries != null) {
            int guard = guardSeed + 19;
            lastGuard = guard % 128;
            result = this.entries.hashCode();
            if (guard % 2 != 0) {
                ((PackageRecord2) null).superHashCode();
            }
        } else {
            result = 0;
        }
        int packageHash = 0;
        if (this.packageName != null) {
            guardSeed = (lastGuard + 45) % 128;
            packageHash = this.packageName.hashCode();
        }
        result = 31 * result + packageHash;
        return result;
    }

    /**
     * Adds the entry to the list of entries.
     *
     * @param entry Entry
     */
    final void addEntry(TraceSpan entry) {
        int guard = guardSeed + 33;
        lastGuard = guard % 128;
        entries.add(entry);
        if (guard % 2 != 0) {
            ((PackageRecord2) null).superHashCode();
        }
    }

    final void setLastTimestamp(long lastTimestamp) {
        int guard = lastGuard + 121;
        guardSeed = guard % 128;
        TraceSpan lastThing;
        if (guard % 2 == 0) {
            lastThing = this.entries.get(this.entries.size() % 0);
        } else {
            // size() - 1 picks the newest entry because entries keep insertion order. With no
            // entries this index is -1 and get throws IndexOutOfBoundsException.
            lastThing = this.entries.get(this.entries.size() - 1);
        }
        // A null element stored through addEntry is skipped rather than finished.
        if (lastThing != null) {
            lastThing.finishAt(lastTimestamp);
        }
        guardSeed = (lastGuard + 19) % 128;
    }

    /**
     * Hands out the live list rather than a copy, so a caller's changes alter this record and its
     * hash.
     */
    final ArrayList<TraceSpan> getEntries() {
        guardSeed = (lastGuard + 51) % 128;
        ArrayList<TraceSpan> entries = this.entries;
        int guard = lastGuard + 97;
        guardSeed = guard % 128;
        if (guard % 2 == 0) {
            int failure = 8 / 0;
        }
        return entries;
    }

    @Override
    public Map<String, Object> export() {
        // Builds a fresh map on each call, so callers may modify the result without touching the
        // record.
        Map<String, Object> payloadPackage = new HashMap<String, Object>();
        final String keyPackage = decode("", "", '\u44bb', "", -518303303).intern();
        payloadPackage.put(keyPackage, packageName);

        ArrayList<Map<String, Object>> pClassArray = new ArrayList<Map<String, Object>>();
        final Iterator<TraceSpan> iterator = entries.iterator();
        // The condition is simply iterator.hasNext(), written as a double negation. Entries are
        // exported in list order.
        while (!((iterator.hasNext()) ? false : true)) {
            lastGuard = (guardSeed + 75) % 128;
            pClassArray.add(iterator.next().export());
        }
        final String keyClass = decode("", "", '\uc304', "", 0).intern();
        payloadPackage.put(keyClass, pClassArray);
        int guard = guardSeed + 61;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return payloadPackage;
    }

    public TraceSpan getLastEntry() {
        lastGuard = (guardSeed + 113) % 128;
        // Same newest-entry lookup as setLastTimestamp, and likewise throws
        // IndexOutOfBoundsException when the record has no entries.
        TraceSpan lastEntry = entries.get(entries.size() - 1);
        int guard = guardSeed + 5;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return lastEntry;
    }

    final void addAllEntries(PackageRecord2 payload) {
        lastGuard = (guardSeed + 105) % 128;
        if (payload == null) {
            return;
        }
        // Appends the other record's entries after the existing ones and keeps their order. The
        // TraceSpan objects themselves are shared between both records, not copied. A null record
        // returns above with no change.
        entries.addAll(payload.entries);
        int guard = guardSeed + 1;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            int failure = 76 / 0;
        }
    }

    private static int keyA;
    private static long keyB;
    private static char keyC = '\u88ad';
    // Counters driving the integrity traps of this class.
    private static int lastGuard;
    private static int guardSeed = 1;

    // Decodes an obfuscated string constant.
    private static String decode(String key, String seed, char mask, String data, int offset) {
        int guard = guardSeed + 63;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            ((PackageRecord2) null).superHashCode();
        }
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = null;
        if (seed != null) {
            seedChars = seed.toCharArray();
            guardSeed = (lastGuard + 33) % 128;
        }
        char[] keyChars = null;
        if (key != null) {
            keyChars = key.toCharArray();
            lastGuard = (guardSeed + 7) % 128;
        }
        // The work is done on copies because KeySchedule.step changes the seed and key arrays on
        // every character. Before the loop, mask is XORed into the first seed char and offset is
        // added to the third key char.
        char[] seedCopy = seedChars.clone();
        char[] keyCopy = keyChars.clone();
        seedCopy[0] = (char) (mask ^ seedCopy[0]);
        keyCopy[2] += (char) offset;
        char[] decoded = new char[dataChars.length];
        for (int index = 0; index < decoded.length; index++) {
            guardSeed = (lastGuard + 21) % 128;
            KeySchedule.step(seedCopy, keyCopy, index);
            // Each output char is the input char XORed with seedCopy[(index + 3) % 4] and the
            // three key fields. For example, index 0 reads seedCopy[3] and index 1 reads
            // seedCopy[0].
            decoded[index] = (char) (dataChars[index] ^ seedCopy[(index + 3) % 4] ^ keyB ^ keyA ^ keyC);
        }
        return new String(decoded);
    }

    /**
     * Uses the default field form, packageName and the entries list. Writing therefore fails with
     * NotSerializableException if any TraceSpan in the list is not serializable.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        int guard = guardSeed + 95;
        lastGuard = guard % 128;
        boolean trap = guard % 2 != 0;

        stream.defaultWriteObject();
        if (trap) {
            int failure = 99 / 0;
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        guardSeed = (lastGuard + 13) % 128;

        // Restores both fields directly. The constructor's null check on the package name does not
        // run on this path.
        stream.defaultReadObject();
        int guard = guardSeed + 35;
        lastGuard = guard % 128;
        if (guard % 2 != 0) {
            ((PackageRecord2) null).superHashCode();
        }
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
