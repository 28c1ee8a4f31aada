/*
 * Lets the user back up the app's tracks to a folder they pick, and restore them from a picked
 * folder, on local storage. onCreateView reads the last backup folder from preferences and creates
 * it if missing, works out the app's own gpx folder, and binds the views. onActivityCreated then
 * wires the two buttons, so the view fields must already be set. Each button opens a FolderPicker;
 * its selection callback shows a non-cancellable spinner and runs TrackXmlBackup on a worker
 * thread, which dismisses the spinner on the UI thread when it is done. Orientation changes switch
 * the root layout between vertical and horizontal.
 */
package luo.googledrive;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.gps.FileUtils;
import app.gps.FolderPicker;
import app.track.TrackXmlBackup;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

import org.xml.sax.SAXException;

/**
 * @description this fragment backs up all tracks and their corresponding gpx files to a local folder, and restores them from one
 */
public class BackupAndRestoreLocalFragment extends Fragment {

    private Resources resources;

    /**
     * gpxFolder starts as the stored or default backup path and is replaced on every backup
     * selection. defaultGpxFolder is the app's own gpx directory: it is the source for a backup
     * and the target for a restore.
     */
    private String gpxFolder, defaultGpxFolder;

    private TextView backupPathText, restorePathText;

    private ImageView backupButton, restoreButton;

    private LinearLayout layoutAll;

    /**
     * One dialog is shared by backup and restore. It is made non-cancellable so it stays on screen
     * until the worker thread dismisses it.
     */
    private ProgressDialog progressDialog;

    private SharedPreferences preferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        resources = getResources();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        // The "pathBackupToGPXFolder" key is written after a backup with the raw picked folder,
        // without the gpx subfolder that is appended during the backup.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String defaultBackPath = FileUtils.getSdcardPath() + "backupGPX" + File.separator
                + resources.getString(R.string.app_floder);

        gpxFolder = preferences.getString("pathBackupToGPXFolder", defaultBackPath);
        // The folder is created here so it exists before the backup picker is opened at it.
        if (!FileUtils.fileExists(gpxFolder)) {
            FileUtils.createDirectory(gpxFolder);
        }

        // The default folder is the sdcard path, then the app folder name, then the gpx folder
        // name, joined with separators.
        defaultGpxFolder = FileUtils.getSdcardPath() + resources.getString(R.string.app_floder)
                + File.separator + resources.getString(R.string.gpx_floder);

