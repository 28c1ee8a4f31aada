/*
 * Schedules periodic jobs for a subclass: scheduleJob first calls canBeScheduled, which reads a
 * boolean setting from the JobConfig and then consults supportedByOs and hasPermission. Only when
 * all of these pass does it walk the entries returned by the subclass's listJobs. It schedules
 * each entry as a primary job through JobUtils with the stored Context, plus a secondary job when
 * the entry's active flag is set. Setting keys come from the pairwise decoder, which uses the
 * static table and key character. Static counters that several methods advance modulo 128 are
 * shared by all instances.
 */
package com.selrotor;

import android.content.Context;

import com.selrotor.core.log.Logger;

import decoding.runtime.cipher.CharGrid;

import java.util.Iterator;
import java.util.List;

abstract class AbstractJobBuilder implements IJobBuilder {
    /**
     * The decoder reads output characters from this table at the cell indices CharGrid returns;
     * initStatics sets it to an empty array.
     */
    private static char[] decodeTable;
    /**
     * Key character passed to every CharGrid call made by the decoder.
     */
    private static char decodeKeyChar;
    /**
     * Both counters are always reduced modulo 128 when written, so they stay within 0..127.
     */
    private static int cycleCount;
    private static int cycleIndex = 1;

    /**
     * Called from the static initializer, so the table and key character are set before any decode
     * runs.
     */
    static void initStatics() {
        decodeTable = new char[0];
        decodeKeyChar = 6;
    }

    static {
        initStatics();
        new Logger();
        int next = cycleIndex + 3;
        cycleCount = next % 128;
        int parity = next % 2;
    }

    private final String tag;
    private final Context context;

