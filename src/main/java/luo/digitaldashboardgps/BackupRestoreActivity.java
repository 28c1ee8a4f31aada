/*
 * Backs up tracks from the app's GPX folder into a user-chosen folder, and restores tracks from a
 * chosen folder into the GPX folder. Each button opens a FolderPicker, and the pick callback
 * builds the paths and shows a non-cancellable spinner. It then runs the TrackXmlBackup work on a
 * new thread and dismisses the spinner through runOnUiThread. The GPX folder path is fixed from
 * the SD card path and string resources, while the backup location persists in default shared
 * preferences under "pathBackupToGPXFolder".
 */
package luo.digitaldashboardgps;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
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

public class BackupRestoreActivity extends BaseActivity {

	private Resources res;
	private LinearLayout allLayout;
	private ImageView backupButton, restoreButton;
	private TextView txtBackupPath, txtRestorePath;
	private SharedPreferences prefs;
	private String gpxFolderPath, backupFolderPath;
	private ProgressDialog progressDialog;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(res.getConfiguration().orientation);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		// One spinner serves both actions; it cannot be cancelled, so it stays up until the worker
		// thread posts its dismissal.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Used only when no backup path has been saved yet; whichever path results is created at
		// startup if missing.
		String gpxFolderDefaultPath = FileUtils.getSdcardPath() + "backupGPX"
				+ File.separator + res.getString(R.string.app_floder);
		backupFolderPath = prefs.getString("pathBackupToGPXFolder", gpxFolderDefaultPath);
		if (!FileUtils.fileExists(backupFolderPath)) {
			FileUtils.createDirectory(backupFolderPath);
		}
		
		// gpxFolderPath is both the folder backup reads from and the folder restore writes into.
		gpxFolderPath = FileUtils.getSdcardPath() + res.getString(R.string.app_floder)
				+ File.separator + res.getString(R.string.gpx_floder);
		
		setContentView(R.layout.activity_backup_restore);

		backupButton = (ImageView) findViewById(R.id.backup_to_folder);
		restoreButton = (ImageView) findViewById(R.id.restore_from_folder);
		txtBackupPath = (TextView) findViewById(R.id.text_backup_to_folder);
		txtRestorePath = (TextView) findViewById(R.id.text_restore_from_folder);
		allLayout = (LinearLayout) findViewById(R.id.linearlayout_all);
		applyOrientation(res.getConfiguration().orientation);
		backupButton.setOnClickListener(new View.OnClickListener() {

			// Holds the folder the picker opens at, starting from the saved backup path and
			// updated on each pick; it lives as long as this listener.
			private String currentFolder = backupFolderPath;

			public void onClick(View paramView) {
				if (FileUtils.isSdcardMounted()) {
					FolderPicker localFolderPicker = new FolderPicker(
							BackupRestoreActivity.this,
							BackupRestoreActivity.this.res.getString(R.string.backup),
							new FolderPicker.FolderSelectedListener() {
								@Override
								public void onFolderSelected(String folderPath) {
									currentFolder = folderPath;
									// Backup goes into a subfolder of the pick, e.g. picking
									// "/sdcard/X" gives "/sdcard/X" + separator + the gpx_floder
									// string, while the preference saved below keeps the picked
									// folder itself.
									backupFolderPath = currentFolder + File.separator + res.getString(R.string.gpx_floder);
									// When the target is the GPX folder itself, it returns before
									// the spinner is shown and before the preference is saved.
									if (backupFolderPath.equals(gpxFolderPath)) return;
									
									progressDialog.setMessage(res.getString(R.string.backup) + "......");
									progressDialog.show();
									
									if (!FileUtils.fileExists(backupFolderPath)) {
										FileUtils.createDirectory(backupFolderPath);
									}
									if (!FileUtils.fileExists(gpxFolderPath)) {
										FileUtils.createDirectory(gpxFolderPath);
									}
									txtBackupPath.setText(backupFolderPath);

									// File work runs off the UI thread; the dismissal is posted
									// back because dialogs must be touched on the UI thread, and
									// it runs even after an IOException, which is only printed.
									new Thread(new Runnable() {
										public void run() {
											try {
												TrackXmlBackup.exportAndBackupTracks(
														gpxFolderPath,
														backupFolderPath);
											} catch (IOException e1) {
												e1.printStackTrace();
											}
											runOnUiThread(new Runnable() {
												public void run() {
													progressDialog.dismiss();
												}
											});
										}

									}).start();

									// Saved right after the thread starts, without waiting for the
									// backup to finish; commit writes synchronously.
									prefs.edit()
											.putString("pathBackupToGPXFolder",
													folderPath).commit();
								}
							});
					localFolderPicker.setCanCreateFolder(true);
					localFolderPicker.showFolder(currentFolder);
				} else {
					ToastHelper.show(BackupRestoreActivity.this,
							"No SD card found!", Toast.LENGTH_LONG);
				}

			}
		});

