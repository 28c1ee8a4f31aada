package com.fenronor.jedai.core.internal;

import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Named;

public class PeriodicNotifier implements CallbackHolder {
    final Handler handler;
    private final ContextHolder settingsStore;
    final long intervalMillis;
    final static JedAILogger logger = JedAILogger.getLogger(PeriodicNotifier.class);
    Runnable tickRunnable;

    public PeriodicNotifier(@Named("main") Handler handler,
                            ContextHolder settingsStore,
                            long intervalMillis) {
        tickRunnable =
                new Runnable() {
                    @Override
                    public final void run() {
                        PeriodicNotifier.this.handler.postDelayed(tickRunnable, intervalMillis);
                        tick();
                    }
                };
        listeners = new LinkedHashSet<>(DEFAULT_INITIAL_CAPACITY);
        this.handler = handler;
        this.settingsStore = settingsStore;
        this.intervalMillis = intervalMillis;
    }

    // Decodes an obfuscated string: each pair of ints yields four chars run through the block cipher.
    static String decodeIntArray(int[] _keys, int _length) {
        char[] decrypt =
                new char[4];
        char[] result =
                new char[_keys.length << 1];
        int[] keys = decodeKeys.clone();
        for (int i = 0,
                     size = _keys.length; i < size; i++) {
            decrypt[0] = (char) (_keys[i] >> 16);
            decrypt[1] = (char) _keys[i];
            decrypt[2] = (char) (_keys[++i] >> 16);
            decrypt[3] = (char) _keys[i];

            BlockCipher.crypt(decrypt, keys, false);

            int j = (i - 1) << 1;
            result[j] = decrypt[0];
            result[j + 1] = decrypt[1];
            result[j + 2] = decrypt[2];
            result[j + 3] = decrypt[3];
        }
        return new String(result, 0, _length);
    }
    private static int[] decodeKeys;
    static void initDecodeKeys() {
        decodeKeys = new int[]{};
    }
    static {
        initDecodeKeys();
    }
    public final void tick() {

        logger.info(decodeIntArray(new int[]{}, 50).intern());
        settingsStore.remove(decodeIntArray(new int[]{}, 11).intern());
        settingsStore.apply(decodeIntArray(new int[]{}, 25).intern());
        for (Callback lst : listeners) {
            lst.onTick();
        }

    }

    final Set<Callback> listeners;
    private static final int DEFAULT_INITIAL_CAPACITY = 5;
}
