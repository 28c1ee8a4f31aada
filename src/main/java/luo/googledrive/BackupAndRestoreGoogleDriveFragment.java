/*
 * Runs a Drive backup and restore page. The backup button copies local GPX track files into a
 * starred Drive folder, and the restore button downloads plain-text files from the first matching
 * folder and imports them as tracks. Both buttons record a task type, zero the shared success and
 * failure counters, show the progress dialog and ask the host to sign in; the sign-in callback
 * then dispatches on that task type. Transfers run one file at a time, each started from the
 * completion of the previous one, with counts and percentage updated after each file. The button
 * and the dialog's close control are unlocked again when a chain ends or a step fails early.
 */
package luo.googledrive;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.gps.FileUtils;
import app.track.DatabaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import luo.customview.ToastHelper;
import luo.digitaldashboardgps.BackupAndRestoreActivity;
import luo.digitaldashboardgps_pro.huawei.R;

public class BackupAndRestoreGoogleDriveFragment extends Fragment {
    /**
     * One dialog is reused by both flows. It is package-visible, and RetrieveCompleteListener and
     * ShowCloseRunnable update it directly.
     */
    GoogleDriveProgressDialog progressDialog;
    Resources resources;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private ImageView backupButton;
    private ImageView restoreButton;
    TextView backupPathText;
    TextView restorePathText;
    private LinearLayout layoutAll;
    private String backupDirPath;
    /**
     * Root of the local GPX tree. PostRestoreRunnable passes it as the import destination, and
     * getGpxFilePath builds the same prefix.
     */
    String gpxPath;

    /**
     * Passed to both openDatabase and closeDatabase as the caller key.
     */
    private String tag = BackupAndRestoreGoogleDriveFragment.class.getSimpleName();
    // 0: upload, 1: download
    private int taskType = 0;

