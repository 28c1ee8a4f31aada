/*
 * Lists recorded GPS tracks grouped under month headers and lets the user open, edit, share,
 * delete or upload each one after a QR scan. onCreate shows a spinner and does nothing else until
 * FirstRunRestorer reports it has finished. Then a worker thread copies an older external GPX
 * folder if needed, builds a TrackSectionAdapter from TrackDao.getAllTracks, and hands it to the
 * UI thread. Each row callback derives the track's GPX path from its start time and uses the
 * shared database field. Edits and deletes run on background threads that change the database and
 * adapter, rewrite the XML backup through scanGpxFolder, and refresh the view on the UI thread.
 * For uploads, startUploadScan must set gpxPath and trackId before onActivityResult reads them.
 */
package luo.digitaldashboardgps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zxing.activity.CaptureActivity;

import analytics.EventLogger;
import app.gps.FileUtils;
import app.gps.MapRegionChecker;
import app.http.ApiClient;
import app.permission.PermissionHelper;
import app.track.DatabaseManager;
import app.track.FirstRunRestorer;
import app.track.TrackDao;
import app.track.TrackListAdapter2;
import app.track.TrackSectionAdapter;
import app.track.TrackXmlBackup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luo.customview.SwipeListView;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

public class DisplayTrackInfoMonthActivity extends BaseActivity implements
		TrackListAdapter2.ItemClickListener, TrackListAdapter2.SendClickListener,
		TrackListAdapter2.ItemLongClickListener, TrackListAdapter2.EditClickListener,
		TrackListAdapter2.DeleteClickListener, TrackListAdapter2.QrcodeClickListener,
		TrackListAdapter2.MonthClickListener {

	/**
	 * Built in onCreate; checks for and requests the camera permission used by the QR upload flow,
	 * and opens settings or help if it is refused.
	 */
	private PermissionHelper permissionHelper = null;

	/**
	 * Opened under the "DisplayTrackInfoActivity" key once the restore finishes, and closed under
	 * the same key in onDestroy. It stays null before that; the delete and edit threads also use
	 * it.
	 */
	SQLiteDatabase database;
	/**
	 * Created on a worker thread in onCreate. Its track map is changed from background threads by
	 * edit and delete, but notifyDataSetChanged is only called on the UI thread.
	 */
	TrackSectionAdapter adapter;
	SwipeListView trackListView;
	/**
	 * Shown instead of the list whenever the adapter has no rows.
	 */
	TextView emptyView;
	/**
	 * Bold, centred list header that shows adapter.getSummary(); both refresh runnables set it
	 * again after a delete.
	 */
	TextView headerView;
	/**
	 * One spinner shared by loading, editing and deleting; whichever flow started it dismisses it.
	 * It can't be cancelled, so the user can't act while a background thread is changing the
	 * adapter.
	 */
	ProgressDialog loadingDialog;

	/**
	 * Unit code from the "mph_or_kmh" extra; onSendClick reads 2 as miles, 3 as nautical miles and
	 * any other value as km. It is also passed to the adapter and the chart screen.
	 */
	private int speedUnit = 1;

	/**
	 * Read from the "lable_ele" extra and only passed on to the chart screen.
	 */
	private int elevationLabel = 1;

	/**
	 * Non-null while a track or month delete dialog is open, so a second click doesn't stack
	 * another one. Cancel, back-out or the post-delete refresh sets it back to null.
	 */
	AlertDialog deleteDialog = null;

	/**
	 * Non-null while the vehicle picker is open; a pick or a cancel clears it.
	 */
	private AlertDialog vehicleDialog = null;

	/**
	 * Non-null while the edit dialog is open, so only one can show; Cancel, back-out or the end of
	 * a save clears it.
	 */
	private AlertDialog editDialog = null;

	private Resources resources;

	/**
	 * Handles the scanner result from startUploadScan. Only resultCode is checked, and the scan is
	 * the only activity started for a result here. The scanned text is sent whole as "uuid". The
	 * first 32 characters must equal a fixed code, or an "Error Code!" toast is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = intent.getExtras();
			// 得到解析的字符串
			String strResult = bundle.getString("result");
			// Results shorter than 32 characters go to the error toast at the end, so substring(0,
			// 32) never throws.
			if (strResult != null && strResult.length() >= 32) {
				String event = strResult.substring(0, 32);
				if (!event.equals("3992EAA84C5CC5FB5253A627D329BF5A")) {
					ToastHelper.show(this,
							"Error Code!", Toast.LENGTH_LONG);
				} else {
					// gpxPath and trackId were set by startUploadScan just before the scanner
					// opened.
					TrackDao trackDao = new TrackDao();
					String shareUuid = trackDao.getShareUuid(database,
							trackId);
					// No stored share uuid means the track has never been uploaded, so the GPX
					// file itself is sent. If gpxPath is null, nothing happens and no toast
					// appears.
					if(shareUuid==null){
						if (gpxPath != null) {
							HashMap<String, Object> params = new HashMap<>();
							File gpxFile = new File(gpxPath);
							params.put("fileTypes", gpxFile.getName());
							params.put("method", "upload");
							params.put("uuid", strResult);
							params.put("gpxfile", gpxFile);

							final ProgressDialog progressDialog = new ProgressDialog(this);
							progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
							progressDialog.setCancelable(false);
							progressDialog.show();

							// The returned object is the server's share uuid. It is stored for
							// trackId, so the next scan of this track takes the no-file branch
							// below.
							ApiClient.getInstance(this).upload("SaveUploadFile_V2", params,
									new ApiClient.ProgressCallback<Object>() {
										@Override
										public void onProgress(long max, long progress) {
											System.out.println(progress+"/"+max);
											// Turns bytes sent into a percentage for the bar; for
											// example, 512 of 2048 gives 25.
											progressDialog.setProgress((int) ((float)progress/(float)max * 100));
										}

										@Override
										public void onSuccess(Object obj) {
											System.out.println("onReqSuccess");
											ToastHelper.show(DisplayTrackInfoMonthActivity.this,R.string.upload_successful,Toast.LENGTH_SHORT);
											EventLogger.logEvent2("scan_to_upload","successful",DisplayTrackInfoMonthActivity.this);
											String shareUuid = (String)obj;
											System.out.println(shareUuid);
											trackDao.insertShareUuid(database, trackId, shareUuid);
											progressDialog.dismiss();
										}

										@Override
										public void onError(String msg) {
											System.out.println("onReqFailed");
											ToastHelper.show(DisplayTrackInfoMonthActivity.this,R.string.upload_failed,Toast.LENGTH_SHORT);
											EventLogger.logEvent2("scan_to_upload","failed",DisplayTrackInfoMonthActivity.this);
											progressDialog.dismiss();
										}
									});
						}
					}else{
						// The track was uploaded before, so only the scanned uuid and the stored
						// share uuid are sent; no file is attached.
						HashMap<String, String> params = new HashMap<>();
						params.put("uuid", strResult);
						params.put("share_uuid",shareUuid);

						final ProgressDialog progressDialog = new ProgressDialog(this);
						progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
						progressDialog.setCancelable(false);
						progressDialog.show();

						ApiClient.getInstance(this).request("SaveUploadDataNoFile_V2", 2, params, new ApiClient.ResultCallback<Object>() {
							@Override
							public void onSuccess(Object obj) {
								ToastHelper.show(DisplayTrackInfoMonthActivity.this,R.string.upload_successful,Toast.LENGTH_SHORT);
								String shareUuid = (String)obj;
								System.out.println(shareUuid);
								progressDialog.setProgress(100);
								progressDialog.dismiss();
							}

							@Override
							public void onError(String msg) {
								ToastHelper.show(DisplayTrackInfoMonthActivity.this,R.string.upload_failed,Toast.LENGTH_SHORT);
								System.out.println(msg);
								progressDialog.dismiss();
							}
						});
					}
				}

			} else {
				ToastHelper.show(this,
						"Error Code!", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only the spinner and helpers are set up here. The database, views and adapter are touched
	 * only in onRestoreFinished, after any first-start restore has finished.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_trackinfo_month_list);
		permissionHelper = new PermissionHelper(this);

		resources = this.getResources();

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(resources.getString(R.string.loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		FirstRunRestorer firstRunRestorer = new FirstRunRestorer();
		firstRunRestorer.setListener(new FirstRunRestorer.RestoreListener() {
			@Override
			public void onRestoreFinished() {
				Bundle extras = getIntent().getExtras();
				// getInt gives 0 for a missing key; onSendClick treats 0 as km.
				speedUnit = extras.getInt("mph_or_kmh");
				elevationLabel = extras.getInt("lable_ele");

				emptyView = (TextView) findViewById(R.id.trackinfo_textView);
				trackListView = (SwipeListView) findViewById(R.id.trackinfo_listView);

				// header
				LayoutInflater inflater = LayoutInflater.from(DisplayTrackInfoMonthActivity.this);
				// Inflated with the list as parent but not attached, so addHeaderView can add it;
				// it takes the list's first position.
				headerView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1,
						trackListView, false);
				headerView.setGravity(Gravity.CENTER);
				headerView.getPaint().setFakeBoldText(true);
				trackListView.addHeaderView(headerView);

				// The same key must be passed to closeDatabase in onDestroy.
				database = DatabaseManager.getInstance().openDatabase(
						"DisplayTrackInfoActivity");

				new Thread(new Runnable() {
					@Override
					public void run() {

						// Both folders end in app_floder/gpx_floder. The copy runs only when the
						// internal folder is missing and the external one exists, so it happens
						// once and never overwrites internal files.
						String internalFolder = FileUtils.getSdcardRoot(DisplayTrackInfoMonthActivity.this) + resources.getString(R.string.app_floder) + File.separator
								+ resources.getString(R.string.gpx_floder);
						String externalFolder = FileUtils.getSdcardPath() + resources.getString(R.string.app_floder) + File.separator
								+ resources.getString(R.string.gpx_floder);
						if (!FileUtils.fileExists(internalFolder)
								&& FileUtils.fileExists(externalFolder)) {
							FileUtils.copyDirectory(
									externalFolder,
									internalFolder);
						}
						TrackDao trackDao = new TrackDao();
						// All tracks are read off the UI thread; the list's right-view width is
						// passed in for row layout.
						adapter = new TrackSectionAdapter(
								DisplayTrackInfoMonthActivity.this, trackDao
								.getAllTracks(database), speedUnit,
								trackListView.getRightViewWidth());

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// With no tracks, the empty view replaces the list and no click
								// listeners are set.
								if (adapter.getCount() == 0) {
									emptyView.setVisibility(View.VISIBLE);
									trackListView.setVisibility(View.GONE);

								} else {

									adapter.setItemClickListener(DisplayTrackInfoMonthActivity.this);
									adapter.setItemLongClickListener(DisplayTrackInfoMonthActivity.this);
									adapter.setQrcodeClickListener(DisplayTrackInfoMonthActivity.this);
									adapter.setEditClickListener(DisplayTrackInfoMonthActivity.this);
									adapter.setSendClickListener(DisplayTrackInfoMonthActivity.this);
									adapter.setDeleteClickListener(DisplayTrackInfoMonthActivity.this);
									adapter.setMonthClickListener(DisplayTrackInfoMonthActivity.this);

									trackListView.setFastScrollEnabled(true);
									// setFastScrollAlwaysVisible exists only from API 11.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										trackListView.setFastScrollAlwaysVisible(true);
									}
									trackListView.setAdapter(adapter);

									// header summary
									headerView.setText(adapter.getSummary());

								}
							}
						});

						// Called from the worker thread right after the UI runnable is queued, not
						// after it has run.
						loadingDialog.dismiss();
					}
				}).start();

				// The manual-scan help shows only while the flag is still at its default of true.
				// Storing false stops it from showing again; commit writes synchronously.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DisplayTrackInfoMonthActivity.this);
				SharedPreferences.Editor editor = prefs.edit();
				if (prefs.getBoolean("isFirstStartManualScan", true)) {
					AppLinks.showManualScan(DisplayTrackInfoMonthActivity.this);
					editor.putBoolean("isFirstStartManualScan", false);
					editor.commit();
				}
			}
		});
		// Starts the restore; everything in the listener above runs only once onRestoreFinished is
		// called.
		firstRunRestorer.restoreOnFirstStart(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the database under the key used to open it.
		DatabaseManager.getInstance().closeDatabase(
				"DisplayTrackInfoActivity");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Request code 0 is treated as the camera request from onQrcodeClick, and every permission in
	 * it must be granted to continue. An empty array leaves granted true.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		System.out.println("DisplayTrackInfoActivity:onRequestPermissionsResult");
		if(requestCode == 0){
			boolean granted = true;
			for(int index = 0; index < permissions.length; index++){
				if(grantResults[index] != PackageManager.PERMISSION_GRANTED){
					granted = false;
					break;
				}
			}
			if(granted){
				// pendingTrack is the row that onQrcodeClick saved before asking.
				startUploadScan(pendingTrack);
			}else{
				showCameraPermissionDialog();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Opens a fixed web address in whatever app handles ACTION_VIEW; it is wired to a view click.
	 */
	public void openWeb(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.tracks.example"));
		startActivity(i);
	}

	/**
	 * Row whose upload is waiting for the answer to the camera permission request.
	 */
	TrackListAdapter2.TrackRow pendingTrack;
	private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

	/**
	 * Starts the scan at once if the camera permission is held. Otherwise it saves the row and
	 * asks, and onRequestPermissionsResult picks up from there.
	 */
	@Override
	public void onQrcodeClick(View item, TrackListAdapter2.TrackRow row) {
		String[] deniedPermissions = permissionHelper.getDeniedPermissions(cameraPermissions);
		if(deniedPermissions.length > 0){
			pendingTrack = row;
			permissionHelper.requestPermissions(deniedPermissions);
		} else {
			startUploadScan(row);
		}
	}

	@Override
	public void onDeleteClick(View item, TrackListAdapter2.TrackRow row) {
		showDeleteTrackDialog(row);
	}

	/**
	 * Shares the track's GPX file through ACTION_SEND, or shows a toast if the file is missing.
	 * The path comes from startTime; for example, "2020-03-07 14:05:09" gives folder .../2020/03/
	 * and file 2020-03-07_14-05-09.gpx.
	 */
	@Override
	public void onSendClick(View item, TrackListAdapter2.TrackRow row) {
		String startTime = row.startTime;
		String year = startTime.substring(0, 4);
		String month = startTime.substring(5, 7);
		String absolutePath = resources.getString(R.string.app_floder)
				+ File.separator + resources.getString(R.string.gpx_floder)
				+ File.separator + year + File.separator + month
				+ File.separator;
		String gpxFileName = startTime.replace(" ", "_").replace(":",
				"-")
				+ ".gpx";
		if (FileUtils.fileExists( FileUtils.getSdcardRoot(DisplayTrackInfoMonthActivity.this) + absolutePath
				+ gpxFileName)) {
			File gpxFileGZ = new File(
					FileUtils.getSdcardRoot(DisplayTrackInfoMonthActivity.this)
							+ absolutePath + gpxFileName );
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra("subject", row.title);
			String distanceUnit = "km";
			// Maps the unit code to the distance label in the message body; 1 or any unknown value
			// stays "km".
			if (speedUnit == 2) {
				distanceUnit = "mile";
			} else if (speedUnit == 3) {
				distanceUnit = "n mile";
			}
			String body = resources.getString(R.string.lable_start_time) + ":"
					+ row.formattedStartTime + "\n"
					+ resources.getString(R.string.lable_distance) + ":"
					+ row.distance + " " + distanceUnit + "\n"
					+ resources.getString(R.string.duration) + ":" + row.endTime + "\n\n"+
                    "https://www.facebook.com/example.page";
			intent.putExtra("body", body);

			Uri uri;
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(DisplayTrackInfoMonthActivity.this, "luo.digitaldashboardgps_pro.huawei.provider", gpxFileGZ);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(gpxFileGZ);
			}
			intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			if (gpxFileGZ.getName().endsWith(".gz")) {
			    intent.setType("application/x-gzip");
            } else if (gpxFileGZ.getName().endsWith(".txt")) {
                intent.setType("text/plain");
            } else {
			    intent.setType("application/octet-stream");
            }
			startActivity(intent);
		} else {
			ToastHelper.show(this, "No gpx file found", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Makes sure the internal GPX folder exists, then writes the track list to XML there through
	 * TrackXmlBackup. It runs after every edit and delete, on the worker thread, so the backup
	 * follows the database. Export errors are only printed, so the caller carries on.
	 */
	final void scanGpxFolder() {

		String internalFolder = FileUtils.getSdcardRoot(this) + resources.getString(R.string.app_floder) + File.separator
				+ resources.getString(R.string.gpx_floder);
		if (!FileUtils.fileExists(internalFolder)) {
			FileUtils.createDirectory(internalFolder);
		}
		try {
			TrackXmlBackup.exportTracksToXml(internalFolder);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by startUploadScan and read in onActivityResult; they always describe the last row a
	 * scan was started for.
	 */
	private String gpxPath = null;
	private String trackId = null;
	/**
	 * Logs the scan event and records the row's GPX path and id. It opens the scanner with request
	 * code 0 only if that file exists.
	 */
	private void startUploadScan(TrackListAdapter2.TrackRow row){
		EventLogger.logEvent2("scan_to_upload","open_scan",this);
		String startTime = row.startTime;
		String year = startTime.substring(0, 4);
		String month = startTime.substring(5, 7);
		String absolutePath = resources.getString(R.string.app_floder)
				+ File.separator + resources.getString(R.string.gpx_floder)
				+ File.separator + year + File.separator + month
				+ File.separator;
		String gpxFileName = startTime.replace(" ", "_").replace(":", "-") + ".gpx";
		gpxPath = FileUtils.getSdcardRoot(this) + absolutePath + gpxFileName;
		// row.type serves as the track id here, as in every other handler in this class.
		trackId = "" + row.type;
		if (!FileUtils.fileExists(gpxPath)) {
			ToastHelper.show(this, "No gpx file found", Toast.LENGTH_SHORT);
		} else {
			// 打开zxing
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Opens one edit dialog at a time for a row's description and vehicle. The positive button is
	 * labelled Cancel and only clears editDialog; the negative button, labelled OK, saves on a
	 * worker thread.
	 */
	@Override
	public void onEditClick(View item, final TrackListAdapter2.TrackRow row) {

		if (editDialog == null) {
			final String title = row.title;
			final String trackIdText = "" + row.type;
			LayoutInflater inflater2 = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater2.inflate(R.layout.dialog_edit_trackinfo,
					null);
			final EditText descriptionText = (EditText) dialogView
					.findViewById(R.id.description);
			descriptionText.setText(row.title);
			descriptionText.setSingleLine(true);

			final TextView vehicleText = (TextView) dialogView
					.findViewById(R.id.vehicle_text);
			final ImageView vehicleImage = (ImageView) dialogView
					.findViewById(R.id.vehicle_image);
			// A vehicle other than these five leaves the layout's default text and image.
			if (row.vehicle.equals("car")) {
				vehicleText.setText("car");
				vehicleImage.setImageResource(R.drawable.track_drive);
			} else if (row.vehicle.equals("bike")) {
				vehicleText.setText("bike");
				vehicleImage.setImageResource(R.drawable.track_bike);
			} else if (row.vehicle.equals("walk")) {
				vehicleText.setText("walk");
				vehicleImage.setImageResource(R.drawable.track_walk);
			} else if (row.vehicle.equals("boat")) {
				vehicleText.setText("boat");
				vehicleImage.setImageResource(R.drawable.track_boat);
			} else if (row.vehicle.equals("plane")) {
				vehicleText.setText("plane");
				vehicleImage.setImageResource(R.drawable.track_airplane);
			}
			vehicleImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker is guarded the same way, so repeated taps on the image open only
					// one.
					if (vehicleDialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DisplayTrackInfoMonthActivity.this);
						builder.setTitle(R.string.choose_vehicle);
						ListView listView = new ListView(
								DisplayTrackInfoMonthActivity.this);
						listView.setCacheColorHint(0);
						SimpleAdapter adapter = new SimpleAdapter(
								DisplayTrackInfoMonthActivity.this,
								getVehicleItems(),
								R.layout.list_item_chose_vehicle, new String[] {
								"img", "label" }, new int[] {
								R.id.chose_vehicle_image,
								R.id.chose_vehicle_label });
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Positions follow the order of getVehicleItems: car, bike, walk,
								// boat, plane; any other position falls back to car. The name
								// written into vehicleText is what OK later saves.
								switch (position) {
									case 0:
										vehicleText.setText("car");
										vehicleImage
												.setImageResource(R.drawable.track_drive);
										break;
									case 1:
										vehicleText.setText("bike");
										vehicleImage
												.setImageResource(R.drawable.track_bike);
										break;
									case 2:
										vehicleText.setText("walk");
										vehicleImage
												.setImageResource(R.drawable.track_walk);
										break;
									case 3:
										vehicleText.setText("boat");
										vehicleImage
												.setImageResource(R.drawable.track_boat);
										break;
									case 4:
										vehicleText.setText("plane");
										vehicleImage
												.setImageResource(R.drawable.track_airplane);
										break;

									default:
										vehicleText.setText("car");
										vehicleImage
												.setImageResource(R.drawable.track_drive);
										break;
								}
								vehicleDialog.dismiss();
								vehicleDialog = null;
							}

						});
						builder.setView(listView);
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								vehicleDialog = null;

							}
						});
						vehicleDialog = builder.create();
						vehicleDialog.show();

					}
				}
			});

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setIcon(R.drawable.pencil);
			dialogBuilder.setTitle(row.formattedStartTime);
			dialogBuilder.setView(dialogView);

			// cancel
			dialogBuilder.setPositiveButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							editDialog = null;
						}
					});

			dialogBuilder.setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadingDialog.show();

					new Thread(new Runnable() {

						@Override
						public void run() {
							// The EditText is read from the worker thread. An empty entry keeps
							// the old title, so the description can't be saved blank.
							String newDescription = descriptionText
									.getText().toString();
							if (newDescription.equals("")) {
								newDescription = title;
							}
							String vehicle = vehicleText.getText()
									.toString();
							ContentValues values = new ContentValues();
							values.put("description",
									newDescription);
							values.put("vehicle", vehicle);
							// The database is written first. Then the adapter's in-memory track,
							// found in getTrackInfos by the entry's index, gets the same values so
							// the list matches without reloading.
							new TrackDao().updateTrack(database,
									trackIdText, values);
							adapter.getTrackInfos().get(
									adapter.getItem(row.position)
											.index)
									.setDescription(newDescription);
							adapter.getTrackInfos().get(
									adapter.getItem(row.position)
											.index).setVehicle(vehicle);

							// rebuildItems(false) runs here on the worker thread; the list is only
							// notified on the UI thread below.
							adapter.rebuildItems(false);

							scanGpxFolder();

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Closes the row's open right view, redraws, hides the spinner
									// and allows a new edit dialog.
									trackListView.hideRightView();
									adapter.notifyDataSetChanged();
									loadingDialog.dismiss();
									editDialog = null;
								}
							});

						}
					}).start();

				}
			});
			dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					editDialog = null;
				}
			});
			editDialog = dialogBuilder.create();
			editDialog.show();
		}
	}

	/**
	 * Ignored while a row's right view is shown or animating, so a tap at that moment doesn't open
	 * the chart. Otherwise it opens the chart screen for the track, using the Google Maps activity
	 * for provider 0 and the Baidu one for 1.
	 */
	@Override
	public void onItemClick(View item, TrackListAdapter2.TrackRow row) {
		if (!trackListView.getIsShown() && !trackListView.getIsInAnimation()) {

			final String trackIdText = "" + row.type;
			String startTime = row.startTime;
			String year = startTime.substring(0, 4);
			String month = startTime.substring(5, 7);
			String absolutePath = resources.getString(R.string.app_floder)
					+ File.separator + resources.getString(R.string.gpx_floder)
					+ File.separator + year + File.separator + month
					+ File.separator;
			String gpxFileName = startTime.replace(" ", "_").replace(":",
					"-")
					+ ".gpx";
			// Only checks that the file exists; the chart screen gets the file name and a folder
			// relative to the storage root, not a full path.
			if (!FileUtils.fileExists(FileUtils.getSdcardRoot(this) + File.separator + absolutePath
					+ gpxFileName)) {
				ToastHelper.show(this, "No gpx file found", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent();
				int mapProvider = MapRegionChecker.getMapProvider(this);
				if (mapProvider ==0) {
					intent.setClass(this,
							GoogleMapTrackDataHistoryMpchartActivity.class);
				} else if (mapProvider ==1){
					intent.setClass(this,
							BaiduMapTrackDataHistoryMpchartActivity.class);
				}
				// Passes the id, start time, units, labels and both title forms so the chart
				// screen can read the file and label it without a database lookup.
				Bundle bundle = new Bundle();
				bundle.putString("gpxFileName", gpxFileName);
				bundle.putString("fileSaveFloder", absolutePath);
				bundle.putString("id", trackIdText);
				bundle.putString("startTime", startTime);
				bundle.putInt("mph_or_kmh", speedUnit);
				bundle.putInt("lable_ele", elevationLabel);
				bundle.putString("description", row.title);
				bundle.putString("startTImeLocale", row.formattedStartTime);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		}
	}

	@Override
	public void onItemLongClick(View item, TrackListAdapter2.TrackRow row) {
		showDeleteTrackDialog(row);
	}

	/**
	 * Shown when the camera permission is refused; it offers app settings or help and doesn't ask
	 * again.
	 */
	private void showCameraPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_permissions_camera,null));
		builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				permissionHelper.openAppSettings();
			}
		});
		builder.setNeutralButton(R.string.help, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				permissionHelper.showHelp();
			}
		});
		builder.show();
	}

	/**
	 * Confirms deleting one track. The deleteDialog guard stops long-press and the delete button
	 * from stacking dialogs. OK passes the id, start time and row to DeleteTrackClickListener, and
	 * its refresh runnable clears deleteDialog.
	 */
	private void showDeleteTrackDialog(TrackListAdapter2.TrackRow row)
	{
		if (deleteDialog == null)
		{
			final String trackIdText = "" + row.type;
			final String startTime = row.startTime;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.trash1);
			builder.setTitle(row.formattedStartTime);
			builder.setMessage(resources.getString(R.string.deleteItemTrack) + "\n[" + row.title + "]");
			builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteDialog = null;
				}
			});
			builder.setNegativeButton(R.string.OK, new DeleteTrackClickListener(this, trackIdText, startTime, row));
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					deleteDialog = null;
				}
			});
			deleteDialog = builder.create();
			deleteDialog.show();
		}
	}

	/**
	 * Confirms deleting all summary.count tracks under one month header. It shares deleteDialog
	 * with the single-track dialog, so only one delete prompt of either kind is open at a time.
	 */
	private void showDeleteDayDialog(final TrackListAdapter2.MonthSummary summary)
	{
		if (deleteDialog == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.trash1);
			builder.setTitle(summary.title);
			builder.setMessage(resources.getString(R.string.delete) + ":" + summary.title + "(" + summary.count + ")");
			builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteDialog = null;
				}
			});
			builder.setNegativeButton(R.string.OK, new DeleteDayClickListener(this, summary));
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					deleteDialog = null;
				}
			});
			deleteDialog = builder.create();
			deleteDialog.show();
		}
	}

    /**
     * Deletes the track's GPX file if it exists, then its track row and share uuid from the
     * database. A missing file is only logged, so the database rows are removed either way. It is
     * called from the delete worker threads.
     */
    final void deleteTrackFiles(SQLiteDatabase database, String trackId, String startTime)
    {
        String year = startTime.substring(0, 4);
        String month = startTime.substring(5, 7);
        String absolutePath = resources.getString(R.string.app_floder)
                + File.separator + resources.getString(R.string.gpx_floder)
                + File.separator + year + File.separator + month
                + File.separator;
        String gpxFileName = startTime.replace(" ", "_").replace(":", "-") + ".gpx";
        // The path is built the same way as in onSendClick, so the file that was shared is the one
        // deleted.
        if (FileUtils.fileExists(FileUtils.getSdcardRoot(this) + absolutePath + gpxFileName))
        {
            FileUtils.deleteFile(FileUtils.getSdcardRoot(this)
                    + absolutePath + gpxFileName);
            System.out.println(gpxFileName + "deleted");
        } else
        {
            System.out.println("No such file!");
        }
        TrackDao trackDao = new TrackDao();
        trackDao.deleteTrack(database, trackId);
        trackDao.deleteShareUuid(database, trackId);
    }

	/**
	 * Builds the picker rows in the order the vehicle picker's position switch expects. The "img"
	 * and "label" keys match the from-keys of its SimpleAdapter.
	 */
	private List<Map<String, Object>> getVehicleItems() {
		List<Map<String, Object>> items = new ArrayList<>();


		Map<String, Object> car = new HashMap<>();
		car.put("img", R.drawable.track_drive);
		car.put("label", (String) resources.getString(R.string.track_car));
		items.add(car);

		Map<String, Object> bike = new HashMap<>();
		bike.put("img", R.drawable.track_bike);
		bike.put("label", (String) resources.getString(R.string.track_bike));
		items.add(bike);

		Map<String, Object> walk = new HashMap<>();
		walk.put("img", R.drawable.track_walk);
		walk.put("label", (String) resources.getString(R.string.track_walk));
		items.add(walk);

		Map<String, Object> boat = new HashMap<>();
		boat.put("img", R.drawable.track_boat);
		boat.put("label", (String) resources.getString(R.string.track_Boat));
		items.add(boat);

		Map<String, Object> plane = new HashMap<>();
		plane.put("img", R.drawable.track_airplane);
		plane.put("label", (String) resources.getString(R.string.track_plane));
		items.add(plane);

		return items;
	}

    /**
     * A tap on a month header asks to delete every track in that month.
     */
    @Override
    public void onMonthClick(View item, TrackListAdapter2.MonthSummary summary) {
        showDeleteDayDialog(summary);
    }
}
