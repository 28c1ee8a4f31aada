package com.selrotor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.ShellUtility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class PackageQuery {

    private static long decodeKey = 0;
    private static char[] decodeTable = {};
    static void initConstants() {
        decodeKey = -318290398730581732L;
        decodeTable = new char[]{
        };
    }
    static {
        initConstants();
        new Logger();
    }

    // Decodes an obfuscated string stored in the decode table.
    private static String decodeString(int offset, int length, char keyFactor) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (decodeTable[offset + i] ^ (i * decodeKey) ^ keyFactor);
        }
        return new String(result);
    }
    static List<PackageInfo> filterPackagesByName(PackageManager pm, Set<String> names) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        List<PackageInfo> packageInfos;
      {
            packageInfos = getPackageInfos(pm, 0 | 8);
            Iterator<PackageInfo> iter = packageInfos.iterator();
            while (iter.hasNext()) {
                PackageInfo info = iter.next();
                Object fieldValue = Class.forName(decodeString(317, 30, (char) 0).intern()).getField(decodeString(347, 11, (char) 0).intern()).get(info);
                if (!names.contains(fieldValue)) {
                    iter.remove();
                }
            }
            return packageInfos;
        }
    }

    // Falls back to the shell listing when the reflective query fails or returns nothing.
    static List<PackageInfo> getPackageInfos(PackageManager pm, int flags) {
        List<PackageInfo> packages = null;
        try {
            Method method = Class.forName(decodeString(0, 33, (char) 0).intern()).getMethod(decodeString(33, 20, (char) 0).intern(), int.class);
            packages = (List<PackageInfo>) method.invoke(pm, flags);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            Throwable error = cause != null ? cause : e;
            decodeString(53, 53, (char) 0x7c1e).intern();
            error.getMessage();
            packages = null;
        }
        if (!(packages != null) || packages.size() <= 0) {
            packages = getPackageInfosFromShell(pm, flags);
        }
        return packages;
    }

    private static List<PackageInfo> getPackageInfosFromShell(PackageManager pm, int flags) {
        ShellUtility shell = new ShellUtility();
          {
            try {
                shell.start();
            } catch (Throwable e) {
                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
                decodeString(106, 44, (char) 0).intern();
                return null;
            }
            List<String> lines = null;
            try {
                lines = shell.run(decodeString(150, 16, (char) 0).intern());
            } catch (Exception e) {
                decodeString(166, 57, (char) 0xd1f8).intern();
                e.getMessage();
                ExceptionManager.handleCaughtException(e, SDKSection.DC.getValue());
            }
            shell.stop();
            List<PackageInfo> infos = new ArrayList<>();
            if (lines != (null)) {
                for (String line : lines) {
                    String packageName = line.substring(line.indexOf(':') + 1);
                    try {
                        Method method = Class.forName(decodeString(0, 33, (char) 0).intern()).getMethod(decodeString(223, 14, (char) 0).intern(), String.class, int.class);
                        PackageInfo info = (PackageInfo) method.invoke(pm, packageName, flags);
                        infos.add(info);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        Throwable error = cause != null ? cause : throwable;
                        // Only a missing package is skipped; anything else propagates.
                        if (!(error instanceof PackageManager.NameNotFoundException)) {
                            throw sneakyThrow(error);
                        }
                        decodeString(237, 80, (char) 0x14ba).intern();
                    }
                }
            }
            return infos;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