    /**
     * Wires the two buttons and registers the sign-in callback with the host. It relies on
     * onCreateView having already set the button and dialog fields, which the fragment lifecycle
     * does first. The host activity must be castable to both BaseGoolgeDriveActivity and
     * BackupAndRestoreActivity, or these casts throw ClassCastException.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button keeps a second backup from starting while one runs;
                // resetBackupUi turns it back on.
                backupButton.setEnabled(false);
                progressDialog.setTitleVisible(true);
                progressDialog.setSpinnerVisible(true);
                progressDialog.setTitle(resources.getString(R.string.backup) + "......");
                progressDialog.setIcon(R.drawable.ic_cloud_upload_white_48dp);
                progressDialog.setMessage("");
                // The close control stays locked with an in-progress label until a reset method
                // restores the plain close text.
                progressDialog.setCloseEnabled(false);
                progressDialog.setCloseText(resources.getString(R.string.uploading) + "......");
                progressDialog.setResult("-");
                progressDialog.setProgress(0);
                progressDialog.show();
                // These counters are fields shared by the whole chain, so they are zeroed before
                // each run; otherwise the tallies would carry over from the previous one.
                successCount = 0;
                failCount = 0;
                // Sign-in completes asynchronously, and the callback reads this field to choose
                // between backup and restore.
                taskType = 0;
                ((BaseGoolgeDriveActivity) getActivity()).signIn();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreButton.setEnabled(false);
                progressDialog.setTitleVisible(true);
                progressDialog.setSpinnerVisible(true);
                progressDialog.setTitle(resources.getString(R.string.restore) + "......");
                progressDialog.setIcon(R.drawable.ic_cloud_download_white_48dp);
                progressDialog.setMessage("");
                progressDialog.setCloseEnabled(false);
                progressDialog.setCloseText(resources.getString(R.string.downloading) + "......");
                progressDialog.setResult("-");
                progressDialog.setProgress(0);
                progressDialog.show();
                successCount = 0;
                failCount = 0;
                // A value of 1 routes the sign-in callback to restoreFilesFromDrive.
                taskType = 1;
                ((BaseGoolgeDriveActivity) getActivity()).signIn();
            }
        });

        // On success, saves the auto-sign-in flag, marks the activity result OK, then starts the
        // flow chosen by taskType. On failure, marks the result canceled and resets the matching
        // button and dialog.
        BaseGoolgeDriveActivity.SignInCallback signInCallback = new BaseGoolgeDriveActivity.SignInCallback() {
            @Override
            public void onSignInSucceeded(GoogleSignInAccount googleSignInAccount) {
                System.out.println("onDriveClientReady");
                preferencesEditor.putBoolean("auto_sign_in", true).apply();
                getActivity().setResult(Activity.RESULT_OK);

                switch (taskType) {
                    case 0:
                        System.out.println("onDriveClientReady:GOOGLE_DRIVE_TASK_UPLOAD");
                        uploadFilesToDrive(((BackupAndRestoreActivity) getActivity()).getDriveResourceClient());
                        break;
                    case 1:
                        System.out.println("onDriveClientReady:GOOGLE_DRIVE_TASK_DOWNLOAD");
                        restoreFilesFromDrive(((BackupAndRestoreActivity) getActivity()).getDriveResourceClient());
                        break;
                }
            }

            @Override
            public void onSignInFailed() {
                getActivity().setResult(Activity.RESULT_CANCELED);
                switch (taskType) {
                    case 0:
                        System.out.println("onDriveClientReady:GOOGLE_DRIVE_TASK_UPLOAD");
                        resetBackupUi();
                        break;
                    case 1:
                        System.out.println("onDriveClientReady:GOOGLE_DRIVE_TASK_DOWNLOAD");
                        resetRestoreUi();
                        break;
                }
            }
        };
        ((BackupAndRestoreActivity) getActivity()).setCallback(signInCallback);
    }

    /**
     * Re-applies the layout direction after rotation, reading the orientation from the fragment's
     * resources rather than from newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = resources.getConfiguration();
        updateLayoutOrientation(configuration.orientation);
    }

    /**
     * Creates the dialog and preference editor, makes sure the backup directory exists, computes
     * gpxPath and binds the views; the fields that the click handlers and callbacks read are set
     * here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        resources = getResources();
        progressDialog = new GoogleDriveProgressDialog(getActivity());
        // Made non-cancelable, so the dialog stays up while a transfer runs.
        progressDialog.setCancelable(false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();
        //Initialize directory variable
        backupDirPath = FileUtils.getSdcardPath() + "backupGPX" + File.separator + resources.getString(R.string.app_floder);
        if (!FileUtils.fileExists(backupDirPath)) {
            FileUtils.createDirectory(backupDirPath);
        }
        gpxPath = FileUtils.getSdcardPath() + resources.getString(R.string.app_floder) + File.separator + resources.getString(R.string.gpx_floder);
        View view = inflater.inflate(R.layout.fragment_backup_restore_google, container, false);
        backupButton = view.findViewById(R.id.backup_to_folder);
        restoreButton = view.findViewById(R.id.restore_from_folder);
        backupPathText = view.findViewById(R.id.text_backup_to_folder);
        restorePathText = view.findViewById(R.id.text_restore_from_folder);
        layoutAll = view.findViewById(R.id.linearlayout_all);
        Configuration configuration = resources.getConfiguration();
        // Applied once here so the first layout matches the current orientation; later changes
        // arrive through onConfigurationChanged.
        updateLayoutOrientation(configuration.orientation);
        return view;
    }

    /**
     * Portrait stacks the two panels vertically; any other orientation value, including undefined,
     * places them side by side.
     */
    private void updateLayoutOrientation(int ori) {
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            layoutAll.setOrientation(LinearLayout.VERTICAL);
        } else {
            layoutAll.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Finds the app's backup folder on Drive. Then, on a worker thread, it collects the GPX files
     * that exist locally for each recorded track and hands the folder count, that list and the
     * query result to a BackupFileFilterTask run on the UI thread. A null client ends the flow at
     * once with a toast and a UI reset.
     */
    private void uploadFilesToDrive(DriveResourceClient driveResourceClient) {
        if (driveResourceClient == null) {
            ToastHelper.show(getActivity(), "backupFilesToDrive(): driveResourceClient is not ready!", Toast.LENGTH_LONG);
            resetBackupUi();
            return;
        }
        final Task<MetadataBuffer> queryFiles;
        // The folder must match all three filters together: its title, not being trashed, and the
        // private custom appId property.
        CustomPropertyKey appIdProperty = new CustomPropertyKey("appId", CustomPropertyKey.PRIVATE);
        // 查询条件
        Query query = new Query.Builder()
                .addFilter(Filters.and(Filters.eq(SearchableField.TITLE, "luo.digitaldashboardgps_pro.huawei"),
                        Filters.eq(SearchableField.TRASHED, false), Filters.eq(appIdProperty, "luo.digitaldashboardgps_pro.huawei")))
                .build();
        // On success the listener gets the metadataBuffer; its count, the number of matching
        // folders, is read before the worker thread starts.
        queryFiles = driveResourceClient.query(query);
        queryFiles.addOnSuccessListener(metadataBuffer -> {
            // 查询成功
            System.out.println("queryFiles:" + metadataBuffer.toString());
            int size = metadataBuffer.getCount();
            System.out.println("queryFiles:App Folder count=" + size);
            ArrayList<String> backupList = new ArrayList<>();
            // Database reads run off the main thread, and the result is posted back with
            // runOnUiThread.
            new Thread(() -> {
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase(tag);
                // Only start_time is read, and each track row yields one candidate file name.
                Cursor cursor = db.query("track", new String[]{"start_time"},
                        null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String gpxFileName = cursor.getString(cursor.getColumnIndex("start_time"));
                        // Spaces become underscores, colons become dashes, then .gpx is appended;
                        // a value shaped like YYYY-MM-DD hh:mm:ss becomes YYYY-MM-DD_hh-mm-ss.gpx.
                        gpxFileName = gpxFileName.replace(" ", "_");
                        gpxFileName = gpxFileName.replace(":", "-") + ".gpx";
                        String sdCardPath = getGpxFilePath(gpxFileName);
                        // Tracks with no local GPX file are left out of the list without any
                        // message.
                        if (FileUtils.fileExists(sdCardPath)) {//更新到Google Drive
                            backupList.add(gpxFileName);
                            System.out.println(tag + ":Add to backup list:" + gpxFileName);
                        }
                    }
                    cursor.close();
                }
                // Closed with the same tag used to open it, after the cursor has been closed.
                DatabaseManager.getInstance().closeDatabase(tag);
                //Notify main thread
                Runnable task = new BackupFileFilterTask(this, size, driveResourceClient, backupList, metadataBuffer);
                getActivity().runOnUiThread(task);
            }).start();
        }).addOnFailureListener(e -> resetBackupUi());
    }

