/*
 * Wraps a TaskState record with the row data needed to persist and reschedule it. fromCursor
 * builds an instance from a database Cursor, reading the record's own columns through TaskState's
 * private constructor and then the completion flag, time base and attempt count. toContentValues
 * writes the same fields back as column values. scheduleRetry turns the attempt count into a
 * doubling delay from rowId. All methods share the static flowCounter and flowState, whose parity
 * picks branches, and TaskState keeps its own pair the same way.
 */
package com.fenronor.jedai.core.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

public final class ScheduledTask {
    // Counters that drive the opaque branches below.
    private static int flowCounter = 1;
    /**
     * Every update takes a sum modulo 128, so both counters stay between 0 and 127.
     */
    private static int flowState;
    // Lookup table and key for the encoded column names and messages.
    private static char[] cipherTable = {};
    /**
     * Mixed into each character in decrypt together with the index and a per-call key.
     */
    private static long cipherKey = -6441535495993500327L;
    /**
     * Persisted as 1 or 0; fromCursor sets it only when the stored value is exactly 1.
     */
    boolean completed;
    boolean running;
    /**
     * Serves as the time base for scheduleRetry, so it must be nonzero before a retry is
     * scheduled.
     */
    long rowId;
    /**
     * Counts retry attempts; scheduleRetry increments it before computing the delay, and it is
     * stored and read back with the row.
     */
    int sequenceNumber;
    /**
     * Shared with the TaskState that built this task, so setNextRunTime in scheduleRetry changes
     * the builder's own state.
     */
    final TaskState data;

    /**
     * Called by fromCursor and by TaskState.build.
     */
    protected ScheduledTask(TaskState data2) {
        this.data = data2;
    }

    /**
     * Reads the record columns first, then the three columns owned by this class; each lookup uses
     * getColumnIndex, so the cursor must already be on a row.
     */
    static ScheduledTask fromCursor(Cursor cursor) {
        boolean isCompleted = false;
        TaskState taskState = new TaskState(cursor, (byte) 0);
        ScheduledTask scheduledTask = new ScheduledTask(taskState);
        scheduledTask.rowId = cursor.getLong(cursor.getColumnIndex(decrypt(17, 42, '\u55bd').intern()));
        // Any stored value other than 1, including 0, leaves the task not completed.
        if (cursor.getLong(cursor.getColumnIndex(decrypt(9, 66, '\u0c38').intern())) == 1L) {
            int step = flowState + 21;
            flowCounter = step % 128;
            int nextStep = flowCounter + 87;
            flowState = nextStep % 128;
            isCompleted = true;
        }
        scheduledTask.completed = isCompleted;
        scheduledTask.sequenceNumber = cursor.getInt(cursor.getColumnIndex(decrypt(8, 75, '\u933e').intern()));
        return scheduledTask;
    }

