package common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Runtime permissions for one activity. Requests always use request code 0, which is the code the
 * callers handle in onRequestPermissionsResult.
 */
public class PermissionHelper {

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The permissions of the list that are not granted yet, in list order; empty when all are held.
     */
    public String[] getMissingPermissions(String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    public boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    // The app's page in the system settings, where the user can grant what was refused.
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public void showHelp() {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.help)
            .setMessage(R.string.permission_help)
            .setPositiveButton(R.string.OK, null)
            .show();
    }
}
