/*
 * Picks the newest stored fix from two provider histories and estimates a speed or a confidence
 * from the last twenty minutes of one provider's history. It also writes threshold and session
 * values to shared preferences and then notifies a session listener. getLastLocation and
 * estimateAccuracy read through the DeviceInfo database. saveState and dispatchEvent write the
 * shared thresholds and state objects, which estimateAccuracy also reads. Query text, preference
 * keys and log messages come from a static character table, which the static initializer fills
 * before the logger is created.
 */
package com.fenronor.jedai.core.internal;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenronor.jedai.common.contracts.LocationHistoryContract;
import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads recent location history and persists the location session state.
 */

@Singleton
public class LastLocationTracker {
    /**
     * Supplies the current time that bounds the history window in estimateAccuracy.
     */
    public final Clock clock;
    private final DeviceInfo database;
    final PreferenceStore preferences;
    Service2.StateListener listener;
    /**
     * Session values written by saveState; historyStart also serves as the earliest allowed start
     * of the history window.
     */
    public LocationState state;
    /**
     * Holds the values estimateAccuracy falls back to, plus the flags and level that saveState
     * writes.
     */
    public DetectionState thresholds;

    /**
     * Starts true and is cleared only by dispatchEvent for provider code 2 with event code 2.
     */
    public boolean enabled = true;
    long lastRefreshTime;

    public ScanSession source;


    static final JedAILogger logger;

    @Inject
    public LastLocationTracker(DeviceInfo deviceInfo, Clock clock, PreferenceStore preferenceStore
    ) {
        this.database = deviceInfo;
        this.clock = clock;
        this.preferences = preferenceStore;
        // Both objects start fresh here; the constructor loads no saved values into them.
        this.state = new LocationState();
        this.thresholds = new DetectionState();
        this.lastRefreshTime = 0;
    }

    @Nullable
    public final Pair<Long, Location> getLastLocation() {
        // Both lookups use the same first argument and differ only in the provider name passed in
        // the array.
        String firstProvider = decode(680, '\u9925', 7).intern();
        Pair<Long, Location> firstFix = database.queryLatestLocation(decode(670, '\0', 10).intern(), new String[]{firstProvider});
        String secondProvider = decode(312, '\u2018', 3).intern();
        Pair<Long, Location> secondFix = database.queryLatestLocation(decode(670, '\0', 10).intern(), new String[]{secondProvider});

        // Ties go to the second provider: if both fixes have time 5000, the else branch returns
        // secondFix.
        if (secondFix == null && firstFix == null) {
            return null;
        } else if (secondFix == null) {
            return firstFix;
        } else if (firstFix == null) {
            return secondFix;
        } else if (firstFix.second.getTime() > secondFix.second.getTime()) {
            return firstFix;
        } else {
            return secondFix;
        }
    }

