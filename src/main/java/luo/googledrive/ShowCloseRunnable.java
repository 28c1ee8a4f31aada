/*
 * Final UI step of a restore, posted to the UI thread once the import finishes. It hides the
 * spinner, sets the close label and re-enables the restore button through the fragment's reset
 * method.
 */
package luo.googledrive;

import luo.digitaldashboardgps_pro.huawei.R;

class ShowCloseRunnable implements Runnable {
    final PostRestoreRunnable postRestoreRunnable;

    ShowCloseRunnable(PostRestoreRunnable runnable) {
        postRestoreRunnable = runnable;
    }

    @Override
    public void run() {
        postRestoreRunnable.listener.fragment.progressDialog.setSpinnerVisible(false);
        postRestoreRunnable.listener.fragment.progressDialog.setCloseText(postRestoreRunnable.listener.fragment.resources.getString(R.string.close));
        postRestoreRunnable.listener.fragment.resetRestoreUi();
    }
}
