/*
 * Base reporter whose runWork lazily creates the secured file persistence from the file path and
 * secret key, and the endpoint provider from the context, then sends the report. Any Throwable on
 * that path is passed to ExceptionManager under the DC section value and turned into a failure
 * result. Subclasses supply one part of the file name through getFileSuffix, which getFilePath
 * joins with the storage directory and two decoded pieces. The decoder shifts characters by a
 * per-call amount minus a shared offset and can then rotate and reverse them.
 */
package com.selrotor;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.SecuredFilePersistence;

abstract class SecuredFileStore extends BaseReporter<Object> {
    /**
     * Subtracted from every decoded character after the per-call shift is added.
     */
    private static int charOffset;
    private static int cycleCount;
    private static int cycleIndex;

    static void initCipher() {
        charOffset = 114;
    }

    static {
        cycleIndex = 1;
        initCipher();
        new Logger();
        int next = cycleCount + 23;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            ((SecuredFileStore) null).baseHashCode();
        }
    }

    @Override
    protected final int runWork() {
        // persistence and endpointProvider are inherited fields kept across runs; each is built
        // only while it is still null.
        int next = cycleCount + 15;
        cycleIndex = next % 128;
        int parity = next % 2;
        try {
            if (persistence == null) {
                int step = cycleCount + 13;
                cycleIndex = step % 128;
                int stepParity = step % 2;
                // Without a path, persistence stays null and creation is tried again on the next
                // run.
                if (getFilePath() != null) {
                    // getFilePath is called a second time here, so the path is rebuilt and its
                    // pieces decoded again.
                    persistence = new SecuredFilePersistence<>(getFilePath(), getSecretKey());
                    int after = cycleIndex + 107;
                    cycleCount = after % 128;
                    int afterParity = after % 2;
                }
            }
            if (endpointProvider == null) {
                int step = cycleIndex + 77;
                cycleCount = step % 128;
                endpointProvider = JobUtils.createEndpointProvider(getContext());
                if (step % 2 != 0) {
                    int size = ((Object[]) null).length;
                }
            }
            // Success is returned only if sendReport returns without throwing.
            sendReport();
            return TelemetryJob.JobOutcome.RESULT_SUCCESS;
        } catch (Throwable e) {
            // Catching Throwable also turns Errors raised during setup or sending into a failure
            // result instead of letting them propagate.
            ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            decodeString("", 200, 26, 25, true).intern();
            Integer.valueOf(getLogCode()).toString();
            return TelemetryJob.JobOutcome.RESULT_FAILURE;
        }
    }

    abstract String getFileSuffix();

    @Override
    protected final String getFilePath() {
        // The path is the storage directory, then one decoded char, the suffix, and four decoded
        // chars; the length arguments fix those piece sizes.
        String x = JobUtils.getStorageDir(getContext()) + decodeString("", 161, 1, 1, true).intern() + getFileSuffix() + decodeString("", 203, 4, 4, false).intern();
        int next = cycleCount + 17;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            ((SecuredFileStore) null).baseHashCode();
        }
        return x;
    }

    // Shifts every character, then optionally rotates and reverses the result.
    private static String decodeString(String s, int shift, int length, int rotation, boolean reverse) {
        int next = cycleIndex + 83;
        cycleCount = next % 128;
        if (next % 2 != 0) {
            int fault = 21 / 0;
        }
        char[] encrypted = null;
        if (s != null) {
            encrypted = s.toCharArray();
        }
        // The length comes from the caller, so s must have at least that many characters.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The net change per char is shift minus charOffset, e.g. shift 200 with offset 114
            // moves each char up by 86, with char arithmetic wrapping.
            result[i] = (char) (encrypted[i] + shift);
            result[i] -= charOffset;
        }
        if (rotation > 0) {
            int step = cycleCount + 111;
            cycleIndex = step % 128;
            int parity = step % 2;
            char[] temp = new char[length];
            System.arraycopy(result, 0, temp, 0, length);
            // Rotation moves the first rotation chars to the end, e.g. length 5 with rotation 2
            // turns abcde into cdeab; rotation must not exceed length, or split goes negative.
            int split = length - rotation;
            System.arraycopy(temp, 0, result, split, rotation);
            System.arraycopy(temp, rotation, result, 0, split);
        }
        // Reversal runs after rotation, so with both set cdeab becomes baedc.
        if (reverse) {
            int step = cycleCount + 61;
            cycleIndex = step % 128;
            int parity = step % 2;
            char[] temp2 = new char[length];
            for (int i = 0; i < length; i++) {
                temp2[i] = result[length - i - 1];
                int loopStep = cycleIndex + 117;
                cycleCount = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            int tail = cycleCount + 117;
            cycleIndex = tail % 128;
            int tailParity = tail % 2;
            result = temp2;
        }
        return new String(result);
    }

    // Only ever called on a null reference, which throws a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
