/*
 * Failure callback for a Google Drive task: it discards the exception and only returns the
 * fragment's restore controls to their idle state.
 */
package luo.googledrive;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class BackupFailureListener implements OnFailureListener {

    final BackupAndRestoreGoogleDriveFragment fragment;

    BackupFailureListener(BackupAndRestoreGoogleDriveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        fragment.resetRestoreUi();
    }
}
