package com.selrotor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.IContext;

import java.util.Set;

/**
 * Utility helper for querying installed packages via PackageManager.
 * Package data is read through reflection and turned into metadata records.
 */
final class PackageHelper {

    /**
     * Checks if a package is installed on the device.
     * @param context any valid context
     * @param packageName fully qualified package name
     * @return true if the package is present, false otherwise
     */
    static boolean isAppInstalled(IContext context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            int i = lastState + 49;
            seedState = i % 128;
            int i2 = lastState + 69;
            seedState = i2 % 128;

            boolean found;
            try {
                found = Class.forName(decodeString(0, 33, '\0').intern())
                        .getMethod(decodeString(33, 14, '\u738d').intern(), String.class, int.class)
                        .invoke(packageManager, packageName, 128) != null;
            } catch (Throwable throwable) {
                // Unwrap the exception raised by the reflective call
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }

            if (!found) {
                int i5 = lastState + 125;
                seedState = i5 % 128;
                if (i5 % 2 == 0) {
                    ((PackageHelper) null).baseHashCode();
                }
                return false;
            }
            int i5 = lastState + 123;
            seedState = i5 % 128;
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            decodeString(47, 57, '\udecf').intern();
            return false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Checks if a package has a launchable activity.
     * @param context any valid context
     * @param packageName the package name to check
     * @return true if the app has a launch intent, false otherwise
     */
    static boolean hasLaunchIntent(IContext context, String packageName) {
        Intent intent;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Throwable throwable) {
            decodeString(248, 65, '\0').intern();
            return false;
        }

        int i = seedState + 63;
        lastState = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
            if (intent != null) {
                return true;
            }
        } else if (intent != null) {
            return true;
        }