    /**
     * Creates a new starred folder under the Drive root, tagged with the same private appId
     * property the queries filter on, then uploads the list entries in order from index 0. An
     * empty list skips uploading and ends the run with a no-files message. Failing to get the root
     * or to create the folder resets the backup UI.
     */
    void createFolderAndUpload(DriveResourceClient driveResourceClient, String folderName, ArrayList<String> list) {
        Task<DriveFolder> rootFolderTask = driveResourceClient.getRootFolder();
        Task<DriveFolder> createFolderTask = rootFolderTask.continueWithTask(task -> {
            DriveFolder parentFolder = task.getResult();
            CustomPropertyKey appIdProperty = new CustomPropertyKey("appId", CustomPropertyKey.PRIVATE);
            MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                    .setTitle(folderName)
                    .setMimeType(DriveFolder.MIME_TYPE)
                    .setStarred(true)
                    .setCustomProperty(appIdProperty, "luo.digitaldashboardgps_pro.huawei")
                    .setDescription(resources.getString(R.string.backup) + "/" + resources.getString(R.string.restore))
                    .build();

            return driveResourceClient.createFolder(parentFolder, changeSet);
        });

        createFolderTask.addOnSuccessListener(folder -> {
            // The path label is set as soon as the folder exists, before any file is sent.
            backupPathText.setText("Google Drive Root>luo.digitaldashboardgps_pro.huawei");
            // upload the files one after another, starting with the first
            if (list.size() > 0) {
                // The new folder's DriveId is converted to a DriveFolder handle for createFile.
                uploadFileInFolder(driveResourceClient, folder.getDriveId().asDriveFolder(), list, 0);
            } else {
                progressDialog.setMessage(resources.getString(R.string.no_file_need_to_backup));
                progressDialog.setSpinnerVisible(false);
                progressDialog.setTitleVisible(false);
                resetBackupUi();
            }
        }).addOnFailureListener(e -> resetBackupUi());
    }

    /**
     * Tallies for the current run, shared by the upload and download chains and read by
     * RetrieveCompleteListener; the click handlers set them back to zero.
     */
    int successCount = 0;
    int failCount = 0;