    final float estimateAccuracy(String provider, boolean historyTrend) {
        Cursor cursor = null;
        try {
            // The window reaches back 1200000 ms, which is twenty minutes, but never earlier than
            // the history start. For example, with now at 2000000 and historyStart at 1500000,
            // from is 1500000.
            long from = Math.max(clock.now() - 1200000L,
                    state.historyStart);
            long to = clock.now();
            // An empty provider or an empty window skips the query and leaves cursor null, so the
            // method returns 0 below.
            if (from >= to || provider.isEmpty()) {
                DeviceInfo.logger.fine(DeviceInfo.decode(82, 10, '\ub24c').intern(), provider, from, to);
            } else {
                SQLiteDatabase db = database.databaseHelper.getDatabase();
                if (db != null) {
                    cursor = db.query(
                            DeviceInfo.decode(8, 144, '\u2d7b').intern(),
                            LocationHistoryContract.PROJECTION_ALL,
                            DeviceInfo.decode(52, 92, '\0').intern(),
                            new String[]{String.valueOf(from), String.valueOf(to), provider},
                            null, null,
                            DeviceInfo.decode(17, 152, '\0').intern());
                }
            }
            // Reached on an empty window, an empty provider or a null database, and each of these
            // yields 0.
            if (cursor == null) {
                logger.error(decode(135, '\0', 88).intern(), from, to, provider);
                return 0;
            }
            // At least two rows are needed to compare a pair of fixes, so zero or one row returns
            // 0.
            if (cursor.getCount() <= 1) {
                logger.fine(decode(223, '\0', 89).intern(), from, to, provider);
                return 0;
            }
            boolean isSecondProvider = provider
                    .equals(decode(312, '\u2018', 3).intern());
            cursor.moveToFirst();
            // The first row is the reference fix, and every later row is measured against it.
            Location currentLocation = DeviceInfo.readLocation(cursor);
            long currentTime = DeviceInfo.readTimestamp(cursor);
            if (!currentLocation.hasAccuracy()) {
                logger.fine(provider + decode(315, '\ubd96', 35).intern());
                // Fallback choice: with historyTrend, the second provider gets secondProviderSpeed
                // and any other provider gets otherProviderSpeed; without it, the result is
                // fallbackConfidence.
                return historyTrend ? isSecondProvider
                        ? thresholds.secondProviderSpeed
                        : thresholds.otherProviderSpeed
                        : thresholds.fallbackConfidence;
            }
            // A reference fix stamped more than 3000 ms past the clock is not used and gives the
            // fallback value.
            if (currentLocation.getTime() > clock.now() + 3000L) {
                logger.fine(provider + decode(350, '\u4532', 36).intern());
                return historyTrend ? isSecondProvider
                        ? thresholds.secondProviderSpeed
                        : thresholds.otherProviderSpeed
                        : thresholds.fallbackConfidence;
            }
            cursor.moveToNext();
            long currentLocationTime = currentLocation.getTime();
            boolean recurrence = false;
            long currentSize = cursor.getLong(0);
            // Column 0 of the second row equal to the first row's timestamp, or column 1 later
            // than the reference fix time, marks the pair as unusable.
            if (currentSize == currentTime) {
                recurrence = true;
                logger.fine(provider + decode(606, '\0', 32).intern());
            } else {
                long futureTime = cursor.getLong(1);
                if (futureTime > currentLocationTime) {
                    recurrence = true;
                    logger.fine(provider + decode(638, '\0', 32).intern());
                }
            }
            if (recurrence) {
                return historyTrend ? isSecondProvider
                        ? thresholds.secondProviderSpeed
                        : thresholds.otherProviderSpeed
                        : thresholds.fallbackConfidence;
            } else {
                float maxSpeed = 0;
                float maxConfidence = 0;
                float distanceWithAccuracy = 0;
                long timeDifference = 0;
                float speedDif = 0;
                do {
                    Location nextLocation = DeviceInfo.readLocation(cursor);
                    // The gap is shrunk by both accuracy radii. For example, a distance of 1300 m
                    // with accuracies of 10 m and 20 m leaves 1270 m.
                    distanceWithAccuracy = currentLocation.distanceTo(nextLocation)
                            - currentLocation.getAccuracy()
                            - nextLocation.getAccuracy();
                    // Integer division in seconds, so a gap under 1000 ms becomes 0 and the pair
                    // is skipped. The gap is positive only when the row is older than the
                    // reference fix.
                    timeDifference = (currentLocation.getTime() - nextLocation.getTime()) / 1000;
                    if (timeDifference > 0
                            && distanceWithAccuracy > 0) {
                        // Continuing the example, 1270 m over a 60000 ms gap (60 s) gives about
                        // 21.17 m/s.
                        speedDif = distanceWithAccuracy / timeDifference;
                        if (speedDif > maxSpeed
                                && speedDif > 0) {
                            // If either fix is coarser than 150 m, confidence is pinned at 0.65.
                            // Otherwise it is (d - 300) / d, so d = 1300 gives about 0.769.
                            if (currentLocation.getAccuracy() > 150.0F
                                    || nextLocation.getAccuracy() > 150.0F) {
                                maxConfidence = 0.65F;
                            } else {
                                maxConfidence = (currentLocation.distanceTo(nextLocation) - 300.0F)
                                        / currentLocation.distanceTo(nextLocation);
                            }
                            // Confidence changes only when a new maximum speed is found, so it
                            // belongs to the fastest pair.
                            maxSpeed = speedDif;
                        }
                    }
                } while (cursor.moveToNext());
                // The logged distance and time come from the last row visited, which need not be
                // the pair that set the maximum.
                if (historyTrend) {
                    logger.fine(String.format(Locale.ENGLISH, decode(386, '\0', 98).intern(),
                            provider, distanceWithAccuracy, timeDifference, maxSpeed));
                } else {
                    logger.fine(String.format(Locale.ENGLISH, decode(484, '\udfb3', 122).intern(),
                            provider, distanceWithAccuracy, timeDifference, maxConfidence));
                }
                return historyTrend ? maxSpeed
                        : maxConfidence;
            }
        } finally {
            // The cursor is closed on every exit path, including the early fallback returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void saveState(int type) {
        // Thresholds and session values go through two separate editors. Each apply call queues
        // its write without waiting for it.
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putFloat(PreferenceStore.decodeString(72, 8, '\u625c').intern(), thresholds.secondProviderSpeed);
        editor.putFloat(PreferenceStore.decodeString(80, 12, '\u5d48').intern(), thresholds.otherProviderSpeed);
        editor.putFloat(PreferenceStore.decodeString(92, 15, '\0').intern(), thresholds.fallbackConfidence);
        editor.putBoolean(PreferenceStore.decodeString(107, 24, '\uf0b5').intern(), thresholds.detectionEnabled);
        editor.putBoolean(PreferenceStore.decodeString(131, 19, '\0').intern(), thresholds.speedCheckEnabled);
        editor.putBoolean(PreferenceStore.decodeString(150, 18, '\0').intern(), thresholds.confidenceCheckEnabled);
        editor.putInt(PreferenceStore.decodeString(168, 12, '\ub366').intern(), thresholds.detectionLevel);
        editor.apply();

        SharedPreferences.Editor stateEditor = preferences.getPreferences().edit();
        stateEditor.putInt(PreferenceStore.decodeString(180, 16, '\u7974').intern(), state.currentState);
        stateEditor.putLong(PreferenceStore.decodeString(196, 25, '\0').intern(), state.stateChangeTime);
        stateEditor.putLong(PreferenceStore.decodeString(221, 21, '\0').intern(), state.previousStateChangeTime);
        stateEditor.putLong(PreferenceStore.decodeString(242, 28, '\uce59').intern(), state.historyStart);
        stateEditor.putInt(PreferenceStore.decodeString(270, 27, '\0').intern(), state.sessionId);
        stateEditor.putInt(PreferenceStore.decodeString(297, 21, '\u58b7').intern(), state.sessionType);
        stateEditor.putLong(PreferenceStore.decodeString(318, 19, '\0').intern(), state.startTime);
        stateEditor.putLong(PreferenceStore.decodeString(337, 26, '\u7f0e').intern(), state.startDuration);
        stateEditor.putLong(PreferenceStore.decodeString(363, 17, '\0').intern(), state.endTime);
        stateEditor.putLong(PreferenceStore.decodeString(380, 24, '\0').intern(), state.endDuration);
        stateEditor.putLong(PreferenceStore.decodeString(404, 29, '\0').intern(), state.idleDuration);
        stateEditor.putLong(PreferenceStore.decodeString(433, 23, '\u43c3').intern(), state.updateDuration);
        stateEditor.putBoolean(PreferenceStore.decodeString(456, 21, '\0').intern(), state.pendingRestore);
        stateEditor.apply();

        // Only types 0 to 2 are stored; anything else is rejected after the state has been written.
        if (type >= 0 && type <= 2) {
            // The type is written in a third, separate edit, so the other two groups are already
            // queued even when the type is rejected.
            preferences.getPreferences().edit().putInt(PreferenceStore.decodeString(56, 16, '\0').intern(), type).apply();
            return;
        }
        throw new IllegalArgumentException(PreferenceStore.decodeString(27, 29, '\u6248').intern() + type);
    }

    public final void dispatchEvent(int providerCode, int eventCode) {
        // Saving comes first. An event code outside 0 to 2 throws here, before any listener call.
        saveState(eventCode);
        // Provider 0 with event 1 or 2 reports a start; providers 1 and 2 report an update on
        // event 2 and an end on event 0. Any other pair, such as (0, 0), only saves.
        if (providerCode == 0 && eventCode == 1) {
            listener.onSessionStarted(state.sessionId, state.sessionType, state.startTime, state.startElapsed, state.startDuration);
        } else if (providerCode == 0 && eventCode == 2) {
            listener.onSessionStarted(state.sessionId, state.sessionType, state.startTime, state.startElapsed, state.startDuration);
        } else if (providerCode == 1 && eventCode == 2) {
            listener.onSessionUpdated(state.sessionId, state.sessionType, state.updateTime, state.updateDuration);
        } else if (providerCode == 1 && eventCode == 0) {
            listener.onSessionEnded(state.endTime, state.endElapsed, state.endDuration);
        } else if (providerCode == 2 && eventCode == 2) {
            listener.onSessionUpdated(state.sessionId, state.sessionType, state.updateTime, state.updateDuration);
            // Only this provider-and-event pair disables the tracker.
            enabled = false;
        } else if (providerCode == 2 && eventCode == 0) {
            listener.onSessionEnded(state.endTime, state.endElapsed, state.endDuration);
        }
    }


    private static char[] encodedStrings;
    private static long stringKey;

    /**
     * Decodes a string of the given length from the encoded string table.
     */
    static String decode(int offset, char key, int length) {
        char[] chars = new char[length];
        int index = 0;

        while (index < length) {
            // Each character is XORed with its index times stringKey and with the per-call key.
            // The product is truncated back to a char.
            chars[index] = (char) (encodedStrings[offset + index] ^ index * stringKey ^ key);
            index++;
        }
        return new String(chars);
    }

    static {
        // The table has to be filled before anything calls decode, so it is set up ahead of the
        // logger.
        initStrings();
        logger = JedAILogger.getLogger(LastLocationTracker.class);
    }

    static void initStrings() {
        try {
            char[] chars = new char[687];
            // Reads 687 chars from the literal's ISO-8859-1 bytes, taking each pair of bytes as
            // one big-endian char.
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, chars.length);
            encodedStrings = chars;
            stringKey = 1359909373905551273L;
        } catch (Throwable thrown) {
            // Any failure is rethrown unchanged out of class initialization. The throw keyword
            // tells the compiler the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the given throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
