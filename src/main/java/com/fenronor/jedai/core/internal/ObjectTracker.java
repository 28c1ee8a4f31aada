/*
 * Tracks instances together with the candidate each one requested, and keeps the currently
 * selected candidate in lastValue. add and remove ask the Selector what the selection becomes
 * after the change, and the StatusChecker decides whether that selection is taken. Only on success
 * do they update lastValue, the holder and the entry map, so a rejected change leaves all of them
 * as they were. The static counter and state fields are shared by every tracker. Log messages pass
 * through decode before they reach the logger.
 */
package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the currently active instances of <pre>T</pre> and the candidate each of them requested.
 * The candidate selected across all tracked instances is handed to the {@link StatusChecker},
 * which decides whether the change is applied.
 */
public class ObjectTracker <T> {
    private static int counter;
    private static long seed;
    private static final JedAILogger logger;
    private static int state;
    /**
     * The last selection that was taken; it is null until an add succeeds, and null again after
     * the last instance is removed.
     */
    private Candidate lastValue;
    /**
     * Each instance's own requested candidate as given to add; the overall selection lives
     * separately in lastValue.
     */
    private final Map<T, Candidate> entries = new HashMap<>();
    private final StatusChecker store;
    private final SensorListenerHolder<T> policy;
    private Selector resolver;

    static {
        state = 1;
        initSeed();
        logger = JedAILogger.getLogger(ObjectTracker.class.getName());
        int next = counter + 95;
        state = next % 128;
        int parity = next % 2;
    }

    protected ObjectTracker(StatusChecker statusChecker, SensorListenerHolder<T> holder, Selector selector) {
        this.store = statusChecker;
        this.policy = holder;
        this.resolver = selector;
    }

    // Decodes an obfuscated log message.
    private static String decode(String text) {
        Object source = text;
        int next = state + 111;
        counter = next % 128;
        if ((next % 2 != 0 ? 82 : 96) != 96) {
            int marker;
            try {
                int length = ((Object[]) null).length;
                marker = text != null ? 12 : 86;
            } catch (Throwable e) {
                throw e;
            }
            if (marker == 12) {
                source = text.toCharArray();
            }
        } else if (text != null) {
            source = text.toCharArray();
        }
        char[] chars = (char[]) source;
        // KeyDecryptor shuffles the characters with the seed; from index 4 onward each character
        // is XORed with one of the first four (i % 4) and with (i - 4) * seed, and only the low 16
        // bits survive the casts.
        char[] result = KeyDecryptor.shuffle(seed, chars);
        for (int i = 4; (i < result.length ? 0 : 1) == 0; i++) {
            result[i] = (char) (int) (result[i] ^ result[i % 4] ^ (i - 4) * seed);
        }
        // The first four characters serve only as the key, so they are dropped from the returned
        // string.
        String str = new String(result, 4, result.length - 4);
        int after = state + 19;
        counter = after % 128;
        int parity = after % 2;
        return str;
    }

    /**
     * In mode 0 the StatusChecker must accept the new selection; in any other mode it is consulted
     * only when the selection differs from lastValue. Returns false with nothing changed on
     * rejection, otherwise true. Adding an instance that is already present replaces its candidate
     * and calls onAdd again.
     */
    public final boolean add(@NonNull T instance, Candidate candidateToInsert) {
        int next = counter + 73;
        state = next % 128;
        int parity = next % 2;
        logger.fine(decode("").intern(), this.store.getName(), candidateToInsert);
        // The selection is computed before the new entry is stored, so the Selector gets the
        // existing values and the new candidate separately.
        Candidate select = this.resolver.select(this.entries.values(), candidateToInsert);
        if (this.policy.getMode() == 0) {
            if ((!this.store.accepts(select) ? 1 : 65) == 1) {
                return false;
            }
        } else if (this.lastValue.differsFrom(select)) {
            int step = state + 39;
            counter = step % 128;
            int stepParity = step % 2;
            logger.fine(decode("").intern(), this.store.getName(), this.lastValue, select);
            if ((!this.store.accepts(select) ? 19 : 47) == 19) {
                return false;
            }
        }
        // The order is lastValue, then the holder, then the map, so onAdd sees the instance before
        // the map contains it.
        this.lastValue = select;
        this.policy.onAdd(instance);
        this.entries.put(instance, candidateToInsert);
        return true;
    }

    /**
     * When the holder reports the instance as the last one, all entries and lastValue are dropped
     * and the result is whatever isEnabled returns, without asking accepts. With no lastValue it
     * returns true and leaves the map as it is. Otherwise a differing reselection must be accepted
     * before lastValue is replaced and the entry removed.
     */
    public final boolean remove(@NonNull T instance) {
        int next = counter + 7;
        state = next % 128;
        int parity = next % 2;
        logger.fine(decode("").intern(), this.store.getName());
        // Null for an instance that was never added, and passed to reselect as it is.
        Candidate candidate = this.entries.get(instance);
        if (this.policy.isLast(instance)) {
            this.lastValue = null;
            this.entries.clear();
            return this.store.isEnabled();
        }
        if ((this.lastValue == null ? 14 : 50) != 50) {
            return true;
        }
        // The map still holds this instance's entry at this point, because removal happens only
        // after the StatusChecker has agreed.
        Candidate reselect = this.resolver.reselect(this.entries.values(), candidate);
        if (this.lastValue.differsFrom(reselect)) {
            int step = counter + 41;
            state = step % 128;
            int stepParity = step % 2;
            logger.fine(decode("").intern(), this.store.getName(), this.lastValue, reselect);
            if ((!this.store.accepts(reselect) ? 0 : 1) == 0) {
                int rejected = counter + 17;
                state = rejected % 128;
                int rejectedParity = rejected % 2;
                return false;
            }
        }
        this.lastValue = reselect;
        this.entries.remove(instance);
        return true;
    }

    /**
     * Called from the static initializer; decode reads seed, so seed has to be set before any add
     * or remove logs.
     */
    static void initSeed() {
        seed = 777599222854005155L;
    }
}
