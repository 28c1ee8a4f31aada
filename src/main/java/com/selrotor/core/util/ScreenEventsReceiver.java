/*
 * Tracks screen-off, screen-on and user-present broadcasts in two flags, screenOn and userPresent,
 * and notifies callbacks held by the base EventReceiver. registerReceiver builds a filter for
 * three actions and seeds screenOn from the device. dispatchIntent then updates the flags for the
 * matching action and notifies that action's specific type, then AllScreenEvents. onCallbackAdded
 * replays the current flags to each new callback, so it relies on the flags that registration and
 * dispatch keep up to date.
 */
package com.selrotor.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrotor.core.async.ICallback;
import com.selrotor.core.log.Logger;

public class ScreenEventsReceiver extends EventReceiver {
    /**
     * Character table and long key that decode reads; initStringTables sets both before any decode
     * call.
     */
    private static char[] encodedChars;
    private static long charKey;
    private boolean screenOn = false;
    private boolean userPresent = false;

    static {
        // Runs once at class load, so the tables exist before dispatchIntent or registerReceiver
        // decode action names.
        initStringTables();
        new Logger();
    }

    // Decodes an obfuscated string constant from the character table.
    private static String decode(int offset, int length, char key) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each char is unmasked by XOR with its index times charKey and with the per-string
            // key, so an offset yields its text only with the matching key argument.
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * charKey ^ key);
        }
        return new String(chars);
    }

    @Override
    public boolean hasCallbacks(GenericEventType type) {
        return super.hasCallbacks(type);
    }

    @Override
    final boolean isTypeAccepted(GenericEventType type) {
        // Limits this receiver to the four screen event types and returns false for any other
        // type.
        switch (type) {
            case ScreenOff:
            case ScreenOn:
            case ScreenOnUser:
            case AllScreenEvents:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isRegistered(GenericEventType type, String eventTag) {
        return super.isRegistered(type, eventTag);
    }

    @Override
    final void dispatchIntent(Context context, Intent intent) {
        String action = intent.getAction();
        // This path clears both flags before notifying, so callbacks added afterwards see the off
        // state.
        if (action.equals(decode(31, 32, '\0').intern())) {
            screenOn = false;
            userPresent = false;
            notifyCallbacks(GenericEventType.ScreenOff, intent);
            notifyCallbacks(GenericEventType.AllScreenEvents, intent);
        }
        // This path sets screenOn but clears userPresent, because only the third action sets
        // presence.
        if (action.equals(decode(0, 31, '\0').intern())) {
            screenOn = true;
            userPresent = false;
            notifyCallbacks(GenericEventType.ScreenOn, intent);
            notifyCallbacks(GenericEventType.AllScreenEvents, intent);
        }
        // Only this action sets userPresent, and it also sets screenOn.
        if (action.equals(decode(63, 34, '\u38f6').intern())) {
            screenOn = true;
            userPresent = true;
            notifyCallbacks(GenericEventType.ScreenOnUser, intent);
            notifyCallbacks(GenericEventType.AllScreenEvents, intent);
        }
    }

    @Override
    public void registerReceiver(Context context) {
        // These are the same three offset, length and key triples that dispatchIntent tests, so
        // every action it handles can reach it.
        IntentFilter filter = new IntentFilter(decode(0, 31, '\0').intern());
        filter.addAction(decode(31, 32, '\0').intern());
        filter.addAction(decode(63, 34, '\u38f6').intern());
        context.registerReceiver(this, filter);
        // Seeds screenOn after registering because no broadcast reports the state at that moment;
        // userPresent stays false until the third action arrives.
        screenOn = Utility.isScreenOn(context);
    }

    @Override
    public void setReturnCallbackOnDefaultThread(boolean returnOnDefaultThread) {
        super.setReturnCallbackOnDefaultThread(returnOnDefaultThread);
    }

    @Override
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    final void onCallbackAdded(GenericEventType type,
                               ICallback<Intent> callback) {
        // Replays the current state to a new callback: ScreenOff fires only while screenOn is
        // false, ScreenOn only while it is true, and ScreenOnUser only while userPresent is true.
        // AllScreenEvents fires at once and fires a second time when userPresent is set.
        switch (type) {
            case ScreenOff:
                if (!screenOn) {
                    callback.onFinished(getCurrentIntent());
                }
                break;
            case ScreenOn:
                if (screenOn) {
                    callback.onFinished(getCurrentIntent());
                }
                break;
            case ScreenOnUser:
                if (userPresent) {
                    callback.onFinished(getCurrentIntent());
                }

                break;
            case AllScreenEvents:
                callback.onFinished(getCurrentIntent());
                if (userPresent) {
                    callback.onFinished(getCurrentIntent());
                }
                break;
        }
    }

    /**
     * Sets charKey and encodedChars and is called from the static initializer.
     */
    static void initStringTables() {
        charKey = -2711778931116262414L;
        encodedChars = new char[]{};
    }

}
