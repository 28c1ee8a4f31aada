/*
 * Runs one Google Drive backup step for the fragment, chosen by mode. Mode 0 hands the titles to
 * the fragment, which creates the app folder and uploads. Any other mode treats the first metadata
 * entry as the existing app folder, lists its plain-text children, and removes from fileTitles
 * every title already present there. It then uploads the remaining titles starting at index 0. If
 * nothing remains, or the query fails, the fragment's backup UI is reset. fileTitles is changed in
 * place, so the caller's list shrinks as well.
 */
package luo.googledrive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Iterator;

import luo.digitaldashboardgps_pro.huawei.R;

class BackupFileFilterTask implements Runnable {

    /**
     * This is a raw list of String file titles; the cast at each read relies on that.
     */
    final ArrayList fileTitles;

    final DriveResourceClient driveClient;

    final int mode;

    final MetadataBuffer metadataBuffer;

    final BackupAndRestoreGoogleDriveFragment fragment;

    BackupFileFilterTask(BackupAndRestoreGoogleDriveFragment fragment, int mode,
                         DriveResourceClient driveClient,
                         ArrayList fileTitles, MetadataBuffer metadataBuffer) {
        this.fragment = fragment;
        this.mode = mode;
        this.driveClient = driveClient;
        this.fileTitles = fileTitles;
        this.metadataBuffer = metadataBuffer;
    }

    @Override
    public void run() {

        if (mode==0) { // create the app folder, then upload
            fragment.createFolderAndUpload(driveClient,"luo.digitaldashboardgps_pro.huawei",fileTitles);
        } else {
            fragment.backupPathText.setText("Google Drive Root>luo.digitaldashboardgps_pro.huawei");

            final Query query = new Query.Builder()
                    .addFilter(Filters.eq(SearchableField.MIME_TYPE, "text/plain")) //find text files only
                    .build();

            // In non-zero modes the buffer must hold at least one entry; its first entry is taken
            // as the destination folder.
            final DriveFolder folder = metadataBuffer.get(0).getDriveId().asDriveFolder();

            driveClient.queryChildren(folder, query)
                    .addOnSuccessListener(new OnSuccessListener<MetadataBuffer>() {
                        @Override
                        public void onSuccess(MetadataBuffer metadataBuffer) {
                            // Entries are removed through the iterator so the list can change
                            // while it is being walked. For example, titles [a.gpx, b.gpx] against
                            // a folder already holding b.gpx leaves only a.gpx to upload.
                            for (Iterator iterator = fileTitles.iterator(); iterator.hasNext(); ) {
                                String internalFileTitle = (String) iterator.next();
                                for (int i = 0; i < metadataBuffer.getCount(); i++) {
                                    if (internalFileTitle.equals(metadataBuffer.get(i).getTitle())) {//same name, dont backup it, remove this file from list
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                            if (fileTitles.size() > 0) {
                                fragment.uploadFileInFolder(driveClient, folder, fileTitles, 0); //dont backup files with same name
                            } else {
                                // Every title was already on Drive. The dialog shows a "nothing to
                                // back up" message and hides its spinner and title, so only the
                                // message and the close button remain.
                                fragment.progressDialog.setMessage(fragment.resources.getString(R.string.no_file_need_to_backup));
                                fragment.progressDialog.setSpinnerVisible(false);
                                fragment.progressDialog.setTitleVisible(false);
                                fragment.resetBackupUi();
                            }
                        }
                    }).addOnFailureListener(e -> {
                        fragment.resetBackupUi();
                    });
        }

    }
}
