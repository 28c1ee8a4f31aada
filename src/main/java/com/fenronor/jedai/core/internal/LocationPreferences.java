/*
 * Records the latest POI match in a private SharedPreferences file. savePoi writes a flag, a
 * timestamp, the serialized POI and location, the location time and a callback class and method
 * name through one editor. saveTime rewrites a single long. Every key and the file name come from
 * decodeKey and are interned. As a singleton, one instance owns the file.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Poi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
final public class LocationPreferences {

    final SharedPreferences preferences;
    /**
     * Subtracted from every char in decodeKey after the per-call shift is added.
     */
    private static int keyOffset = 28;
    private static int callCount = 1;
    private static int callIndex = 0;

    @Inject
    public LocationPreferences(Context context) {
        // The file name is derived once, at construction, and logged at the finest level.
        String prefName = decodeKey(133, 3, true, "", 5).intern();
        CoreLog.LOGGER.finest(CoreLog.key("").intern(), prefName);
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        this.preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public final void savePoi(Poi poi, long timestamp, JedAILocation location, long locationTime,
                             String callbackClass, String callbackMethod) {
        int next = callCount + 115;
        callIndex = next % 128;
        // All puts go through one editor, so a single apply stores them together.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(decodeKey(108, 6, false, "", 15).intern(), true);
        editor.putLong(decodeKey(108, 8, true, "", 20).intern(), timestamp);
        String poiString = LocationSerializer.serialize(poi);
        editor.putString(decodeKey(109, 3, true, "", 13).intern(), poiString);
        String locationString = LocationSerializer.serialize(location);
        editor.putString(decodeKey(107, 1, true, "", 22).intern(), locationString);
        editor.putLong(decodeKey(107, 10, true, "", 22).intern(), locationTime);
        editor.putString(decodeKey(109, 2, true, "", 15).intern(), callbackClass);
        editor.putString(decodeKey(109, 1, true, "", 15).intern(), callbackMethod);
        // apply updates memory at once, writes to disk in the background and reports no result.
        editor.apply();
        int after = callIndex + 119;
        callCount = after % 128;
    }

    /**
     * Needs prefix to hold at least length chars and rotation to lie between 0 and length. Each
     * char becomes prefix[i]+shift-28, the array is rotated left by rotation, and then it is
     * optionally reversed. For example, ABCDE with rotation 2 becomes CDEAB, and with reverse it
     * becomes BAEDC.
     */
    static String decodeKey(int shift, int rotation, boolean reverse, String prefix, int length) {
        char[] inputChars = null;
        if (prefix != null) {
            int next = callCount + 87;
            callIndex = next % 128;
            inputChars = prefix.toCharArray();
            if (next % 2 != 0) {
                ((LocationPreferences) null).hashCode();
            }
            int after = callIndex + 91;
            callCount = after % 128;
        }
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The char cast wraps the sum into 16 bits.
            result[i] = (char) (inputChars[i] + shift);
            result[i] -= keyOffset;
        }
        boolean noRotation = rotation <= 0;
        if (!noRotation) {
            char[] temp = new char[length];
            System.arraycopy(result, 0, temp, 0, length);
            // These two copies form the left rotation. The first rotation chars of temp move to
            // the end, and the remainder moves to the front.
            System.arraycopy(temp, 0, result, result.length - rotation, rotation);
            System.arraycopy(temp, rotation, result, 0, result.length - rotation);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = result[result.length - i - 1];
                int next = callCount + 13;
                callIndex = next % 128;
            }
            result = reversed;
        }
        return new String(result);
    }

    public final void saveTime(long timestamp) {
        int next = callCount + 63;
        callIndex = next % 128;
        boolean isOdd = next % 2 != 0;
        String key;
        if (isOdd) {
            key = decodeKey(55, 23, false, "", 99);
        } else {
            // These are the same arguments savePoi uses for the locationTime key, so this branch
            // overwrites that value.
            key = decodeKey(107, 10, true, "", 22);
        }
        preferences.edit()
                .putLong(key.intern(), timestamp)
                .apply();
        int after = callCount + 19;
        callIndex = after % 128;
        if (after % 2 != 0) {
            int unused = 18 / 0;
        }
    }
}
