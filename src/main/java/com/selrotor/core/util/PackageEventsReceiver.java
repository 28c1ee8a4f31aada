/*
 * Bridges package-change broadcasts to the EventReceiver callback machinery. registerReceiver
 * subscribes this receiver to three actions restricted to one data scheme, and dispatchIntent then
 * maps each incoming action to PackageInstalled, PackageRemoved or PackageUpdated before calling
 * notifyCallbacks. isTypeAccepted limits subscriptions to those three types plus AllPackageEvents.
 * All action, extra and reflection names come from decode, which reads the static table and key
 * that the static initializer fills. The two static counters are shared by every method and change
 * on each call.
 */
package com.selrotor.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.selrotor.core.async.ICallback;
import com.selrotor.core.log.Logger;

public class PackageEventsReceiver extends EventReceiver {
    // Encoded string table and key used by decode().
    private static char[] cipherData;
    /**
     * Mixed into each decoded char as index * cipherKey, so one table entry decodes differently at
     * different positions.
     */
    private static long cipherKey;
    // Counters that drive the opaque branches.
    private static int opaqueSeed = 1;
    /**
     * Each update stores a sum modulo 128, so after any call both counters lie in 0..127.
     */
    private static int opaqueState;

    static {
        // Runs first so that cipherData and cipherKey are set before any method can call decode.
        initCipher();
        new Logger();
        int i = opaqueSeed + 95;
        opaqueState = i % 128;
        if (i % 2 != 0) {
            ((PackageEventsReceiver) null).superHashCode();
        }
    }

