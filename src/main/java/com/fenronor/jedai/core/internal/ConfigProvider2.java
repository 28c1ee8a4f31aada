/*
 * Maps integer type codes to LocationTrackerBase services and returns them by code. The
 * constructor registers three services under keys 0, 1 and 2. Each is built with this provider and
 * the injected LastLocationTracker, so each service holds a reference back to the registry that
 * owns it. getFactory looks a code up, and for a code with no entry it throws
 * IllegalArgumentException with a message that decode builds from the static tables. The static
 * counter and state fields are rewritten by both methods and are shared by every instance.
 */
package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class ConfigProvider2 {
    private static short[] dataShorts;
    private static int charOffset = 1098442518;
    private static int counter = 1;
    private static int state;
    private static byte[] dataBytes = {};
    private static int lengthOffset = 48;
    private static int indexOffset = 1062630348;
    /**
     * Filled only in the constructor, so any key other than 0, 1 or 2 has no entry and makes
     * getFactory throw.
     */
    private Map<Integer, LocationTrackerBase> factories = new HashMap<>();
    private final LastLocationTracker dependency;

    @Inject
    @SuppressLint("UseSparseArrays")
    public ConfigProvider2(LastLocationTracker dependency) {
        this.dependency = dependency;
        factories.put(0, new FirstService(this, this.dependency));
        factories.put(1, new SecondService(this, this.dependency));
        factories.put(2, new ThirdService(this, this.dependency));
    }

    // Decodes an obfuscated string from the static tables.
    private static String decode(int start, short delta, int lengthBase, int firstChar, byte mask) {
        StringBuilder builder = new StringBuilder();
        // The length is lengthBase plus lengthOffset unless that sum is -1; in that case it is
        // read from the table entry at indexOffset + start, using dataBytes when it is non-null
        // and dataShorts otherwise.
        int length = lengthBase + lengthOffset;
        int lengthFromTable;
        if ((length == -1 ? 1 : 0) != 1) {
            lengthFromTable = 0;
        } else {
            int next = counter + 23;
            state = next % 128;
            int parity = next % 2;
            lengthFromTable = 1;
        }
        if (lengthFromTable != 0) {
            int next = counter + 123;
            state = next % 128;
            int parity = next % 2;
            byte[] bytes = dataBytes;
            if (bytes != null) {
                length = (byte) (bytes[indexOffset + start] + lengthOffset);
            } else {
                length = (short) (dataShorts[indexOffset + start] + lengthOffset);
            }
        }
        // A length of zero or less skips the loop and returns an empty string.
        if (length > 0) {
            // Reading starts at start + length - 2 + indexOffset, plus one more when the length
            // came from the table, and then walks the table backwards one entry per character.
            int index = start + length - 2 + indexOffset + ((lengthFromTable != 0 ? 0 : 1) != 0 ? 0 : 1);
            // The first character comes straight from firstChar plus charOffset, without any table
            // entry.
            char c = (char) (firstChar + charOffset);
            builder.append(c);
            for (int pos = 1; pos < length; pos++) {
                int next = counter + 119;
                state = next % 128;
                byte[] bytes;
                int nextIndex;
                short value;
                short[] shorts;
                if ((next % 2 != 0 ? 1 : 0) != 0) {
                    byte[] current = dataBytes;
                    try {
                        ((ConfigProvider2) null).baseHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (current == null) {
                        shorts = dataShorts;
                        nextIndex = index - 1;
                        value = (short) (shorts[index] + delta);
                    } else {
                        bytes = dataBytes;
                        nextIndex = index - 1;
                        value = (byte) (bytes[index] + delta);
                    }
                } else if (dataBytes == null) {
                    shorts = dataShorts;
                    nextIndex = index - 1;
                    value = (short) (shorts[index] + delta);
                } else {
                    bytes = dataBytes;
                    nextIndex = index - 1;
                    value = (byte) (bytes[index] + delta);
                }
                // Each character is the previous one plus (table entry + delta) XOR mask, so every
                // character depends on all the earlier ones; char arithmetic wraps modulo 65536.
                c += value ^ mask;
                index = nextIndex;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the service registered under type, or throws IllegalArgumentException when there is
     * none. The map is read twice, and the counter and state updates only change the shared static
     * fields.
     */
    public final LocationTrackerBase getFactory(int type) {
        int next = state + 5;
        counter = next % 128;
        int parity = next % 2;
        if (factories.get(type) == null) {
            throw new IllegalArgumentException(decode(-1062630348, (short) 0, -20, -1098442445, (byte) 0).intern());
        }
        LocationTrackerBase factory = factories.get(type);
        int after = state + 43;
        counter = after % 128;
        if ((after % 2 == 0 ? 1 : 0) != 1) {
            return factory;
        }
        try {
            int unused = 79 / 0;
            return factory;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Calls Object.hashCode directly and so bypasses any override in this class.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