    /**
     * Uploads one list entry; when its task completes, either way, it calls itself for position +
     * 1. Files therefore go up strictly one at a time, and a failed file does not stop the run.
     * The list must be non-empty and position below its size, since list.get(position) is read at
     * once.
     */
    public void uploadFileInFolder(DriveResourceClient driveResourceClient, DriveFolder folder, ArrayList<String> list, final int position) {
        progressDialog.setTitle(list.get(position));
        int size = list.size();
        System.out.println("createFileInFolder:" + (position + 1) + "/" + size);
        String filePath = getGpxFilePath(list.get(position));
        System.out.println("filePath:" + filePath);
        Task<DriveContents> createContentsTask = driveResourceClient.createContents();
        // Copies the local file into the new Drive contents in 1024-byte chunks, then creates a
        // starred plain-text file named after the list entry. An exception while opening or
        // reading the file fails the task and is counted in failCount.
        createContentsTask.continueWithTask(new Continuation<DriveContents, Task<DriveFile>>() {
            @Override
            public Task<DriveFile> then(@NonNull Task<DriveContents> task) throws Exception {
                DriveContents driveContents = task.getResult();
                OutputStream outputStream = driveContents.getOutputStream();

                FileInputStream fileInputStream = FileUtils.openInputStream(filePath);
                System.out.println(tag + ":createFileInFolder:" + Thread.currentThread().getName());
                byte[] bytes = new byte[1024];
                int length = -1;
                while ((length = fileInputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, length);
                }
                // Only the local input stream is closed here; the Drive output stream goes on with
                // driveContents to createFile.
                fileInputStream.close();

                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                        .setTitle(list.get(position))
                        .setMimeType("text/plain")
                        .setStarred(true)
                        .build();
                return driveResourceClient.createFile(folder, changeSet, driveContents);
            }
        }).addOnSuccessListener(driveFile -> {
            System.out.println("file created:" + driveFile.getDriveId().encodeToString());
            successCount++;
            // Each new result is prepended, so the dialog lists the latest file first.
            progressDialog.setMessage(list.get(position) + "   [√]\n" + progressDialog.getMessage());
        }).addOnFailureListener(e -> {
            System.out.println("Unable to create file:" + String.valueOf(e));
            failCount++;
            progressDialog.setMessage(list.get(position) + "   [×]\n" + progressDialog.getMessage());
        }).addOnCompleteListener(task -> {
            // Runs after success or failure. For position 2 of 5 files it shows 3/5 and sets
            // progress to 3 * 100 / 5 = 60.
            progressDialog.setResult((position + 1) + "/" + size + "  √=" + successCount + "  ×=" + failCount);
            progressDialog.setProgress((int) ((position + 1) * 100.0f / size));
            // The chain continues while files remain; after the last file, when position + 1
            // equals size, it hides the spinner and title and re-enables the backup button.
            if (position + 1 < size) {
                uploadFileInFolder(driveResourceClient, folder, list, position + 1);
            }
            if (position + 1 == size) {
                progressDialog.setTitleVisible(false);
                progressDialog.setSpinnerVisible(false);
                resetBackupUi();
            }
        });


    }

    /**
     * Re-enables the restore button and unlocks the dialog's close control with the plain close
     * label; ShowCloseRunnable also calls it at the end of a restore.
     */
    final void resetRestoreUi() {
        restoreButton.setEnabled(true);
        progressDialog.setCloseText(resources.getString(R.string.close));
        progressDialog.setCloseEnabled(true);
    }

    /**
     * Downloads the entry at position in metadataBuffer into a local folder named after the app id
     * string, then hands completion to RetrieveCompleteListener, which starts the next position or
     * the import step. Success and failure both bump the shared counters and prepend a marked line
     * to the dialog message.
     */
    void downloadFileAt(DriveResourceClient driveResourceClient, MetadataBuffer metadataBuffer, final int position) {
        System.out.println("retrieveContents:" + (position + 1));
        System.out.println("retrieveContents:" + metadataBuffer.get(position).getTitle());
        progressDialog.setTitle(metadataBuffer.get(position).getTitle());
        String localFolderPath = FileUtils.getSdcardPath() + "luo.digitaldashboardgps_pro.huawei";
        // Size of the whole buffer; the chain stops when position + 1 reaches it.
        int size = metadataBuffer.getCount();
        // Opened read-only, so the contents are later discarded rather than committed.
        Task<DriveContents> openFileTask =
                driveResourceClient.openFile(metadataBuffer.get(position).getDriveId().asDriveFile(), DriveFile.MODE_READ_ONLY);
        openFileTask
                .continueWithTask(task -> {
                    DriveContents contents = task.getResult();
                    InputStream inputStream = contents.getInputStream();
                    byte[] bytes = new byte[1024];
                    int length = -1;
                    // Created inside the task, so the folder exists before the first write.
                    if (!FileUtils.fileExists(localFolderPath)) {
                        FileUtils.createDirectory(localFolderPath);
                    }
                    String filePath = localFolderPath + File.separator + metadataBuffer.get(position).getTitle();
                    // The Drive title is joined onto the folder path, so their canonical forms are
                    // compared. A title that resolves outside the folder, such as one containing
                    // ../, throws an IOException; that fails the task and is counted in failCount.
                    String folderCanonicalPath = new File(localFolderPath).getCanonicalPath();
                    String fileCanonicalPath = new File(filePath).getCanonicalPath();
                    if (!fileCanonicalPath.startsWith(folderCanonicalPath + File.separator)) {
                        throw new IOException("Invalid file name: " + metadataBuffer.get(position).getTitle());
                    }
                    // A local file with the same title is overwritten.
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    System.out.println("retrieveContents:" + filePath);
                    while ((length = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, length);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                    // Releases the opened contents; the discard task becomes the chain's result
                    // that the listeners receive.
                    Task<Void> discardTask = driveResourceClient.discardContents(contents);
                    return discardTask;
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        successCount++;
                        progressDialog.setMessage(metadataBuffer.get(position).getTitle() + "   [√]\n" + progressDialog.getMessage());
                    }
                })
                .addOnFailureListener(e -> {
                    failCount++;
                    progressDialog.setMessage(metadataBuffer.get(position).getTitle() + "   [×]\n" + progressDialog.getMessage());
                })
                .addOnCompleteListener(new RetrieveCompleteListener(this, position, size, driveResourceClient, metadataBuffer, localFolderPath));
    }

