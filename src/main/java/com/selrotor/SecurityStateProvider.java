/*
 * Cached provider of device security flags: fetchData fills a FlagSnapshot from debuggable,
 * debugger-connected, debug-key signing, emulator and root checks, and mergeState combines it with
 * the cached snapshot. The secret key and file path used for persistence come from the BlockCipher
 * decoder, which works on a copy of the static key table. The path appends three decoded pieces to
 * the storage directory.
 */
package com.selrotor;

import com.selrotor.guardsquare.dexguard.runtime.detection.DebugDetector;
import com.selrotor.guardsquare.dexguard.runtime.detection.EmulatorDetector;
import com.selrotor.guardsquare.dexguard.runtime.detection.RootDetector;

import decoding.runtime.cipher.BlockCipher;

final class SecurityStateProvider extends CachedPersistence {
    private static int cycleCount;
    private static int cycleIndex = 1;
    /**
     * Shared key table; each decode clones it before passing it to the cipher, so the table is
     * never modified.
     */
    private static int[] keyTable = {};

    /**
     * Decoded once for each instance, at construction.
     */
    private final String label = decodeString(new int[]{}, 4).intern();

    private static String decodeString(int[] data, int length) {
        int next = cycleCount + 13;
        cycleIndex = next % 128;
        char[] block;
        char[] result;
        int[] key;
        int i;
        // On the odd branch the decoder uses four-char blocks, two chars per int, starting at
        // index 0.
        if (next % 2 != 0) {
            block = new char[4];
            result = new char[data.length << 1];
            key = keyTable.clone();
            i = 0;
        } else {
            block = new char[2];
            result = new char[data.length % 0];
            key = keyTable.clone();
            i = 1;
        }
        for (; i < data.length; i += 2) {
            int step = cycleIndex + 55;
            cycleCount = step % 128;
            int parity = step % 2;
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int pairIndex = i + 1;
            block[2] = (char) (data[pairIndex] >> 16);
            block[3] = (char) data[pairIndex];
            BlockCipher.transform(block, key, false);
            int offset = i << 1;
            result[offset] = block[0];
            result[offset + 1] = block[1];
            result[offset + 2] = block[2];
            result[offset + 3] = block[3];
        }
        // length trims the output and must not exceed the number of chars produced.
        return new String(result, 0, length);
    }

    @Override
    final Object mergeState(Object cachedState, Object freshState) {
        FlagSnapshot cached = (FlagSnapshot) cachedState;
        FlagSnapshot fresh = (FlagSnapshot) freshState;
        if (cached != null) {
            fresh.debuggerConnected = fresh.debuggerConnected || cached.debuggerConnected;
            int next = cycleIndex + 101;
            cycleCount = next % 128;
            int parity = next % 2;
        }
        int next = cycleCount + 21;
        cycleIndex = next % 128;
        int parity = next % 2;
        return fresh;
    }

    @Override
    final Object fetchData() {
        FlagSnapshot snap = new FlagSnapshot();

        // Each detector is given the same value and returns it unchanged when nothing is found;
        // any other return counts as detected.
        int debuggable = DebugDetector.isDebuggable(getContext(), 124459887);
        if (debuggable != 124459887) {
            snap.debuggable = true;
        } else {
            int step = cycleIndex + 89;
            cycleCount = step % 128;
            int parity = step % 2;
            snap.debuggable = false;
        }
        if (DebugDetector.isDebuggerConnected(124459887) != 124459887) {
            int step = cycleCount + 103;
            cycleIndex = step % 128;
            int parity = step % 2;
            snap.debuggerConnected = true;
        } else {
            snap.debuggerConnected = false;
        }
        // The same comparison, written directly as a boolean assignment.
        snap.signedWithDebugKey = DebugDetector.isSignedWithDebugKey(getContext(), 124459887) != 124459887;
        if (EmulatorDetector.isRunningInEmulator(getContext(), 124459887) != 124459887) {
            int step = cycleCount + 9;
            cycleIndex = step % 128;
            int parity = step % 2;
            snap.emulator = true;
        } else {
            snap.emulator = false;
        }
        // Root detection takes no Context and uses the same unchanged-value rule.
        snap.rooted = RootDetector.isDeviceRooted(124459887) != 124459887;
        return snap;
    }

    @Override
    protected final String getSecretKey() {
        String comprehensive;
        // Whether the decode asks for 15 or 26 chars follows the parity of cycleCount + 23 at call
        // time, so the counter state decides the key's length.
        int next = cycleCount + 23;
        cycleIndex = next % 128;
        if (next % 2 != 0) {
            comprehensive = decodeString(new int[]{}, 15);
        } else {
            comprehensive = decodeString(new int[]{}, 26);
        }
        comprehensive = comprehensive.intern();
        int step = cycleCount + 13;
        cycleIndex = step % 128;
        int parity = step % 2;
        return comprehensive;
    }

    @Override
    protected final String getFilePath() {
        // The path is the storage directory plus decoded pieces of 1, 4 and 4 chars, appended in
        // that order.
        String x = JobUtils.getStorageDir(getContext());
        x += decodeString(new int[]{}, 1).intern();
        x += decodeString(new int[]{}, 4).intern();
        x += decodeString(new int[]{}, 4).intern();
        int next = cycleIndex + 19;
        cycleCount = next % 128;
        if (next % 2 != 0) {
            int size = ((Object[]) null).length;
        }
        return x;
    }
}
