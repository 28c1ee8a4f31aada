package common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Checks the device features the app cannot work without.
 */
public class FeatureDetection {

    /**
     * 1 when the device has a GPS receiver, 0 when it has none.
     */
    public static int checkStatus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) ? 1 : 0;
    }

    public static void showErrorDialog(Activity activity, int code) {
        new AlertDialog.Builder(activity)
            .setMessage(R.string.no_gps_found)
            .setPositiveButton(R.string.OK, null)
            .show();
    }
}
