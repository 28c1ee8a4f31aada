// Stand-in for the commercial runtime's debug detection (com.guardsquare.dexguard.runtime.detection, renamed
// inside the SDK). Each check returns the given value when nothing is found and another value when it is.
package com.selrotor.guardsquare.dexguard.runtime.detection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class DebugDetector {
    private DebugDetector() {
    }

    public static int isDebuggable(Context context, int ok) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? ~ok : ok;
    }

    public static int isDebuggerConnected(int ok) {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger() ? ~ok : ok;
    }

    // The debug keystore's certificate is issued to "CN=Android Debug".
    public static int isSignedWithDebugKey(Context context, int ok) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return ok;
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (Signature signature : signatures) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(signature.toByteArray()));
                if (cert.getSubjectX500Principal().getName().contains("CN=Android Debug")) {
                    return ~ok;
                }
            }
        } catch (Exception unreadable) {
            // no certificate to judge
        }
        return ok;
    }
}
