// Stand-in for Huawei DRM SDK com.huawei.android.sdk.drm.Drm (the paid-app licence check through the app
// store). The stand-in licence server holds no licence for anyone: every check fails, reported on the main thread.
package com.huawei.android.sdk.drm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Drm {
    private Drm() {}

    public static void check(Activity activity, String packageName, String appId, String publicKey, final DrmCheckCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckFailed();
            }
        });
    }
}
