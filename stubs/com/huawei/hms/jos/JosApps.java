// Stand-in for Huawei HMS com.huawei.hms.jos.JosApps (the app store's game/app service and update check).
// The stand-in app store knows no newer version: every update check answers "no update", on the main thread.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class JosApps {
    /** Update status the store reports when it has no newer version. */
    static final int NO_UPGRADE_INFO = 3;

    private JosApps() {}

    public static JosAppsClient getJosAppsClient(Activity activity, AuthHuaweiId huaweiId) {
        return new JosAppsClient() {
            @Override
            public void init() {
                // nothing to connect to: the stand-in store needs no session
            }
        };
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient() {
            @Override
            public void checkAppUpdate(Context ctx, final CheckUpdateCallBack callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
                    }
                });
            }

            @Override
            public void showUpdateDialog(Context ctx, ApkUpgradeInfo info, boolean forceUpdate) {
                // the stand-in store has no update to offer, so there is nothing to show
            }
        };
    }
}