		restoreButton.setOnClickListener(new View.OnClickListener() {
			// Remembers the last picked restore folder across clicks, since this listener lives as
			// long as the button.
			private String currentFolder = "";
			// Set on the UI thread before the worker starts and read by the worker to pick the
			// restore path.
			private boolean isReadDBFromXml = true;

			public void onClick(View paramView) {
				if (FileUtils.isSdcardMounted()) {
					FolderPicker localFolderPicker = new FolderPicker(
							BackupRestoreActivity.this,
							BackupRestoreActivity.this.res.getString(R.string.restore),
							new FolderPicker.FolderSelectedListener() {
								@Override
								public void onFolderSelected(String folderPath) {
									currentFolder = folderPath;

									txtRestorePath.setTextColor(res.getColor(R.color.green));
									txtRestorePath.setText(folderPath);
									
									// Restoring the GPX folder into itself is skipped, though the
									// path has already been shown in green.
									if (currentFolder.equals(gpxFolderPath)) return;
									
									// DB.xml chooses the path: present means import from XML,
									// absent means a slower search for gpx files, with the path
									// text turned red.
									if (!FileUtils.fileExists(currentFolder + File.separator + "DB.xml")) {
										ToastHelper.show(BackupRestoreActivity.this,"No DB.xml found!\nSearch for gpx files,it will take long time!", Toast.LENGTH_LONG);
										txtRestorePath.setTextColor(res.getColor(R.color.red));
										isReadDBFromXml = false;
									} else {
										isReadDBFromXml = true;
									}
									
									progressDialog.setMessage(res.getString(R.string.restore) + "......");
									progressDialog.show();

									new Thread(new Runnable() {

										public void run() {
											if (!isReadDBFromXml) {
												TrackXmlBackup.restoreTracksFromGpx(currentFolder, gpxFolderPath);
											} else {
												try {
													TrackXmlBackup.importTracksFromXml(currentFolder, gpxFolderPath,true);
												} catch (IOException e) {
													e.printStackTrace();
												} catch (ParserConfigurationException e) {
													e.printStackTrace();
												} catch (SAXException e) {
													e.printStackTrace();
												}	
											}
											
											// After either restore path, the tracks are exported
											// to XML in the GPX folder; failures here and above
											// are only printed, so the spinner is always
											// dismissed.
											try {
												TrackXmlBackup.exportTracksToXml(gpxFolderPath);
											} catch (IllegalArgumentException e) {
												e.printStackTrace();
											} catch (IllegalStateException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}
											
											runOnUiThread(new Runnable() {
												public void run() {
													progressDialog.dismiss();
												}
											});										
										
										}
									}).start();
								}
							});
					// Folder creation is off for restore.
					localFolderPicker.setCanCreateFolder(false);
					localFolderPicker.showFolder(currentFolder);
				} else {
					ToastHelper.show(BackupRestoreActivity.this, "No SD card found!",Toast.LENGTH_LONG);
				}

			}
		});

	}

	/**
	 * Portrait stacks the sections vertically; every other orientation lays them out side by side.
	 */
	private void applyOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			allLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			allLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

}
