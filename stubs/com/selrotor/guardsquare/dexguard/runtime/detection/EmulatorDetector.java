// Stand-in for the commercial runtime's emulator detection (com.guardsquare.dexguard.runtime.detection, renamed
// inside the SDK): judges the build properties the platform reports.
package com.selrotor.guardsquare.dexguard.runtime.detection;

import android.content.Context;
import android.os.Build;

public final class EmulatorDetector {
    private EmulatorDetector() {
    }

    public static int isRunningInEmulator(Context context, int ok) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        return emulator ? ~ok : ok;
    }
}
