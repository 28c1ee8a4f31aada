/*
 * Success callback for a Drive query whose results are restore candidates. A non-empty result
 * hands the buffer to the fragment to download, starting at index 0. An empty result puts the "no
 * backup found" text in both the dialog and the restore path label, hides the dialog's spinner and
 * title, and resets the restore controls.
 */
package luo.googledrive;

import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

import luo.digitaldashboardgps_pro.huawei.R;

class BackupSuccessListener implements OnSuccessListener<MetadataBuffer> {

    final BackupAndRestoreGoogleDriveFragment fragment;

    final DriveResourceClient driveClient;

    BackupSuccessListener(BackupAndRestoreGoogleDriveFragment fragment, DriveResourceClient driveClient) {
        this.fragment = fragment;
        this.driveClient = driveClient;
    }

    @Override
    public void onSuccess(MetadataBuffer buffer) {
        if (buffer.getCount() > 0) {
            fragment.downloadFileAt(driveClient, buffer, 0);
        } else {
            fragment.progressDialog.setMessage(fragment.resources.getString(R.string.no_backup_found));
            fragment.restorePathText.setText(R.string.no_backup_found);
            fragment.progressDialog.setMessage(fragment.resources.getString(R.string.no_backup_found));
            fragment.progressDialog.setSpinnerVisible(false);
            fragment.progressDialog.setTitleVisible(false);
            fragment.resetRestoreUi();
        }

    }
}
