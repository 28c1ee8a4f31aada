// Stand-in for the commercial runtime's root detection (com.guardsquare.dexguard.runtime.detection, renamed
// inside the SDK): test-keys builds and su binaries on the usual paths.
package com.selrotor.guardsquare.dexguard.runtime.detection;

import android.os.Build;

import java.io.File;

public final class RootDetector {
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/data/local/bin/", "/data/local/xbin/", "/data/local/", "/su/bin/"};

    private RootDetector() {
    }

    public static int isDeviceRooted(int ok) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return ~ok;
        }
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return ~ok;
            }
        }
        return ok;
    }
}
