/*
 * Completion step of the restore chain, created once per downloaded file with that file's
 * position, the total count and the objects needed to continue. Whether the download succeeded or
 * failed, it updates the dialog's tally and percentage. It then either starts the next download
 * or, after the last file, launches the import thread.
 */
package luo.googledrive;

import android.support.annotation.NonNull;

import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import luo.digitaldashboardgps_pro.huawei.R;

class RetrieveCompleteListener implements OnCompleteListener<Void> {
    final int position;
    final int count;
    final String localFolderPath;
    final BackupAndRestoreGoogleDriveFragment fragment;
    final DriveResourceClient client;
    final MetadataBuffer buffer;

    RetrieveCompleteListener(BackupAndRestoreGoogleDriveFragment backupAndRestoreGoogleDriveFragment, int position, int count, DriveResourceClient driveResourceClient, MetadataBuffer metadataBuffer,
                             String folderPath) {
        fragment = backupAndRestoreGoogleDriveFragment;
        this.position = position;
        this.count = count;
        client = driveResourceClient;
        buffer = metadataBuffer;
        localFolderPath = folderPath;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // For position 0 of 4 this shows 1/4 and sets progress to 1 * 100 / 4 = 25.
        fragment.progressDialog.setResult((position + 1) + "/" + count + "  √=" + fragment.successCount + "  ×=" + fragment.failCount);
        fragment.progressDialog.setProgress((int) ((position + 1) * 100.0f / count));
        if (position + 1 < count) {
            fragment.downloadFileAt(client, buffer, position + 1);
        }
        if (position + 1 == count) {
            fragment.progressDialog.setTitleVisible(false);
            // The close label shows restore in progress while the import still runs;
            // ShowCloseRunnable replaces it when the import is done.
            fragment.progressDialog.setCloseText(fragment.resources.getString(R.string.restore) + "......");

            new Thread(new PostRestoreRunnable(this))
                    .start();
        }
    }
}