        View view = inflater.inflate(R.layout.fragment_backup_restore_local, container, false);
        backupButton = view.findViewById(R.id.backup_to_folder);
        restoreButton = view.findViewById(R.id.restore_from_folder);
        backupPathText = view.findViewById(R.id.text_backup_to_folder);
        restorePathText = view.findViewById(R.id.text_restore_from_folder);
        layoutAll = view.findViewById(R.id.linearlayout_all);
        // The orientation is applied once at creation, so the layout matches the current
        // configuration before the first draw.
        applyOrientation(resources.getConfiguration().orientation);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here rather than in onCreateView; they rely on the views and on
        // gpxFolder and defaultGpxFolder, which onCreateView has already set.
        backupButton.setOnClickListener(new View.OnClickListener() {
            // This field lives as long as the listener, so later clicks reopen the picker at the
            // last chosen folder. The first click opens it at gpxFolder.
            private String selectedPath=gpxFolder;
            @Override
            public void onClick(View v) {
                if (FileUtils.isSdcardMounted()) {
                    FolderPicker folderPicker = new FolderPicker(BackupAndRestoreLocalFragment.this.getActivity(),resources.getString(R.string.backup), new FolderPicker.FolderSelectedListener() {
                        @Override
                        public void onFolderSelected(String folderPath) {
                            selectedPath = folderPath;
                            // The destination is the picked folder plus the gpx folder name. For
                            // example, picking "/sdcard/Backup" gives "/sdcard/Backup/" followed
                            // by the gpx folder name.
                            gpxFolder = selectedPath +File.separator+ resources.getString(R.string.gpx_floder);

                            // If the destination is the app's own gpx folder, the backup would
                            // copy the folder onto itself. Nothing is done and no dialog is shown.
                            if (!gpxFolder.equals(defaultGpxFolder)) {
                                progressDialog.setMessage(resources.getString(R.string.backup) + "......");
                                progressDialog.show();
                                // Both directories are created so the export has an existing
                                // source and target.
                                if (!FileUtils.fileExists(gpxFolder)) {
                                    FileUtils.createDirectory(gpxFolder);
                                }
                                if (!FileUtils.fileExists(defaultGpxFolder)) {
                                    FileUtils.createDirectory(defaultGpxFolder);
                                }
                                backupPathText.setText(gpxFolder);
                                // need to run on another thread
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // An IOException is only printed. Control still
                                            // reaches the dismiss below, so the spinner does not
                                            // stay on screen after a failure.
                                            TrackXmlBackup.exportAndBackupTracks(defaultGpxFolder, gpxFolder);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        BackupAndRestoreLocalFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }).start();

                                // The preference is saved as soon as the thread has started, not
                                // after the export completes. commit writes it synchronously.
                                preferences.edit().putString("pathBackupToGPXFolder", folderPath).commit();
                            }
                        }
                    });
                    folderPicker.setCanCreateFolder(true);
                    folderPicker.showFolder(selectedPath);

                } else {
                    ToastHelper.show(BackupAndRestoreLocalFragment.this.getActivity(), "No SD card found!", Toast.LENGTH_LONG);
                }
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            // Restore starts with an empty path, and the picker is opened at it on the first
            // click.
            private String selectedPath="";
            private boolean useXmlBackup=true; //restore from the folder's DB.xml
            @Override
            public void onClick(View v) {

                if (FileUtils.isSdcardMounted()) {
                    FolderPicker folderPicker = new FolderPicker(BackupAndRestoreLocalFragment.this.getActivity(),resources.getString(R.string.restore), new FolderPicker.FolderSelectedListener() {
                        @Override
                        public void onFolderSelected(String folderPath) {
                            selectedPath = folderPath;
                            restorePathText.setTextColor(resources.getColor(R.color.green));
                            restorePathText.setText(selectedPath);

                            // The app's own gpx folder is both the restore target and a possible
                            // pick; picking it is ignored.
                            if (!selectedPath.equals(defaultGpxFolder)) {
                                //if no xml found,then need to create a new xml
                                useXmlBackup = FileUtils.fileExists(folderPath+File.separator+"DB.xml");
                                progressDialog.setMessage(resources.getString(R.string.restore) + "......");
                                progressDialog.show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!useXmlBackup){
                                            TrackXmlBackup.restoreTracksFromGpx(selectedPath,defaultGpxFolder);
                                        }else {// to restore all tracks' info and corresponding gpx files.
                                            try {
                                                TrackXmlBackup.importTracksFromXml(selectedPath, defaultGpxFolder, true);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (ParserConfigurationException e) {
                                                e.printStackTrace();
                                            } catch (SAXException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // This export runs after either restore mode, even if the
                                        // import threw, because exceptions above are only printed.
                                        // It rewrites the track XML in the default folder to match
                                        // the restored state.
                                        try {
                                            // write all tracks' info to xml again
                                            TrackXmlBackup.exportTracksToXml(defaultGpxFolder);
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        BackupAndRestoreLocalFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }


                                }).start();
                            }
                        }
                    });
                    // A restore source must already hold a backup, so the picker does not offer to
                    // create folders.
                    folderPicker.setCanCreateFolder(false);
                    folderPicker.showFolder(selectedPath);

                } else {
                    ToastHelper.show(BackupAndRestoreLocalFragment.this.getActivity(), "No SD card found!", Toast.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * This callback only fires when the host activity handles configuration changes itself. The
     * orientation is re-read from resources rather than taken from newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(resources.getConfiguration().orientation);
    }

    /**
     * Portrait stacks the two sections vertically. Any other value, including landscape or
     * undefined, places them side by side.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutAll.setOrientation(LinearLayout.VERTICAL);
        } else {
            layoutAll.setOrientation(LinearLayout.HORIZONTAL);
        }
    }
}
