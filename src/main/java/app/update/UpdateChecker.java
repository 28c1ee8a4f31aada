/*
 * Initializes the apps client for an activity and asks the app update client whether a newer
 * version exists. When the result carries upgrade info, it shows the library's update dialog. Only
 * onUpdateInfo acts; the market install and store error callbacks are empty.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class UpdateChecker {

    private static final String TAG = "a";


    /**
     * Init
     */
    public static void initJosClient(Activity activity) {
        JosApps.getJosAppsClient(activity, null).init();
    }

    public static void checkAppUpdate2(final Context context) {
        JosApps.getAppUpdateClient(context).checkAppUpdate(context, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent shows nothing.
                if (intent != null) {
                    //  Obtain status
                    int status = intent.getIntExtra("status", 403);
                    // Obtain result code
                    int rtnCode = intent.getIntExtra("failcause", 403);
                    // Obtain message
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable mInfo = intent.getSerializableExtra("updatesdk_update_info");
                    // Show the update dialog when upgrade information is present
                    if (mInfo instanceof ApkUpgradeInfo) {
                        // Call the pop-up API.
                        showUpdatePopup(context, (ApkUpgradeInfo) mInfo,false);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }

    private static void showUpdatePopup(Context context, ApkUpgradeInfo info, boolean isForce) {
        JosApps.getAppUpdateClient(context).showUpdateDialog(context, info, isForce);
        // The log line follows the call returning, not anything the user does in the dialog.
        Log.i(TAG, "checkUpdatePop success");
    }
}