    @Override
    public final boolean equals(Object other) {
        int step = flowState + 111;
        flowCounter = step % 128;
        boolean equal = false;
        // Equality compares hashCode values only, so two tasks count as equal when their hashes
        // match.
        if (other instanceof ScheduledTask) {
            ScheduledTask task = (ScheduledTask) other;
            if (hashCode() == task.hashCode()) {
                int secondStep = flowCounter + 95;
                flowState = secondStep % 128;
                if (secondStep % 2 == 0) {
                    equal = true;
                }
                int thirdStep = flowCounter + 95;
                flowState = thirdStep % 128;
                if (thirdStep % 2 == 0) {
                    return equal;
                }
                ((ScheduledTask) null).baseHashCode();
                return equal;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int step = flowCounter + 29;
        flowState = step % 128;
        boolean odd = step % 2 != 0;
        int classHash = ScheduledTask.class.hashCode();
        // Combines the class hash with the record id, adding or dividing depending on the step
        // parity; with the adding branch, id 7 gives classHash + 7.
        int hashCode = !odd ? classHash + (int) TaskState.idOf(data) : classHash / (int) TaskState.idOf(data);
        int nextStep = flowState + 25;
        flowCounter = nextStep % 128;
        return hashCode;
    }

    @Override
    public final String toString() {
        String sb = new StringBuilder().append(decrypt(6, 0, '\u2e66').intern()).append(TaskState.nameOf(data))
                .append(decrypt(7, 6, '\0').intern()).append(TaskState.idOf(data)).toString();
        int step = flowState + 29;
        flowCounter = step % 128;
        return sb;
    }

    /**
     * Computes the next run time and stores it in the record.
     */
    public final void scheduleRetry() {
        int step = flowCounter + 49;
        flowState = step % 128;
        long triggeredAt = TaskState.triggeredAtOf(data);
        boolean hasFixedTrigger = false;
        // A positive triggeredAt marks a fixed trigger, which, on the even branch, rules out a
        // retry.
        if (triggeredAt > 0L) {
            int nextStep = flowCounter + 97;
            flowState = nextStep % 128;
            if (nextStep % 2 == 0) {
                hasFixedTrigger = true;
            }
        }
        if (hasFixedTrigger) {
            throw new IllegalStateException(decrypt(29, 91, '\u18bb').intern());
        }
        long base = rowId;
        // Without a time base the delay would be measured from zero, so a missing rowId is
        // rejected.
        if (base == 0L) {
            throw new IllegalStateException(decrypt(39, 120, '\uae33').intern());
        }
        // Exponential backoff in minutes.
        int attempt = ++sequenceNumber;
        // With sequenceNumber 2, attempt becomes 3 and the next run is rowId + 2^3 * 60000 = rowId
        // + 480000.
        TaskState.setNextRunTime(data, base + (long) Math.pow(2.0, attempt) * 60000L);
    }

    /**
     * The keys for rowId, completed and sequenceNumber use the same decrypt arguments as
     * fromCursor, so these values round-trip through the database; id and nextRunTime are not
     * written.
     */
    final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        int completedValue = 0;
        contentValues.put(decrypt(3, 13, '\0').intern(), TaskState.nameOf(data));
        contentValues.put(decrypt(10, 16, '\0').intern(), Long.valueOf(TaskState.createdAtOf(data)));
        contentValues.put(decrypt(8, 26, '\0').intern(), Long.valueOf(TaskState.updatedAtOf(data)));
        contentValues.put(decrypt(8, 34, '\0').intern(), Long.valueOf(TaskState.triggeredAtOf(data)));
        contentValues.put(decrypt(17, 42, '\u55bd').intern(), Long.valueOf(rowId));
        String pausedKey = decrypt(7, 59, '\0').intern();
        int pausedValue;
        // Booleans are stored as integers 1 and 0 to match the == 1 checks used when reading.
        if (TaskState.isPaused(data)) {
            int step = flowCounter + 63;
            flowState = step % 128;
            pausedValue = 1;
        } else {
            pausedValue = 0;
        }
        contentValues.put(pausedKey, Integer.valueOf(pausedValue));
        String completedKey = decrypt(9, 66, '\u0c38').intern();
        if (completed) {
            int step = flowState + 107;
            flowCounter = step % 128;
            completedValue = 1;
        }
        contentValues.put(completedKey, Integer.valueOf(completedValue));
        contentValues.put(decrypt(8, 75, '\u933e').intern(), Integer.valueOf(sequenceNumber));
        // num comes from the record and defaults to 5 unless a cursor supplied it.
        contentValues.put(decrypt(8, 83, '\uc1e6').intern(), Integer.valueOf(TaskState.numOf(data)));
        return contentValues;
    }

    /**
     * Builds a string of length characters taken from cipherTable starting at offset; the parity
     * of each loop step picks the combining formula and how far index advances.
     */
    private static String decrypt(int length, int offset, char key) {
        int step = flowCounter + 35;
        flowState = step % 128;
        char[] chars = new char[length];
        int nextStep = flowState + 55;
        flowCounter = nextStep % 128;
        int index = 0;
        while (index < length) {
            int loopStep = flowState + 59;
            flowCounter = loopStep % 128;
            if (loopStep % 2 != 0) {
                // Each output character is the table entry XORed with index times cipherKey and
                // with the per-call key.
                chars[index] = (char) (cipherTable[offset + index] ^ index * cipherKey ^ key);
                index++;
                continue;
            }
            chars[index] = (char) ((cipherTable[offset - index] & (index | cipherKey)) - key);
            index += 35;
        }
        return new String(chars);
    }

    /**
     * Holds a task's record fields and acts as the builder for ScheduledTask; its static accessors
     * are how the enclosing class reads and writes those fields.
     */
    public static final class TaskState {
        // Counters that drive the opaque branches below.
        static int builderCounter = 1;
        private static long stateCipherKey = 6956863060674239361L;
        static int builderState;
        public boolean pending;
        long nextRunTime;
        public boolean exclusive;
        /**
         * Stays -1 until setId or a cursor row supplies a value.
         */
        long id = -1L;
        public boolean active = true;
        /**
         * Default kept unless a cursor row supplies another.
         */
        int num = 5;
        public long createdAt;
        public long updatedAt;
        public long triggeredAt;
        String name;
        public boolean paused;

        /**
         * Package-visible route to the private cursor constructor; marker is ignored.
         */
        TaskState(Cursor cursor, byte marker) {
            this(cursor);
        }

        /**
         * Returns the num field.
         */
        static int numOf(TaskState state) {
            int step = builderCounter + 85;
            builderState = step % 128;
            boolean odd = step % 2 != 0;
            int value = state.num;
            if (odd) {
                ((TaskState) null).baseHashCode();
            }
            int nextStep = builderCounter + 101;
            builderState = nextStep % 128;
            if (nextStep % 2 != 0) {
                int crash = 46 / 0;
                return value;
            }
            return value;
        }

        static boolean isExclusive(TaskState state) {
            int step = builderState + 87;
            builderCounter = step % 128;
            boolean value = state.exclusive;
            int nextStep = builderCounter + 41;
            builderState = nextStep % 128;
            return value;
        }

        static boolean isActive(TaskState state) {
            int step = builderCounter + 95;
            builderState = step % 128;
            boolean odd = step % 2 != 0;
            boolean value = state.active;
            if (odd) {
                int crash = 77 / 0;
            }
            int nextStep = builderState + 103;
            builderCounter = nextStep % 128;
            return value;
        }

        /**
         * A value above zero is read by scheduleRetry as a fixed trigger.
         */
        static long triggeredAtOf(TaskState state) {
            int step = builderState + 111;
            builderCounter = step % 128;
            boolean even = step % 2 == 0;
            long value = state.triggeredAt;
            if (even) {
                int crash = 46 / 0;
            }
            int nextStep = builderState + 105;
            builderCounter = nextStep % 128;
            return value;
        }

        static String nameOf(TaskState state) {
            int step = builderState + 117;
            builderCounter = step % 128;
            boolean even = step % 2 == 0;
            String value = state.name;
            if (even) {
                ((TaskState) null).baseHashCode();
            }
            int nextStep = builderState + 85;
            builderCounter = nextStep % 128;
            return value;
        }

        static long idOf(TaskState state) {
            int step = builderCounter + 117;
            builderState = step % 128;
            boolean odd = step % 2 != 0;
            long value = state.id;
            if (odd) {
                int crash = 3 / 0;
            }
            int nextStep = builderCounter + 9;
            builderState = nextStep % 128;
            if (nextStep % 2 != 0) {
                int length = ((Object[]) null).length;
                return value;
            }
            return value;
        }

        static long createdAtOf(TaskState state) {
            int step = builderState + 37;
            builderCounter = step % 128;
            long value = state.createdAt;
            int nextStep = builderCounter + 23;
            builderState = nextStep % 128;
            return value;
        }

        static long updatedAtOf(TaskState state) {
            int step = builderState + 57;
            builderCounter = step % 128;
            long value = state.updatedAt;
            int nextStep = builderState + 121;
            builderCounter = nextStep % 128;
            return value;
        }

        static long nextRunTimeOf(TaskState state) {
            int step = builderCounter + 1;
            builderState = step % 128;
            long value = state.nextRunTime;
            int nextStep = builderState + 97;
            builderCounter = nextStep % 128;
            if (nextStep % 2 == 0) {
                ((TaskState) null).baseHashCode();
                return value;
            }
            return value;
        }

        static boolean isPaused(TaskState state) {
            int step = builderState + 17;
            builderCounter = step % 128;
            boolean value = state.paused;
            int nextStep = builderState + 55;
            builderCounter = nextStep % 128;
            return value;
        }

        /**
         * The public entry point; callers set the remaining public fields directly before calling
         * build.
         */
        public TaskState(@NonNull String name2) {
            this.name = name2;
        }

        /**
         * Returns the value it stored, so a caller can assign and use it in one step.
         */
        static long setId(TaskState state, long value) {
            int step = builderCounter + 47;
            builderState = step % 128;
            state.id = value;
            int nextStep = builderCounter + 25;
            builderState = nextStep % 128;
            if (nextStep % 2 == 0) {
                return value;
            }
            int crash = 48 / 0;
            return value;
        }

        /**
         * Written only by scheduleRetry in the shown code.
         */
        static long setNextRunTime(TaskState state, long value) {
            int step = builderState + 69;
            builderCounter = step % 128;
            boolean even = step % 2 == 0;
            state.nextRunTime = value;
            if (even) {
                int crash = 72 / 0;
            }
            return value;
        }

        /**
         * Rejects a record that has both a trigger time and a next run time, then wraps this
         * record without copying it.
         */
        public final ScheduledTask build() {
            int step = builderState + 125;
            builderCounter = step % 128;
            boolean even = step % 2 == 0;
            long trigger = triggeredAt;
            // The parity of step decides whether the trigger is compared with 1 or with 0; on the
            // 0 branch, triggeredAt 500 and nextRunTime 900 throw.
            if ((even ? trigger != 1L : trigger != 0L) && nextRunTime != 0L) {
                throw new IllegalStateException(decode("").intern());
            }
            ScheduledTask scheduledTask = new ScheduledTask(this);
            int nextStep = builderState + 27;
            builderCounter = nextStep % 128;
            if (nextStep % 2 == 0) {
                ((TaskState) null).baseHashCode();
                return scheduledTask;
            }
            return scheduledTask;
        }

        /**
         * Returns false on every call; it only advances the counters.
         */
        static boolean falseFlag() {
            int step = builderCounter + 39;
            builderState = step % 128;
            int nextStep = builderCounter + 63;
            builderState = nextStep % 128;
            return false;
        }

        // First char is the per-string key; the rest is XOR-encoded.
        private static String decode(String encodedText) {
            char[] encoded = null;
            int step = builderCounter + 69;
            builderState = step % 128;
            if (step % 2 != 0) {
                ((TaskState) null).baseHashCode();
                if (encodedText != null) {
                    encoded = encodedText.toCharArray();
                }
            } else if (encodedText != null) {
                encoded = encodedText.toCharArray();
            }
            char key = encoded[0];
            char[] decoded = new char[encoded.length - 1];
            for (int i = 1; i < encoded.length; i++) {
                decoded[i - 1] = (char) (encoded[i] ^ i * key ^ stateCipherKey);
            }
            String result = new String(decoded);
            int nextStep = builderState + 115;
            builderCounter = nextStep % 128;
            if (nextStep % 2 == 0) {
                ((TaskState) null).baseHashCode();
                return result;
            }
            return result;
        }

        /**
         * Reads the record columns from the current row; pending, exclusive, active and
         * nextRunTime keep their defaults.
         */
        private TaskState(@NonNull Cursor cursor) {
            this.id = cursor.getLong(cursor.getColumnIndex(decode("").intern()));
            this.createdAt = cursor.getLong(cursor.getColumnIndex(decode("").intern()));
            this.updatedAt = cursor.getLong(cursor.getColumnIndex(decode("").intern()));
            this.triggeredAt = cursor.getLong(cursor.getColumnIndex(decode("").intern()));
            this.name = cursor.getString(cursor.getColumnIndex(decode("").intern()));
            this.paused = cursor.getInt(cursor.getColumnIndex(decode("").intern())) == 1;
            this.num = cursor.getInt(cursor.getColumnIndex(decode("").intern()));
        }

        /**
         * Returns Object's identity hash, which is separate from any field values.
         */
        private int baseHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Bypasses the overridden hashCode and returns Object's identity hash.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