    /**
     * Looks up the backup folder with the same filter as the upload flow. If at least one folder
     * matches, it lists the plain-text children of the first match and hands them to
     * BackupSuccessListener, with BackupFailureListener for errors. No match shows a no-backup
     * message and resets the restore UI; a null client or a failed query resets it at once.
     */
    public void restoreFilesFromDrive(DriveResourceClient driveResourceClient) {
        if (driveResourceClient == null) {
            ToastHelper.show(getActivity(), "backupFilesToDrive(): driveResourceClient is not ready!", Toast.LENGTH_LONG);
            resetRestoreUi();
            return;
        }
        final Task<MetadataBuffer> queryFiles;
        CustomPropertyKey appIdProperty = new CustomPropertyKey("appId", CustomPropertyKey.PRIVATE);
        // 查询条件
        Query query = new Query.Builder()
                .addFilter(Filters.and(Filters.eq(SearchableField.TITLE, "luo.digitaldashboardgps_pro.huawei"),
                        Filters.eq(SearchableField.TRASHED, false), Filters.eq(appIdProperty, "luo.digitaldashboardgps_pro.huawei")))
                .build();
        queryFiles = driveResourceClient.query(query);
        queryFiles.addOnSuccessListener(metadataBuffer -> {
            // 查询成功
            if (metadataBuffer.getCount() > 0) {
                restorePathText.setText("Google Drive Root>luo.digitaldashboardgps_pro.huawei");
                Query query2 = new Query.Builder()
                        .addFilter(Filters.eq(SearchableField.MIME_TYPE, "text/plain"))
                        .build();
                // Only the first matching folder is read; any further matches are ignored.
                Task<MetadataBuffer> queryFolderTask = driveResourceClient.queryChildren(metadataBuffer.get(0).getDriveId().asDriveFolder(), query2);
                System.out.println("restoreFilesFromDrive:queryFolderTask:" + metadataBuffer.get(0).getTitle());
                queryFolderTask.addOnSuccessListener(new BackupSuccessListener(this, driveResourceClient))
                        .addOnFailureListener(new BackupFailureListener(this));
            } else {
                // This setText overload takes a resource id and resolves the string itself.
                restorePathText.setText(R.string.no_backup_found);
                progressDialog.setMessage(resources.getString(R.string.no_backup_found));
                progressDialog.setSpinnerVisible(false);
                progressDialog.setTitleVisible(false);
                resetRestoreUi();
            }

        }).addOnFailureListener(e -> {
            // 查询失败
            resetRestoreUi();
        });
    }

    /**
     * Counterpart of resetRestoreUi for the backup button. It is called on the backup exit paths,
     * including sign-in failure and the end of the upload chain.
     */
    final void resetBackupUi() {
        backupButton.setEnabled(true);
        progressDialog.setCloseText(resources.getString(R.string.close));
        progressDialog.setCloseEnabled(true);
    }

    /**
     * Places each GPX file under year and month subfolders taken from fixed character positions
     * 0–3 and 5–6. For YYYY-MM-DD_hh-mm-ss.gpx the path ends in the GPX folder resource followed
     * by /YYYY/MM/YYYY-MM-DD_hh-mm-ss.gpx. A name shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getGpxFilePath(String gpxFileName) {
        String folder1 = gpxFileName.substring(0, 4);
        String folder2 = gpxFileName.substring(5, 7);
        return FileUtils.getSdcardPath() + resources.getString(R.string.app_floder) + File.separator
                + resources.getString(R.string.gpx_floder) + File.separator + folder1 + File.separator + folder2 + File.separator + gpxFileName;
    }
}
