// Stand-in for Huawei HMS com.huawei.hms.jos.AppUpdateClient: asks the app store for an update.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public interface AppUpdateClient {
    void checkAppUpdate(Context context, CheckUpdateCallBack callback);
    void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate);
}