    // Decodes an obfuscated string from the cipher table.
    private static String decode(int offset, int length, char mask) {
        // Builds a string of exactly length chars, reading the table forward from offset.
        int i2 = opaqueState + 5;
        opaqueSeed = i2 % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int step = opaqueState + 41;
            opaqueSeed = step % 128;
            if (step % 2 == 0) {
                chars[index] = (char) (int) (cipherData[offset - index] * (index / cipherKey) & mask);
                index += 96;
                continue;
            }
            // With index 0 this is cipherData[offset] ^ mask, since index * cipherKey is zero; the
            // char cast keeps the low 16 bits of the long result.
            chars[index] = (char) (int) (cipherData[offset + index] ^ index * cipherKey ^ mask);
            index++;
        }
        return new String(chars);
    }

    @Override
    public boolean hasCallbacks(GenericEventType genericEventType) {
        int i = opaqueSeed + 85;
        opaqueState = i % 128;
        // Adds no logic of its own; the answer comes from EventReceiver.
        boolean hasCallbacks = super.hasCallbacks(genericEventType);
        int i2 = opaqueSeed + 69;
        opaqueState = i2 % 128;
        return hasCallbacks;
    }

    @Override
    final boolean isTypeAccepted(GenericEventType genericEventType) {
        int i = opaqueState + 91;
        opaqueSeed = i % 128;
        if (i % 2 == 0) {
            decode(16693, 113, '\u589b').intern();
        } else {
            decode(351, 18, '\u589b').intern();
        }
        // Only these four types are accepted; every other type returns false, and the decoded
        // strings above are discarded.
        switch (genericEventType) {
            case PackageInstalled:
            case PackageUpdated:
            case PackageRemoved:
            case AllPackageEvents:
                break;
            default:
                return false;
        }
        int i3 = opaqueState + 49;
        opaqueSeed = i3 % 128;
        if (i3 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return true;
    }

    @Override
    public boolean isRegistered(GenericEventType genericEventType, String str) {
        int i = opaqueSeed + 121;
        opaqueState = i % 128;
        // The registration answer comes unchanged from EventReceiver.
        boolean isRegistered = super.isRegistered(genericEventType, str);
        int i2 = opaqueState + 21;
        opaqueSeed = i2 % 128;
        if (i2 % 2 != 0) {
            return isRegistered;
        }
        int zero = 91 / 0;
        return isRegistered;
    }

    @Override
    final void dispatchIntent(Context context, Intent intent) {
        try {
            int i = opaqueState + 79;
            opaqueSeed = i % 128;
            decode(117, 16, '\ue380').intern();
            String action = intent.getAction();
            Uri data = intent.getData();
            // A broadcast without a data URI is dropped and no callback runs.
            if (data == null) {
                int i3 = opaqueState + 105;
                opaqueSeed = i3 % 128;
                decode(133, 32, '\0').intern();
                return;
            }
            String encodedSchemeSpecificPart = data.getEncodedSchemeSpecificPart();
            decode(165, 22, '\0').intern();
            decode(187, 1, '\u8134').intern();
            decode(188, 25, '\u7b73').intern();
            // Reflective call on the context; its result is not used here.
            try {
                // Any exception from the reflective call is unwrapped to its cause, so callers see
                // the exception the target method threw rather than the reflection wrapper.
                Class.forName(decode(213, 23, '\0').intern()).getMethod(decode(236, 14, 'w').intern(), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // If the broadcast carries no such extra, it defaults to false and the event is
            // reported.
            boolean booleanExtra = intent.getBooleanExtra(decode(250, 30, '\ue808').intern(), false);
            // The first registered action maps to PackageInstalled; when the extra is true nothing
            // is notified.
            if (action.equals(decode(0, 35, '\ua69b').intern())) {
                if (booleanExtra) {
                    int i3 = opaqueState + 105;
                    opaqueSeed = i3 % 128;
                    decode(280, 29, '\0').intern();
                    return;
                }
                notifyCallbacks(GenericEventType.PackageInstalled, intent);
                return;
            }
            // The second registered action maps to PackageRemoved, again suppressed when the extra
            // is true.
            if (action.equals(decode(35, 37, '\u427d').intern())) {
                if (!booleanExtra) {
                    notifyCallbacks(GenericEventType.PackageRemoved, intent);
                    return;
                }
                decode(309, 31, '\0').intern();
                int i3 = opaqueState + 109;
                opaqueSeed = i3 % 128;
                return;
            }
            // The third action is reported as PackageUpdated; the comparison below does not change
            // whether callbacks run.
            if (action.equals(decode(72, 38, '\0').intern())) {
                int i3 = opaqueState + 87;
                opaqueSeed = i3 % 128;
                int i5 = opaqueState + 23;
                opaqueSeed = i5 % 128;
                Object result;
                try {
                    result = Class.forName(decode(213, 23, '\0').intern()).getMethod(decode(236, 14, 'w').intern(), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Compares the URI's encoded scheme-specific part with the result of the
                // reflective call on the context.
                if (encodedSchemeSpecificPart.equals(result)) {
                    decode(340, 11, '\u75ad').intern();
                }
                notifyCallbacks(GenericEventType.PackageUpdated, intent);
            }
        } catch (Throwable undeclared) {
            // Lets checked Throwables escape a method that declares none.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void registerReceiver(Context context) {
        // Must list the same three action strings that dispatchIntent compares against, or some
        // matched broadcasts would never be mapped to an event.
        IntentFilter intentFilter = new IntentFilter(decode(0, 35, '\ua69b').intern());
        intentFilter.addAction(decode(35, 37, '\u427d').intern());
        intentFilter.addAction(decode(72, 38, '\0').intern());
        // With a data scheme set, only intents whose data URI uses that scheme match this filter.
        intentFilter.addDataScheme(decode(110, 7, '\0').intern());
        context.registerReceiver(this, intentFilter);
        int i = opaqueSeed + 65;
        opaqueState = i % 128;
        if (i % 2 != 0) {
            ((PackageEventsReceiver) null).superHashCode();
        }
    }

    @Override
    public void setReturnCallbackOnDefaultThread(boolean z) {
        int i = opaqueSeed + 77;
        opaqueState = i % 128;
        boolean odd = i % 2 != 0;
        // Only forwards the flag to EventReceiver.
        super.setReturnCallbackOnDefaultThread(z);
        if (odd) {
            int length = ((Object[]) null).length;
        }
        int i2 = opaqueSeed + 13;
        opaqueState = i2 % 128;
    }

    @Override
    public void unregisterReceiver(Context context) {
        int i = opaqueState + 109;
        opaqueSeed = i % 128;
        boolean even = i % 2 == 0;
        // Android throws IllegalArgumentException when the receiver was not registered, so call
        // this only after registerReceiver.
        context.unregisterReceiver(this);
        if (even) {
            int zero = 99 / 0;
        }
    }

    static void initCipher() {
        cipherKey = -7240852343740768468L;
        cipherData = new char[]{};
    }

    @Override
    final void onCallbackAdded(GenericEventType genericEventType, ICallback<Intent> iCallback) {
        int i = opaqueSeed + 23;
        opaqueState = i % 128;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure lets a checked Throwable pass as T; the RuntimeException return type
        // lets callers write throw rethrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