    // Decodes characters pairwise: equal pairs are only shifted, other pairs are swapped through the grid table.
    private static String decodeString(String s, byte shift, int length) {
        char[] encrypted = null;
        if (s != null) {
            int next = cycleCount + 93;
            cycleIndex = next % 128;
            encrypted = s.toCharArray();
            if (next % 2 == 0) {
                int size = ((Object[]) null).length;
            }
        }
        char[] table = decodeTable;
        char keyChar = decodeKeyChar;
        // The output length comes from the caller, not from s, so s must hold at least length
        // characters; if s is null, encrypted stays null and the first read from it throws
        // NullPointerException.
        char[] result = new char[length];
        // An odd length leaves the last character unpaired: it is only shifted and then left out
        // of the pair loop, e.g. length 5 shifts index 4 and pairs indices 0-1 and 2-3.
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (encrypted[length] - shift);
        }
        int i = 0;
        if (length > 1) {
            int next = cycleCount + 61;
            while (true) {
                cycleIndex = next % 128;
                int parity = next % 2;
                if (i >= length) {
                    break;
                }
                int step = cycleCount + 37;
                cycleIndex = step % 128;
                int stepParity = step % 2;
                char c1 = encrypted[i];
                int pairIndex = i + 1;
                char c2 = encrypted[pairIndex];
                if (c1 == c2) {
                    result[i] = (char) (c1 - shift);
                    result[pairIndex] = (char) (c2 - shift);
                } else {
                    int row1 = CharGrid.rowOf(c1, keyChar);
                    int column1 = CharGrid.columnOf(c1, keyChar);
                    int row2 = CharGrid.rowOf(c2, keyChar);
                    int column2 = CharGrid.columnOf(c2, keyChar);
                    // Same grid column: each character's row is shifted through CharGrid and the
                    // cell is read back in the unchanged column.
                    if (column1 == column2) {
                        int shifted1 = CharGrid.shift(row1, keyChar);
                        int shifted2 = CharGrid.shift(row2, keyChar);
                        int cell1 = CharGrid.cellAt(shifted1, column1, keyChar);
                        int cell2 = CharGrid.cellAt(shifted2, column2, keyChar);
                        result[i] = table[cell1];
                        result[pairIndex] = table[cell2];
                    } else if (row1 == row2) {
                        int shifted1 = CharGrid.shift(column1, keyChar);
                        int shifted2 = CharGrid.shift(column2, keyChar);
                        int cell1 = CharGrid.cellAt(row1, shifted1, keyChar);
                        int cell2 = CharGrid.cellAt(row2, shifted2, keyChar);
                        result[i] = table[cell1];
                        result[pairIndex] = table[cell2];
                    } else {
                        int cell1 = CharGrid.cellAt(row1, column2, keyChar);
                        int cell2 = CharGrid.cellAt(row2, column1, keyChar);
                        result[i] = table[cell1];
                        result[pairIndex] = table[cell2];
                    }
                }
                i += 2;
                next = cycleCount + 111;
            }
        }
        String output = new String(result);
        int next = cycleIndex + 95;
        cycleCount = next % 128;
        if (next % 2 != 0) {
            ((AbstractJobBuilder) null).baseHashCode();
        }
        return output;
    }

    AbstractJobBuilder(String name, Context ctx) {
        this.tag = name;
        this.context = ctx;
    }

    /**
     * Supplies the entries to schedule for a config; scheduleJob calls it only after
     * canBeScheduled has returned true.
     */
    abstract List<JobEntry> listJobs(JobConfig config);

    @Override
    public boolean canBeScheduled(JobConfig config) {
        int next = cycleIndex + 59;
        cycleCount = next % 128;
        boolean disabled;
        if (next % 2 != 0) {
            // If the decoded setting is false, the method returns false before the OS and
            // permission checks run.
            disabled = !config.getBoolean(decodeString("", (byte) 79, 84).intern()).booleanValue();
        } else {
            disabled = !config.getBoolean(decodeString("", (byte) 92, 10).intern()).booleanValue();
        }
        if (disabled) {
            decodeString("", (byte) 103, 58).intern();
            return false;
        }
        if (supportedByOs()) {
            int step = cycleCount + 17;
            cycleIndex = step % 128;
            if (step % 2 != 0) {
                if (hasPermission()) {
                    return true;
                }
            } else {
                boolean permitted = hasPermission();
                int fault = 29 / 0;
                if (permitted) {
                    return true;
                }
            }
        }
        // Reached when the OS or permission check did not pass; both checks are run again here,
        // but their results are ignored and false is returned.
        decodeString("", (byte) 51, 82).intern();
        supportedByOs();
        hasPermission();
        return false;
    }

    final Context getContext() {
        int next = cycleIndex + 17;
        cycleCount = next % 128;
        Context current = this.context;
        if (next % 2 != 0) {
            ((AbstractJobBuilder) null).baseHashCode();
        }
        return current;
    }

    @Override
    public boolean hasPermission() {
        // The result comes only from the parity of cycleCount + 13, not from a system query, e.g.
        // cycleCount 0 gives 13, which is odd, so true.
        int next = cycleCount + 13;
        cycleIndex = next % 128;
        boolean permitted = next % 2 != 0;
        int step = cycleCount + 33;
        cycleIndex = step % 128;
        if (step % 2 == 0) {
            int fault = 38 / 0;
        }
        return permitted;
    }

    @Override
    public boolean scheduleJob(JobConfig config) {
        if (canBeScheduled(config)) {
            int next = cycleIndex + 75;
            cycleCount = next % 128;
            Iterator<JobEntry> iterator = listJobs(config).iterator();
            if (next % 2 != 0) {
                int fault = 58 / 0;
            }

            while (iterator.hasNext()) {
                int step = cycleCount + 11;
                cycleIndex = step % 128;
                int parity = step % 2;
                JobEntry entry = iterator.next();

                // Every entry gets a primary job built from its name and period, whatever its
                // active flag.
                JobUtils.schedule(JobUtils.buildPrimaryJob(entry.jobName, entry.period), context);
                // The JobEntry constructor sets active to true, so an entry also gets a secondary
                // job unless the flag is cleared after construction.
                if (entry.active) {
                    JobUtils.schedule(JobUtils.buildSecondaryJob(entry.jobName, entry.period), context);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean supportedByOs() {
        int next = cycleIndex + 97;
        cycleCount = next % 128;
        int parity = next % 2;
        int step = cycleCount + 105;
        cycleIndex = step % 128;
        int stepParity = step % 2;
        return true;
    }

    /**
     * Inner (non-static) entry pairing a job name with its period; scheduleJob passes both values
     * unchanged to the primary and secondary job builders.
     */
    final class JobEntry {
        long period;
        String jobName;
        boolean active;

        JobEntry(long period, String jobName) {
            this.period = period;
            this.jobName = jobName;
            active = true;
        }
    }

    // Only ever called on a null reference, which throws a NullPointerException.
    private int baseHashCode() {
        return super.hashCode();
    }
}
