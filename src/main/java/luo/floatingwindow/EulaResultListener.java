package luo.floatingwindow;

import app.eula.EulaDialog;
import app.tracking.TrackingController;

/**
 * Handles the answer given in the dialog shown by the permissions activity.
 */
class EulaResultListener implements EulaDialog.EulaListener {
    /**
     * Reference to parent activity so we can interact with it.
     */
    final ActivityFloatingViewPermissions permissions;

    EulaResultListener(ActivityFloatingViewPermissions permissions) {
        super();
        this.permissions = permissions;
    }

    /**
     * On acceptance, tracking starts first, then the accessibility settings open and a toast tells
     * the user to scroll to the app.
     */
    @Override
    public void onAccept() {
        TrackingController.startTracking(this.permissions);
        AccessibilitySettingsHelper.getInstance().openAccessibilitySettings(this.permissions);
        permissions.showScrollFindAppToast();
    }

    @Override
    public void onRefuse() { }
}
