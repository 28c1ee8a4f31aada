/*
 * Dagger factory that makes a DatabaseHelper from BatteryModule and a Context provider and checks
 * it is non-null with a message from decodeString. Both branches of get make the same module call
 * and differ only in the length and byteKey passed. decodeString builds text one char at a time.
 * Its first char is base+keyB, and each later char adds a table entry, adjusted by shortKey and
 * XORed with byteKey, to the previous char while walking the table backwards.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreFactory implements Factory<DatabaseHelper> {

    private final BatteryModule module;

    private final javax.inject.Provider<Context> contextProvider;
    private static byte[] byteTable = {};
    private static int keyB = -1303184322;
    private static int keyC = 52;
    private static short[] shortTable;
    private static int keyA = 1330313534;
    private static int callCount = 1;
    private static int callIndex;

    private StoreFactory(BatteryModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final DatabaseHelper get() {
        int next = callIndex + 1;
        callCount = next % 128;
        boolean isEven = next % 2 == 0;
        if (isEven) {
            DatabaseHelper helper = module.provideDatabaseHelper(contextProvider.get());
            // Each get call returns a new result from the module through checkNotNull.
            return (DatabaseHelper) Preconditions.checkNotNull(helper, decodeString(104, (byte) 1, 1303184389, -1330313534, (short) 0).intern());
        }
        DatabaseHelper helper = module.provideDatabaseHelper(contextProvider.get());
        // Here length -53 plus keyC 52 gives -1, so decodeString reads the real length from the
        // table.
        return (DatabaseHelper) Preconditions.checkNotNull(helper, decodeString(-53, (byte) 0, 1303184389, -1330313534, (short) 0).intern());
    }

    private static String decodeString(int length, byte byteKey, int base, int offset, short shortKey) {
        StringBuilder sb = new StringBuilder();
        int len = length + keyC;
        // a length of -1 means the real length is read from the table
        boolean useBytes = len == -1;
        if (useBytes) {
            int next = callIndex + 109;
            callCount = next % 128;
            byte[] bytes = byteTable;
            if (bytes != null) {
                // The byte cast keeps the length between -128 and 127. A length of 0 or less
                // yields an empty string.
                len = (byte) (bytes[keyA + offset] + keyC);
                int after = callCount + 21;
                callIndex = after % 128;
            } else {
                len = (short) (shortTable[keyA + offset] + keyC);
            }
        }
        if (len > 0) {
            // The start index is the last data entry. The +1 skips the entry that held the length.
            // For example, with keyA+offset at 0 and len 3, reads go to index 2 then 1. Without
            // the table length, reads go to 1 then 0.
            int pos = offset + len - 2 + keyA + (useBytes ? 1 : 0);
            char decoded = (char) (base + keyB);
            sb.append(decoded);
            for (int i = 1; i < len; i++) {
                int next = callIndex + 95;
                callCount = next % 128;
                short keyVal;
                if (next % 2 == 0) {
                    int unused = 16 / 0;
                }
                // byteTable is preferred whenever it is non-null, otherwise shortTable is read.
                if (byteTable != null) {
                    keyVal = (byte) (byteTable[pos] + shortKey);
                } else {
                    keyVal = (short) (shortTable[pos] + shortKey);
                }
                pos--;
                // The compound assignment casts back to char, so the running value wraps at 65536.
                // A byteKey of 0 leaves the entry unchanged, and 1 flips its lowest bit.
                decoded += keyVal ^ byteKey;
                sb.append(decoded);
            }
        }
        String result = sb.toString();
        int tail = callIndex + 117;
        callCount = tail % 128;
        return result;
    }

    public static StoreFactory create(BatteryModule module, Provider<Context> contextProvider) {
        StoreFactory factory = new StoreFactory(module, contextProvider);
        int next = callCount + 55;
        callIndex = next % 128;
        if (next % 2 != 0) {
            return factory;
        }
        int length = ((Object[]) null).length;
        return factory;
    }
}
