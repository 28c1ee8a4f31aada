/*
 * Package-private static helpers that check an SDK's manifest setup, read and validate an
 * application ID, log startup results, and inspect exception chains, threads and running services.
 * String constants are read from a packed character table by decodeString, so the static block
 * that fills that table must run before any other static state or method is used. Platform calls
 * such as fetching the package manager or a system service go through reflection, using a shared
 * pattern that unwraps the invocation's cause before rethrowing. logStartup ties the pieces
 * together: it runs verifyManifest, checks the ID with the same pattern getAppId uses, consults
 * EnvironmentCheck, and stores the combined pass/fail flag in JobUtils settings.
 */
package com.selrotor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.SerializeException;
import com.selrotor.core.util.Utility;

import java.io.InvalidClassException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

final class AppIntegrityChecker {
    // The string table has to be ready before the fields below are initialized
    static {
        // Field initializers run in textual order after this block, so moving it below
        // validPattern would make decodeString read a null stringTable and fail class
        // initialization.
        initTables();
    }

    private static final ILogger logger = new Logger();
    /**
     * Compiled once and shared by getAppId and logStartup, so both accept exactly the same ID
     * format.
     */
    private static Pattern validPattern = Pattern.compile(decodeString(726, 8, '\u72df').intern());
    // Class-name hashes of known exception cause chains
    private static int[][] knownErrorHashes = new int[][]{
            {
                    SerializeException.class.getName().hashCode(),
                    InvalidClassException.class.getName().hashCode()
            },
            {
                    SerializeException.class.getName().hashCode(),
                    ClassNotFoundException.class.getName().hashCode(),
                    ClassNotFoundException.class.getName().hashCode()
            }
    };

    // Verify SDK manifest settings
    static boolean verifyManifest(Context context) {
        boolean validation = false;
        Bundle md;  // The meta data from the manifest
        // Utility.getApplicationMetaData may return null, in which case the key scan is skipped
        // and only the flavor check below decides the result.
        if (null != (md = Utility.getApplicationMetaData(context))) {
            Set<String> keys = md.keySet();
            if (keys != null) {
                // Keys that start with the table prefix pass when their int value equals this
                // identity; Bundle.getInt yields 0 for a missing or non-int value, so such a key
                // matches only when the identity itself is 0.
                int phoneIdentity = Utility.getUniquePhoneIdentity();
                // Decoded but unused
                decodeString(93, 39, '\u3657').intern();
                String.valueOf(phoneIdentity);
                for (String key : keys) {
                    if (key.startsWith(decodeString(132, 14, '\0').intern())) {
                        int value = md.getInt(key);
                        // Confirm that the key has the right value
                        if (value == phoneIdentity) {
                            decodeString(146, 46, '\0').intern();
                            validation = true;
                            break;
                        }
                    }
                }
            }
        }
        // The check passes if a key matched or, failing that, a flavor component resolves; for
        // example, no matching key and checkFlavorInstalled returning false gives false.
        if (!validation) {
            if (!checkFlavorInstalled(context)) {
                return false;
            }
        }
        return true;
    }

    // Read the ID from the manifest meta-data and validate it
    static String getAppId(Context context) {
        // Validate ID
        String appId = readMetaDataValue(context, decodeString(267, 7, '\u975d').intern(), decodeString(274, 2, '\0').intern());
        // readMetaDataValue already returns the default for a missing key, so this branch handles
        // a value that fails validPattern or a null; the failure is reported without throwing, and
        // the same default replaces the value.
        if (null == appId || !validPattern.matcher(appId).matches())
        {
            CaughtExceptionManager.handleException(new UnknownError(decodeString(276, 13, '\0').intern()));
            appId = decodeString(274, 2, '\0').intern();
        }
        return appId;
    }

