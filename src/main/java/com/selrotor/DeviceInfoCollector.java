/*
 * Gathers device, app and install identifiers into key/value maps for the SDK, as one lazily
 * created shared instance. Callers get it through getInstance, then call setAppKey and setContext
 * before buildDeviceInfo or buildBasicInfo, which otherwise throw IllegalAccessException. The
 * Android ID hash and the install ID are worked out once and cached in fields; the install ID is
 * also stored in the SDK preferences after any legacy copy is migrated. Map keys, root-check paths
 * and preference names all come from decodeString, which reads a static char table filled when the
 * class initializes, so the class cannot be used if that initialization fails.
 */
package com.selrotor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.security.SecureUtility;
import com.selrotor.core.storage.ISharedPreferences;
import com.selrotor.core.storage.SecuredPreferences;
import com.selrotor.core.util.IContext;
import com.selrotor.core.util.NetworkOperatorUtil;
import com.selrotor.core.util.Utility;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class DeviceInfoCollector {

    /**
     * Single shared instance, created under the class lock in getInstance.
     */
    private static DeviceInfoCollector instance = null;

    private String filesPath; // files directory path of the sdk
    /**
     * Cached result of getAndroidId. Once set, even to the fallback value, later calls return it
     * without querying Settings again.
     */
    private String androidIdHash = null;
    /**
     * Cached result of getInstallId; null until its first call.
     */
    private String installId = null;
    //key
    private String appKey;
    /**
     * Optional; buildDeviceInfo adds it only when it is non-null.
     */
    private String channel;
    private IContext appContext;
    /**
     * Created in setContext together with appContext, so it is non-null whenever the guard in
     * buildDeviceInfo passes.
     */
    private ChannelKeyStore deviceHelper;

    private DeviceInfoCollector() {
    }

    /**
     * Builds the full device map. getAndroidId and getInstallId may hit storage or Settings on
     * their first call, and getAppPackageName uses reflection on every call. Optional values such
     * as channel, operator details, ad info and config version are left out rather than stored as
     * null.
     */
    final Map<String, Object> buildDeviceInfo() throws IllegalAccessException {
        if (appKey == null || appContext == null)
            throw new IllegalAccessException(DeviceInfoCollector.decodeString(8, 43, '\u7c6e').intern());

        Map<String, Object> deviceInfoData;
        deviceInfoData = new HashMap<String, Object>();
        // The boolean flag is stored as 1 or 0 rather than as a Boolean.
        deviceInfoData.put(DeviceInfoCollector.decodeString(124, 3, '\uaae8').intern(), true == deviceHelper.isFlagSet() ? 1 : 0);
        deviceInfoData.put(DeviceInfoCollector.decodeString(127, 7, '\uce24').intern(), getAppPackageName());
        deviceInfoData.put(DeviceInfoCollector.decodeString(134, 3, '\0').intern(), getAndroidId());
        String decodeString = DeviceInfoCollector.decodeString(137, 6, '\0').intern();
        Calendar calendar = Calendar.getInstance();
        // Subtracts the zone and daylight offsets from epoch millis. For example, with a one hour
        // zone offset and a one hour DST offset, the value is 7,200,000 ms less than the current
        // epoch time.
        deviceInfoData.put(decodeString, (calendar.getTimeInMillis() -
                (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))));
        deviceInfoData.put(DeviceInfoCollector.decodeString(143, 2, '\u34ce').intern(), System.currentTimeMillis());
        deviceInfoData.put(DeviceInfoCollector.decodeString(145, 3, '\0').intern(), Build.VERSION.RELEASE);
        deviceInfoData.put(DeviceInfoCollector.decodeString(148, 3, '\0').intern(), getInstallId());
        deviceInfoData.put(DeviceInfoCollector.decodeString(151, 1, '\0').intern(), appKey);
        deviceInfoData.put(DeviceInfoCollector.decodeString(152, 1, '\0').intern(), isDeviceRooted());
        deviceInfoData.put(DeviceInfoCollector.decodeString(153, 1, '\u7e8e').intern(), DeviceInfoCollector.decodeString(333, 3, '\u43c7').intern());
        deviceInfoData.put(DeviceInfoCollector.decodeString(154, 5, '\0').intern(), Build.MODEL);
        deviceInfoData.put(DeviceInfoCollector.decodeString(159, 2, '\0').intern(), DeviceInfoCollector.decodeString(161, 7, '\uab11').intern());
        deviceInfoData.put(DeviceInfoCollector.decodeString(168, 2, '\0').intern(), DeviceInfoCollector.decodeString(336, 9, '\0').intern());
        deviceInfoData.put(DeviceInfoCollector.decodeString(170, 2, '\0').intern(), deviceHelper.collectKeys(appContext.getContext()));
        deviceInfoData.put(DeviceInfoCollector.decodeString(172, 2, '\0').intern(), Build.VERSION.SDK_INT);
        String decodeString5 = DeviceInfoCollector.decodeString(174, 3, '\0').intern();
        boolean z = false;
        // ActivityManager.isBackgroundRestricted exists only from API 28, so older devices report
        // false.
        if (Build.VERSION.SDK_INT >= 28) {
            z = appContext.getActivityManager().isBackgroundRestricted();
        }
        deviceInfoData.put(decodeString5, Boolean.valueOf(z));
        if (channel != null)
            deviceInfoData.put(DeviceInfoCollector.decodeString(760, 5, '\u998e').intern(), channel);

        NetworkOperatorUtil.NetworkOperatorDetails phoneOperatorDetails =
                NetworkOperatorUtil.getPhoneOperatorDetails(appContext);

        // A null result from NetworkOperatorUtil drops all three operator keys. The roaming flag
        // is added whenever the details object exists, while the two operator strings are added
        // only when they are non-empty.
        if (phoneOperatorDetails != null) {
            if (phoneOperatorDetails.phoneOperatorDetails != null &&
                    !phoneOperatorDetails.phoneOperatorDetails.isEmpty()) {
                deviceInfoData.put(DeviceInfoCollector.decodeString(286, 3, '\u5d7b').intern(),
                        phoneOperatorDetails.phoneOperatorDetails);
            }
            if (phoneOperatorDetails.simOperatorDetails != null) {
                if (!phoneOperatorDetails.simOperatorDetails.isEmpty()) {
                    deviceInfoData.put(DeviceInfoCollector.decodeString(289, 3, '\0').intern(),
                            phoneOperatorDetails.simOperatorDetails);
                }
            }
            deviceInfoData.put(DeviceInfoCollector.decodeString(292, 4, '\u1191').intern(),
                    phoneOperatorDetails.isRoaming);
        }

        // A failed ad lookup returns null here, so the ad keys are omitted instead of aborting the
        // whole map.
        AdvertisingUtil.AdInfo adInfo = fetchAdInfo();
        if (adInfo != null) {
            DeviceInfoCollector.decodeString(177, 36, '\ueed4').intern();
            String.valueOf(adInfo.limitAdTracking);
            deviceInfoData.put(DeviceInfoCollector.decodeString(213, 3, '\0').intern(),
                    adInfo.limitAdTracking ? 1 : 0);
            if (!adInfo.limitAdTracking) {
                String str2 = adInfo.limitAdTracking ? adInfo.advertisingId : null;
                if(str2 != null){
                    deviceInfoData.put(DeviceInfoCollector.decodeString(216, 3, '\u6788').intern(), str2);
                    DeviceInfoCollector.decodeString(219, 33, '\0').intern();
                }
            }
        }

        ISharedPreferences sharePreferences = AppInfo.getPreferences(appContext.getContext());
        // The config version is copied only when the key exists and holds a non-null string.
        boolean hasConfigVersion = sharePreferences.containsKey(DeviceInfoCollector.decodeString(252, 4, '\0').intern());
        if (hasConfigVersion) {
            String configVer = sharePreferences.getString(DeviceInfoCollector.decodeString(252, 4, '\0').intern(),
                    null);
            if (configVer != null) {
                deviceInfoData.put(DeviceInfoCollector.decodeString(252, 4, '\0').intern(), configVer);
            }
        }
        // Added last and unconditionally, under a decoded key.
        deviceInfoData.put(DeviceInfoCollector.decodeString(256, 30, '\u3854').intern(),
                ServiceChecker.checkServices(appContext.getContext()));

        return deviceInfoData;
    }

    /**
     * Calls a no-argument method, named by a decoded string, by reflection on a class also named
     * by a decoded string, with the application context as receiver. The result is cast to String.
     */
    protected final String getAppPackageName() {
        try {
            Context ctx = appContext.getContext().getApplicationContext();
            try {
                return (String) Class.forName(DeviceInfoCollector.decodeString(296, 23, '\u051e').intern()).
                        getMethod(DeviceInfoCollector.decodeString(319, 14, '\u4832').intern(), (Class<?>[]) null).
                        invoke(ctx, (Object[]) null);
            } catch (Throwable throwable) {
                // Reflection wraps the invoked method's own exception, so the cause is thrown when
                // present; otherwise the reflection failure itself is thrown.
                Throwable cause = throwable.getCause();
                if (cause != null)
                    throw cause;
                throw throwable;
            }
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable leave this method without a throws clause.
            throw rethrow(throwable);
        }
    }

    protected static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the same decoded string that buildDeviceInfo stores as a fixed value.
     */
    protected static String getProtocolVersion() {
        return DeviceInfoCollector.decodeString(333, 3, '\u43c7').intern();
    }

    /**
     * Returns true as soon as any of the eight decoded directory paths, each joined with the same
     * decoded two-char suffix, names an existing file. Otherwise it returns false.
     */
    private static boolean isDeviceRooted() {
        String[] str = {
                DeviceInfoCollector.decodeString(457, 6, '\0').intern(),
                DeviceInfoCollector.decodeString(463, 12, '\0').intern(),
                DeviceInfoCollector.decodeString(475, 13, '\0').intern(),
                DeviceInfoCollector.decodeString(488, 17, '\0').intern(),
                DeviceInfoCollector.decodeString(505, 16, '\0').intern(),
                DeviceInfoCollector.decodeString(521, 16, '\uaaa2').intern(),
                DeviceInfoCollector.decodeString(537, 21, '\ucb9b').intern(),
                DeviceInfoCollector.decodeString(558, 12, '\0').intern()
        };
        for (String path : str) {
            if (new File(path +
                    DeviceInfoCollector.decodeString(570, 2, '\ue663').intern()).exists())
                return true;
        }
        return false;
    }

    /**
     * Reads a value from an older private preferences file and deletes it there once read. Plain
     * storage is tried first, then the same file read through SecuredPreferences.
     */
    private static String migrateLegacyPreference(Context context, String key) {
        String value;
        DeviceInfoCollector.decodeString(602, 15, '\u2ee9').intern();
        SharedPreferences prefs = context.getSharedPreferences(
                DeviceInfoCollector.decodeString(602, 15, '\u2ee9').intern(), Context.MODE_PRIVATE);
        // A plain entry that is present is returned even when it reads as null; the secured lookup
        // runs only when the key is absent.
        if (prefs.contains(key)) {
            value = prefs.getString(key, null);
            if (value != null) {
                DeviceInfoCollector.decodeString(617, 68, '\0').intern();
                // commit writes synchronously, so the plain copy is gone before the value is
                // returned.
                prefs.edit().remove(key).commit();
            }
            return value;
        }
        // not stored in plain form, fall back to the secured preferences
        DeviceInfoCollector.decodeString(685, 11, '\u69f6').intern();
        // The secured wrapper is built over the same prefs object, with a SecureUtility keyed by a
        // decoded string.
        SecureUtility secureUtility =
                new SecureUtility(DeviceInfoCollector.decodeString(685, 11, '\u69f6').intern());
        SecuredPreferences securedPrefs = new SecuredPreferences(prefs, secureUtility, true);
        value = securedPrefs.getString(key, null);
        if (value != null){
            DeviceInfoCollector.decodeString(696, 64, '\u16ea').intern();
            // After the value is read, the secured copy is also removed, so a second call finds
            // nothing and returns null.
            securedPrefs.removeValue(key);
        }
        return value;
    }

    /**
     * Any Exception from the advertising lookup becomes null, which buildDeviceInfo treats as no
     * ad info.
     */
    private AdvertisingUtil.AdInfo fetchAdInfo() {
        try {
            return AdvertisingUtil.getAdInfo(appContext.getContext());
        } catch (Exception e) {
            String str = DeviceInfoCollector.decodeString(572, 30, '\u1bbf').intern();
            e.getMessage();
            return null;
        }
    }

    protected final String getAppKey() {
        return appKey;
    }

    /**
     * Rejects null so the guard in the build methods can rely on appKey being set.
     */
    final void setAppKey(String appKey) {
        if (appKey == null)
            throw new NullPointerException();
        this.appKey = appKey;
    }

    final void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Must run before either build method: it sets appContext and the ChannelKeyStore that
     * buildDeviceInfo uses. Null is rejected.
     */
    final void setContext(IContext context) {
        if (context == null)
            throw new NullPointerException();
        appContext = context;
        deviceHelper = new ChannelKeyStore(context);
        //files path
        String[] packageArray = Utility.fastSplit(DeviceInfoCollector.class.getPackage().getName(), '.');
        String pkgName = DeviceInfoCollector.decodeString(0, 7, '\u8724').intern();
        if (packageArray.length > 1) {
            pkgName = packageArray[1];
        }
        // filesPath is the app's files directory, then a decoded one-char separator, then pkgName.
        filesPath = context.getContext().getFilesDir().getAbsolutePath() +
                DeviceInfoCollector.decodeString(7, 1, '\ud590').intern() + pkgName;
    }

    /**
     * Smaller map with string values only; the SDK level is turned into text with String.valueOf.
     * Same preconditions as buildDeviceInfo.
     */
    final Map<String, String> buildBasicInfo() throws IllegalAccessException {
        if (appKey == null || appContext == null)
            throw new IllegalAccessException(DeviceInfoCollector.decodeString(8, 43, '\u7c6e').intern());

        Map<String, String> basicDeviceInfo = new HashMap<String, String>();
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(51, 10, '\0').intern(), getAppPackageName());
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(61, 10, '\u3944').intern(), Build.VERSION.RELEASE);
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(71, 12, '\ucb42').intern(), Build.MODEL);
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(83, 9, '\u32cc').intern(), DeviceInfoCollector.decodeString(336, 9, '\0').intern());
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(92, 9, '\ucbb6').intern(), getInstallId());
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(101, 13, '\uf9d8').intern(), appKey);
        basicDeviceInfo.put(DeviceInfoCollector.decodeString(114, 10, '\0').intern(), String.valueOf(Build.VERSION.SDK_INT));

        return basicDeviceInfo;
    }

    protected final String getAndroidId() {
        // A cached value is returned even if it is the fallback from an earlier failure, so
        // failures are not retried.
        if (androidIdHash != null) {
            return androidIdHash;
        }
        try {
            Context ctx = appContext.getContext().getApplicationContext();
            ContentResolver cr;
            try {
                // Gets the ContentResolver through the same reflective pattern as
                // getAppPackageName, unwrapping the invoked method's cause.
                cr = (ContentResolver) Class.forName(DeviceInfoCollector.decodeString(296, 23, '\u051e').intern()).
                        getMethod(DeviceInfoCollector.decodeString(425, 18, '\u0b36').intern(), (Class<?>[]) null).
                        invoke(ctx, (Object[]) null);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) throw cause; else throw throwable;
            }
            // A non-empty ID is hashed with md5 after a decoded prefix is put in front. An empty
            // or null ID stores just that prefix string, which is also this value's key in
            // buildDeviceInfo.
            if (!TextUtils.isEmpty(androidIdHash = Settings.Secure.getString(cr,
                    DeviceInfoCollector.decodeString(443, 10, '\0').intern())))
                androidIdHash = SecureUtility.md5(DeviceInfoCollector.decodeString(134, 3, '\0').intern() + androidIdHash);
            else
                androidIdHash = DeviceInfoCollector.decodeString(134, 3, '\0').intern();
            String str = DeviceInfoCollector.decodeString(453, 4, '\0').intern();
        } catch (Throwable throwable) {
            // Any failure is reported to ExceptionManager under the DC section and replaced by the
            // same fallback string, so this method does not throw.
            ExceptionManager.handleCaughtException(throwable, SDKSection.DC.getValue());
            androidIdHash = DeviceInfoCollector.decodeString(134, 3, '\0').intern();
        }
        return androidIdHash;
    }

    /**
     * The lookup order is SDK preferences, then the legacy store, then a fresh random UUID.
     * Whatever is found is cached in the field.
     */
    protected final String getInstallId() {
        if (installId != null) {
            return installId;
        }

        //load from shared preferences
        ISharedPreferences sharePreferences = AppInfo.getPreferences(appContext.getContext());
        installId = sharePreferences.getString(DeviceInfoCollector.decodeString(345, 14, '\0').intern(), null);
        // A value found in the SDK preferences is not written again; only a migrated or new ID is
        // saved.
        if (installId == null) {
            //migrate older SharedPreferences
            installId = migrateLegacyPreference(appContext.getContext(),
                    DeviceInfoCollector.decodeString(345, 14, '\0').intern());
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                DeviceInfoCollector.decodeString(359, 38, '\0').intern();
            }
            //save inside shared preferences for later
            sharePreferences.commitString(DeviceInfoCollector.decodeString(345, 14, '\0').intern(), installId);
        }
        String str2 = DeviceInfoCollector.decodeString(397, 28, '\u7fc1').intern();
        return installId;
    }

    static DeviceInfoCollector getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (DeviceInfoCollector.class) {
            if (instance == null) {
                instance = new DeviceInfoCollector();
                return instance;
            }
            return instance;
        }
    }

    /**
     * Filled by initCharTable from the static initializer; decodeString reads it at a position
     * plus an index, so those must stay within its 765 entries.
     */
    private static char[] charTable;
    /**
     * Mixed into each decoded char, multiplied by the char's index.
     */
    private static long xorKey;

    static {
        // Runs before any static method can be used, so decodeString always finds the table
        // filled.
        initCharTable();
        new Logger();
    }

    /**
     * Fills the 765-char table from the bytes of a string read as ISO-8859-1 and sets the key. Any
     * failure is rethrown unchecked, and during class initialization that makes the class
     * unusable.
     */
    static void initCharTable() {
        try {
            xorKey = 9131072104578256466L;
            char[] charTemp = new char[765];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(charTemp, 0, 765);
            charTable = charTemp;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // decodes a string from the encoded char table
    private static String decodeString(int charTablePos, int length, char paramChar) {
        char[] outChar = new char[length];
        for (int charTableCounter = 0; charTableCounter < length; charTableCounter++) {
            // Each output char is the table char XOR index times xorKey XOR paramChar, cut to 16
            // bits. For index 0 the key term is 0, so the first char is the table char XOR
            // paramChar.
            outChar[charTableCounter] = (char) (charTable[charTablePos +
                    charTableCounter] ^ ((long) charTableCounter * xorKey) ^ (long) paramChar);
        }
        return new String(outChar);
    }

    /**
     * The unchecked cast to the erased type T lets any Throwable pass as unchecked. The
     * RuntimeException return type lets callers write throw rethrow(t), so the compiler sees that
     * path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
