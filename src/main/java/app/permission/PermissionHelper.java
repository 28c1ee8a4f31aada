package app.permission;

import android.app.Activity;

/**
 * The track lists' name for common.permission.PermissionHelper.
 */
public class PermissionHelper extends common.permission.PermissionHelper {

    public PermissionHelper(Activity activity) {
        super(activity);
    }

    public String[] getDeniedPermissions(String[] permissions) {
        return getMissingPermissions(permissions);
    }

    public String[] checkPermissions(String[] permissions) {
        return getMissingPermissions(permissions);
    }
}