    /**
     * Logs each check in a fixed order and records the overall flag; any throwable, checked or
     * not, escapes unchanged through sneakyThrow.
     */
    static void logStartup(Context context, String appId) {
        try {
            Context appContext = context.getApplicationContext();

            Object packageName;
            try {
                // This is the same reflective accessor whose result readMetaDataValue uses as the
                // package name; here the result only feeds String.format, so it is not cast.
                packageName = Class.forName(decodeString(6, 23, '\0').intern())
                    .getMethod(decodeString(192, 14, '\0').intern())
                    .invoke(appContext, new Object[0]);
            } catch (final Throwable e) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException, so
                // rethrowing its cause surfaces the real exception; a lookup failure with no cause
                // is rethrown as is.
                final Throwable cause = e.getCause();

                if (cause != null) {
                    throw cause;
                }

                throw e;
            }

            // The format string below receives three arguments in this order: the package name,
            // then the protocol and SDK versions.
            String protocolVersion = GeneratedProtocolConstants.getProtocolVersion();
            String sdkVersion = GeneratedProtocolConstants.getSdkVersion();

            // Start
            logger.user(String.format(decodeString(289, 16, '\u64a9').intern(), packageName, protocolVersion, sdkVersion), new String[0]);

            // Verify manifest
            if (verifyManifest(context)) {
                // This message is logged only on success; a failed manifest check does not clear
                // valid.
                logger.user(decodeString(305, 35, '\0').intern(), new String[0]);
            }

            // Validate ID
            boolean valid = true;
            // valid starts true and is cleared only by a bad ID here or by an unavailable service
            // below.
            if (null == appId || !validPattern.matcher(appId).matches()) {
                logger.user(decodeString(340, 45, '\ud77d').intern(), new String[0]);
                valid = false;
            }

            // Unsupported-SDK and insecure-environment results leave valid unchanged.
            if (!EnvironmentCheck.isSdkSupported(context)) {
                // Decoded but not logged
                decodeString(385, 69, '\0').intern();
            }

            if (!EnvironmentCheck.isSecureEnvironment(context)) {
                // Decoded but not logged
                decodeString(454, 82, '\0').intern();
            }

            if (!EnvironmentCheck.isServiceAvailable(context)) {
                logger.user(decodeString(536, 68, '\u544d').intern(), new String[0]);
                valid = false;
            }

            // Report the overall result
            if (!valid) {
                logger.user(decodeString(604, 44, '\0').intern(), new String[0]);
            } else {
                logger.user(decodeString(648, 9, '\0').intern(), new String[0]);
            }

            // The flag is stored only if no earlier step threw, since any throwable skips straight
            // to the catch.
            JobUtils.getSettings(context).applyValue(decodeString(657, 4, '\u3bb7').intern(), valid);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the key's meta-data value as text, e.g. an int value of 42 becomes "42".
     * defaultValue is returned when meta-data is absent, when the key is missing or maps to null,
     * or when any Exception occurs.
     */
    private static String readMetaDataValue(Context context, String key, String defaultValue) {
        try {
            try {
                PackageManager pm;
                try {
                    // The result is cast to PackageManager, and the next call's result is used as
                    // the package name for getApplicationInfo.
                    pm = (PackageManager) Class.forName(decodeString(6, 23, '\0').intern())
                        .getMethod(decodeString(29, 17, '\0').intern())
                        .invoke(context, new Object[0]);
                } catch (final Throwable e) {
                    final Throwable cause = e.getCause();

                    if (cause != null) {
                        throw cause;
                    }

                    throw e;
                }

                String pkgName;
                try {
                    pkgName = (String) Class.forName(decodeString(6, 23, '\0').intern())
                        .getMethod(decodeString(192, 14, '\0').intern())
                        .invoke(context, new Object[0]);
                } catch (final Throwable e) {
                    final Throwable cause = e.getCause();

                    if (cause != null) {
                        throw cause;
                    }

                    throw e;
                }

                // Without GET_META_DATA the platform leaves metaData null, so every lookup would
                // fall back to defaultValue.
                Bundle appMetaData = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData;

                if (appMetaData == null) {
                    return defaultValue;
                }

                if (appMetaData.containsKey(key)) {
                    Object value = appMetaData.get(key);
                    if (value == null) {
                        return defaultValue;
                    }
                    return value.toString();
                }

                return defaultValue;
            } catch (Exception e) {
                // Decoded but unused
                decodeString(206, 61, '\u238a').intern();
                return defaultValue;
            }
        } catch (Throwable t) {
            // Only non-Exception throwables such as Errors reach here, because the inner catch
            // takes every Exception; they are rethrown unchecked.
            throw sneakyThrow(t);
        }
    }

    // Check flavor installed
    private static boolean checkFlavorInstalled(Context context) {
        try {
            // The format string receives the lowercased flavor name; for example, a flavor "Pro"
            // is inserted as "pro".
            String flavorClassPath = String.format(decodeString(0, 6, '\0').intern(), JobUtils.getFlavorName().toLowerCase());

            Object pm;
            try {
                pm = Class.forName(decodeString(6, 23, '\0').intern())
                    .getMethod(decodeString(29, 17, '\0').intern())
                    .invoke(context, new Object[0]);
            } catch (final Throwable e) {
                final Throwable cause = e.getCause();

                if (cause != null) {
                    throw cause;
                }

                throw e;
            }

            Object resolveInfo;
            try {
                // Calls a (String, int) method on the object fetched above, passing the built path
                // and flags 0; a non-null result is treated as the target being installed.
                resolveInfo = Class.forName(decodeString(46, 33, '\uf2ac').intern())
                    .getMethod(decodeString(79, 14, '\0').intern(), String.class, int.class)
                    .invoke(pm, flavorClassPath, 0);
            } catch (final Throwable e) {
                final Throwable cause = e.getCause();

                if (cause != null) {
                    throw cause;
                }

                throw e;
            }
            return null != resolveInfo;
        } catch (Throwable e) {
            // A NameNotFoundException, unwrapped from the reflective call, is not reported, while
            // any other failure is reported under SDKSection.DC. Both cases return false.
            if (!(e instanceof PackageManager.NameNotFoundException)) {
                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            }
            return false;
        }
    }

    // Walk the cause chain and compare the class-name hashes of each to our known issues table.
    static boolean isKnownException(Exception e) {
        // Hashes are collected outermost first. For example, a SerializeException caused by an
        // InvalidClassException gives [hash(SerializeException), hash(InvalidClassException)],
        // which has the same length and order as the first knownErrorHashes row.
        Throwable ex = e;
        List<Integer> thisHash = new ArrayList<>();

        do {
            String className = ex.getClass().getName();
            thisHash.add(null != className ? className.hashCode() : 0);
            ex = ex.getCause();
        } while (ex != null);

        boolean exceptionFound = false;

        for (final int[] knownErrorHash : knownErrorHashes) {
            // A row applies only when its length equals the chain depth exactly, so an extra
            // wrapper or a deeper root cause makes it miss.
            if (knownErrorHash.length != thisHash.size()) {
                continue;
            }

            boolean matchFound = true;
            for (int j = 0; j < knownErrorHash.length; j++) {
                // The int == Integer comparison unboxes the list element, so hash values are
                // compared rather than Integer identities.
                matchFound = knownErrorHash[j] == thisHash.get(j);
                if (!matchFound) { // Don't need to look deeper on this pass
                    break;
                }
            }
            exceptionFound = matchFound;
        }

        return exceptionFound;
    }

    static boolean isMainThread() {
        // Looper.myLooper() is null on a thread without a looper, which compares unequal to the
        // main looper, so such threads report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        try {
            String serviceName = decodeString(661, 8, '\u841c').intern();
            Object systemService;
            try {
                // Fetches a system service by the name decoded above through a reflective
                // one-argument call. The result is cast to ActivityManager, so a different service
                // type would throw ClassCastException and land in the outer catch.
                systemService = Class.forName(decodeString(6, 23, '\0').intern())
                    .getMethod(decodeString(669, 16, '\ua309').intern(), String.class)
                    .invoke(context, new Object[] { serviceName });
            } catch (final Throwable e) {
                final Throwable cause = e.getCause();

                if (cause != null) {
                    throw cause;
                }

                throw e;
            }
            ActivityManager activityManager = (ActivityManager) systemService;

            // Integer.MAX_VALUE puts no practical cap on how many running services are returned.
            List<ActivityManager.RunningServiceInfo> activityManagerServices = activityManager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo service : activityManagerServices) {
                ComponentName serviceComponentName = service.service;
                Object className;
                try {
                    // Reads each running component's class name reflectively; String.equals
                    // against that result is false for a null or non-String value.
                    className = Class.forName(decodeString(685, 29, '\uca38').intern())
                        .getMethod(decodeString(714, 12, '\0').intern())
                        .invoke(serviceComponentName);
                } catch (final Throwable e) {
                    final Throwable cause = e.getCause();

                    if (cause != null) {
                        throw cause;
                    }

                    throw e;
                }

                if (serviceClass.getName().equals(className)) {
                    return true;
                }
            }
            return false;
        } catch (final Throwable e) {
            // Any failure, including reflection errors, is reported under SDKSection.DC and
            // treated as the service not running.
            ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            return false;
        }
    }

    /*package*/ static int maxValue(final int[] p_ampInts) throws IllegalArgumentException {
        // An empty array has no first element to seed max, so it is rejected, and a null array
        // fails with NullPointerException on length. For {3, 9, 4}, max goes 3, 9, 9 and 9 is
        // returned.
        if (0 == p_ampInts.length) {
            throw new IllegalArgumentException();
        }

        int max = p_ampInts[0];
        for (int i = 1; i < p_ampInts.length; i++) {
            max = Math.max(max, p_ampInts[i]);
        }

        return max;
    }

    /**
     * decodeString multiplies this key by each character's position; initTables sets it.
     */
    private static long xorKey;

    /**
     * initTables fills this table once, and decodeString reads slices of it by index and length.
     */
    private static char[] stringTable;

    // Fills the obfuscated string table and its XOR key
    /*package*/ static void initTables() {
        try {
            xorKey = 9072221620995940076L;
            // A table of 734 chars covers the highest slice read, decodeString(726, 8, ...), which
            // ends at index 733.
            char[] table = new char[734];
            // asCharBuffer uses the ByteBuffer's default big-endian order, so each char is built
            // from two consecutive ISO-8859-1 bytes, high byte first.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 734);
            stringTable = table;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes a string from the XOR-obfuscated string table
    private static String decodeString(final int index, final int length, final char seed) {
        // Each output char is the table char XOR (i * xorKey) XOR seed, cut to its low 16 bits. At
        // i = 0 the product is 0, so with seed '\0' the first char is the table char unchanged.
        // index + length must stay within the 734-char table.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (stringTable[index + i] ^ i * xorKey ^ seed);
        }
        return new String(chars);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so checked throwables pass through
        // without being declared. The RuntimeException return type lets callers write throw
        // sneakyThrow(t), so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