        int i1 = seedState + 11;
        lastState = i1 % 128;
        if (i1 % 2 != 0) {
            ((PackageHelper) null).baseHashCode();
        }
        return false;
    }

    /**
     * Loads application metadata for a given package.
     * @param context any valid context
     * @param packageName the package name to query
     * @return metadata record for the package, or null if not found or on failure
     */
    private static PackageMetadata loadAppInfo(IContext context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            int i = lastState + 37;
            seedState = i % 128;

            PackageInfo packageInfo;
            try {
                packageInfo = (PackageInfo) Class.forName(decodeString(0, 33, '\0').intern())
                        .getMethod(decodeString(33, 14, '\u738d').intern(), String.class, int.class)
                        .invoke(packageManager, packageName, 128);
            } catch (Throwable throwable) {
                // Unwrap the exception raised by the reflective call
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }

            int i2 = lastState + 93;
            seedState = i2 % 128;
            return buildAppInfo(context, packageInfo, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                decodeString(47, 57, '\udecf').intern();
                return null;
            } catch (Throwable throwable) {
                CaughtExceptionManager.handleException(throwable);
                return null;
            }
        } catch (Throwable throwable) {
            CaughtExceptionManager.handleException(throwable);
            return null;
        }
    }

    /**
     * Public interface for retrieving app metadata (delegates to loadAppInfo).
     * @param context any valid context
     * @param packageName the package name to query
     * @return metadata or null if not found
     */
    static PackageMetadata getAppInfo(IContext context, String packageName) {
        int i = seedState + 119;
        lastState = i % 128;
        PackageMetadata appInfo = loadAppInfo(context, packageName);
        int i2 = seedState + 111;
        lastState = i2 % 128;
        if (i2 % 2 != 0) {
            ((PackageHelper) null).baseHashCode();
        }
        return appInfo;
    }

    /**
     * Builds a PackageRecord from PackageInfo.
     * Extracts metadata including label, version, timestamps and flags.
     * @param context any valid context
     * @param packageInfo the package info from PackageManager
     * @param currentPackageName package name the record's package is compared against
     * @param blockedPackages set of package names to mark, may be null
     * @return the constructed record, or null on failure
     */
    static PackageMetadata buildAppInfo(IContext context, PackageInfo packageInfo,
                                        String currentPackageName, Set<String> blockedPackages) {
        String versionName = "";
        int i = lastState + 95;
        seedState = i % 128;
        boolean hasIcon = false;
        String packageInfoClassName = decodeString(104, 30, '\0').intern();

        try {
            int icon = ((ApplicationInfo) Class.forName(packageInfoClassName)
                    .getField(decodeString(134, 15, '\u5c06').intern()).get(packageInfo)).icon;

            String label = "";
            boolean system = false;
            Exception failure = null;
            try {
                label = getAppLabel(context, packageInfo);
                Object applicationInfo = Class.forName(decodeString(104, 30, '\0').intern())
                        .getField(decodeString(134, 15, '\u5c06').intern()).get(packageInfo);
                if ((Class.forName(decodeString(313, 34, '\u90ef').intern())
                        .getField(decodeString(347, 5, '\u0b75').intern()).getInt(applicationInfo) & 1) != 0) {
                    int i2 = seedState + 67;
                    lastState = i2 % 128;
                    system = true;
                }
            } catch (Exception e) {
                failure = e;
                system = false;
            }

            if (failure == null) {
                try {
                    versionName = !TextUtils.isEmpty((CharSequence) Class.forName(decodeString(104, 30, '\0').intern())
                            .getField(decodeString(352, 11, '\0').intern()).get(packageInfo))
                            ? (String) Class.forName(decodeString(104, 30, '\0').intern())
                            .getField(decodeString(352, 11, '\0').intern()).get(packageInfo)
                            : String.valueOf(Class.forName(decodeString(104, 30, '\0').intern())
                            .getField(decodeString(363, 11, '\u91e1').intern()).getInt(packageInfo));
                } catch (Exception e) {
                    failure = e;
                }
            }

            if (failure != null) {
                decodeString(149, 58, '\0').intern();
                Class.forName(packageInfoClassName).getField(decodeString(207, 11, '\ufe98').intern()).get(packageInfo);
                failure.getMessage();
            }

            long installedAt = Class.forName(packageInfoClassName)
                    .getField(decodeString(218, 16, '\0').intern()).getLong(packageInfo);

            long updatedAt = Class.forName(packageInfoClassName)
                    .getField(decodeString(234, 14, '\u4b46').intern()).getLong(packageInfo);

            boolean isCurrentPackage = ((String) Class.forName(packageInfoClassName)
                    .getField(decodeString(207, 11, '\ufe98').intern()).get(packageInfo)).equals(currentPackageName);

            boolean blocked = false;
            if (blockedPackages != null) {
                int i2 = seedState + 37;
                lastState = i2 % 128;
                if (blockedPackages.contains(Class.forName(packageInfoClassName)
                        .getField(decodeString(207, 11, '\ufe98').intern()).get(packageInfo))) {
                    blocked = true;
                }
            }

            PackageRecord packageRecord =
                    new PackageRecord(
                            (String) Class.forName(packageInfoClassName)
                                    .getField(decodeString(207, 11, '\ufe98').intern()).get(packageInfo),
                            label, versionName, installedAt, updatedAt, system, isCurrentPackage, blocked
                    );

            if (icon != 0) {
                int i2 = lastState + 21;
                seedState = i2 % 128;
                hasIcon = true;
            }

            packageRecord.setHasIcon(hasIcon);
            return packageRecord;
        } catch (Throwable throwable) {
            CaughtExceptionManager.handleException(throwable);
            return null;
        }
    }

    /**
     * Retrieves the application's display label.
     * Falls back to a field of the application info if the label lookup fails.
     * @param context any valid context
     * @param packageInfo the package info from PackageManager
     * @return the user-friendly app name
     */
    private static String getAppLabel(IContext context, PackageInfo packageInfo) {
        try {
            int i = seedState + 21;
            lastState = i % 128;

            String label;
            try {
                label = context.getPackageManager()
                        .getApplicationLabel((ApplicationInfo) Class.forName(decodeString(104, 30, '\0').intern())
                                .getField(decodeString(134, 15, '\u5c06').intern()).get(packageInfo)).toString();
            } catch (Exception e) {
                Object applicationInfo = Class.forName(decodeString(104, 30, '\0').intern())
                        .getField(decodeString(134, 15, '\u5c06').intern()).get(packageInfo);
                return (String) Class.forName(decodeString(313, 34, '\u90ef').intern())
                        .getField(decodeString(207, 11, '\ufe98').intern()).get(applicationInfo);
            }

            int i2 = lastState + 97;
            seedState = i2 % 128;
            if (i2 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return label;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Decodes a string from the character table using the given offset, length and key.
     */
    private static String decodeString(int offset, int length, char key) {
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int state = lastState + 49;
            seedState = state % 128;
            if (state % 2 == 0) {
                chars[index] = (char) (int) (cipherChars[offset >>> index] % (index + cipherKey) - key);
                index += 67;
                continue;
            }
            chars[index] = (char) (int) (cipherChars[offset + index] ^ index * cipherKey ^ key);
            index++;
        }

        String decoded = new String(chars);
        int state = seedState + 93;
        lastState = state % 128;
        if (state % 2 != 0) {
            ((PackageHelper) null).baseHashCode();
        }
        return decoded;
    }

    private static int seedState = 1;

    private static int lastState = 0;

    static {
        initStatics();
        new Logger();
        lastState = (seedState + 51) % 128;
    }

    static void initStatics() {
        cipherKey = -6976576800648686850L;
        cipherChars = new char[]{};
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int baseHashCode() {
        return super.hashCode();
    }

    private static char[] cipherChars;
    private static long cipherKey;
}
