/*
 * Lists the recorded tracks stored in the "track" table and lets the user open, edit, delete,
 * share or upload each track's GPX file. onCreate queries the table on a worker thread and hands
 * the cursor to TrackListAdapter, which calls back into this activity through six listener
 * interfaces for each row action. Edit and delete change the database on a worker thread,
 * re-export all tracks as XML, then swap a fresh cursor into the adapter on the UI thread. The QR
 * action stores the GPX path in mfilePath and starts a scanner, and onActivityResult uploads that
 * file when the scanned code passes a prefix check.
 */
package luo.digitaldashboardgps;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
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
import app.http.ApiClient;
import app.permission.PermissionHelper;
import app.track.DatabaseManager;
import app.track.TrackListAdapter;
import app.track.TrackXmlBackup;
import luo.customview.SwipeListView;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the adapter as every row listener, so taps, long presses and swipe-menu buttons
 * on a row arrive here with that row's TrackRow.
 */
public class DisplayTrackInfoActivity extends BaseActivity implements TrackListAdapter.ItemClickListener, TrackListAdapter.SendListener, TrackListAdapter.ItemLongClickListener, TrackListAdapter.EditListener, TrackListAdapter.DeleteListener, TrackListAdapter.QrCodeListener{
	private TrackListAdapter adapter;
	private SwipeListView trackListView;
	private TextView emptyTextView;
	/**
	 * Current track cursor shared with the adapter; edit and delete replace it, and onDestroy
	 * closes it.
	 */
	private Cursor cursor;
	private SQLiteDatabase database;
	private ProgressDialog progressDialog;
	private Resources resources;
	/**
	 * Read from the "mph_or_kmh" extra; onSend maps 2 to "mile", 3 to "n mile" and any other value
	 * to "km", and the value is also passed to the adapter and the history screen.
	 */
	private int speedUnit = 1;
	private int labelElevation = 1;
	/**
	 * Each of these dialog fields is non-null only while its dialog is open, which blocks a second
	 * copy; every close path sets the field back to null.
	 */
	private AlertDialog deleteDialog = null;
	private AlertDialog vehicleDialog = null;
	private AlertDialog editDialog = null;

	//region scan_gpx
	private String mfilePath = null;
	/**
	 * Receives the scanner result started by onQrCode. requestCode is not checked, so any
	 * RESULT_OK result goes through the scan checks, and the file uploaded is the one whose path
	 * onQrCode stored in mfilePath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			// The length check comes first because substring(0,32) would throw on a shorter
			// string.
			if(scanResult == null || scanResult.length() < 32){
				ToastHelper.show(DisplayTrackInfoActivity.this,"Error Code!",Toast.LENGTH_LONG);
				return;
			}
			String code = scanResult.substring(0,32);
			// Only the first 32 characters are compared with the fixed code; the whole scanned
			// string is still sent as "uuid".
			if(!code.equals("3992EAA84C5CC5FB5253A627D329BF5A")){
				ToastHelper.show(DisplayTrackInfoActivity.this,"Error Code!",Toast.LENGTH_LONG);
				return;
			}
			// mfilePath stays null until onQrCode has built a path, so there is nothing to upload.
			if(mfilePath == null){
				return;
			}
			HashMap<String,Object> params = new HashMap<>();
			File gpxfile = new File(mfilePath);
			String filename = gpxfile.getName();
			params.put("fileTypes",filename);
			params.put("method","upload");
			params.put("uuid",scanResult);
			params.put("gpxfile",gpxfile);

			// Not cancelable, so it blocks the screen until onSuccess or onError dismisses it.
			final ProgressDialog pd = new ProgressDialog(DisplayTrackInfoActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setCancelable(false);
			pd.show();
			ApiClient.getInstance(DisplayTrackInfoActivity.this).upload("SaveUploadFile", params, new ApiClient.ProgressCallback<Object>() {

				@Override
				public void onSuccess(Object data) {
					System.out.println("onReqSuccess");
					ToastHelper.show(DisplayTrackInfoActivity.this, R.string.upload_successful, Toast.LENGTH_SHORT);
					EventLogger.logEvent2("scan_to_upload", "successful", DisplayTrackInfoActivity.this);
					pd.dismiss();
				}

				@Override
				public void onProgress(long totalSize, long downloadingSize) {
					System.out.println(downloadingSize+"/"+totalSize);
					// Percent done is computed in long arithmetic before the int cast, e.g. 512 of
					// 2048 bytes gives 512*100/2048 = 25.
					pd.setProgress((int) (downloadingSize * 100 / totalSize));
				}

				@Override
				public void onError(String errorInfo) {
					System.out.println("onReqFailed");
					ToastHelper.show(DisplayTrackInfoActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT);
					EventLogger.logEvent2("scan_to_upload", "failed", DisplayTrackInfoActivity.this);
					pd.dismiss();
				}
			});
		}
	}
	//endregion

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_trackinfo_list);
		resources = getResources();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(resources.getString(R.string.loading));
		progressDialog.setCancelable(false);
		
		Bundle extras = getIntent().getExtras();
		// Both values come from the launching intent's extras; a missing key reads as 0, which
		// onSend treats as km.
		speedUnit = extras.getInt("mph_or_kmh");
		labelElevation = extras.getInt("lable_ele");

		emptyTextView = (TextView)findViewById(R.id.trackinfo_textView);
		trackListView = (SwipeListView)findViewById(R.id.trackinfo_listView);
		// Opened under this tag and closed with the same tag in onDestroy.
		database = DatabaseManager.getInstance().openDatabase("DisplayTrackInfoActivity");

		progressDialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread and sorts newest start time first; the same seven columns
				// are re-queried after each edit and delete.
				cursor = database.query("track", new String[] {"_id", "vehicle", "start_time","end_time", "time_elapased", "distance","description"}, null,null, null, null, "datetime(start_time) desc");
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// With no rows the adapter is never created and the empty-state text
						// replaces the list.
						if(cursor.getCount() == 0)
						{
							emptyTextView.setVisibility(View.VISIBLE);
							trackListView.setVisibility(View.GONE);
						}
						else
						{
							// The list's right-view width is handed to the adapter together with
							// the cursor and speed unit.
							adapter = new TrackListAdapter(DisplayTrackInfoActivity.this, cursor,speedUnit,trackListView.getRightViewWidth());
							adapter.setItemClickListener(DisplayTrackInfoActivity.this);
							adapter.setItemLongClickListener(DisplayTrackInfoActivity.this);
							adapter.setQrCodeListener(DisplayTrackInfoActivity.this);
							adapter.setSendListener(DisplayTrackInfoActivity.this);
							adapter.setEditListener(DisplayTrackInfoActivity.this);
							adapter.setDeleteListener(DisplayTrackInfoActivity.this);
							
							trackListView.setAdapter(adapter);
						}
					}
				});
				
				progressDialog.dismiss();
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		// cursor is still null if the activity closes before the background query has assigned it.
		if(cursor != null)
			cursor.close();

		DatabaseManager.getInstance().closeDatabase("DisplayTrackInfoActivity");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	//region permission
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		System.out.println("DisplayTrackInfoActivity:onRequestPermissionsResult");
		// Only request code 0 is handled here; any denied permission opens the explanation dialog,
		// while full approval just returns and the user taps the QR button again.
		if (requestCode == 0) {
			boolean grantedAllPermissions = true;
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					grantedAllPermissions = false;
					break;
				}
			}
			if(grantedAllPermissions){
				return;
			}
			showPermissionDialog();
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * The "package:" URI opens this app's details page in the system settings, where the camera
	 * permission can be switched on.
	 */
	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + getPackageName());
		intent.setData(uri);
		startActivity(intent);
	}
	/**
	 * Opens a fixed external web link in whatever app handles ACTION_VIEW.
	 */
	private void openTutorial() {
		String url = "https://www.youtube.com/watch?v=i3ZsIaDPy98";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}
	/**
	 * Explains the camera permission with a settings button and a help button; there is no
	 * negative button, so back dismisses it.
	 */
	private void showPermissionDialog(){
		AlertDialog.Builder openDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_permissions_camera, null);
		openDialog.setView(layout);
		openDialog.setPositiveButton(R.string.settings, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				openAppSettings();
			}
		});
		openDialog.setNeutralButton(R.string.help, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openTutorial();
			}
		});
		openDialog.show();
	}
	//endregion

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Opens a fixed web address in whatever app handles ACTION_VIEW.
	 */
	public void openWeb(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.trackshare.example"));
		startActivity(intent);
	}

	/**
	 * Ensures <storage root><app folder>/<gpx folder> exists, then exports every track to XML
	 * there. Export errors are only printed, so edit and delete still refresh the list when export
	 * fails.
	 */
	private void createGpxFolder(){
		String filePath = FileUtils.getSdcardRoot(this)+resources.getString(R.string.app_floder)+File.separator+resources.getString(R.string.gpx_floder);
		if (!FileUtils.fileExists(filePath))
			FileUtils.createDirectory(filePath);
		try {
			TrackXmlBackup.exportTracksToXml(filePath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(View view, TrackListAdapter.TrackRow row) {
		showDeleteDialog(row);
	}
	@Override
	public void onItemLongClick(View view, TrackListAdapter.TrackRow row) {
		// A long press is ignored while a row's swipe menu is open or animating.
		if(trackListView.getIsShown()||trackListView.getIsInAnimation()){
			return;
		}
		// For start time "yyyy-MM-dd HH:mm:ss" the year is chars 0-4, the month chars 5-7, and the
		// file is "yyyy-MM-dd_HH-mm-ss.gpx" under <app>/<gpx>/yyyy/MM/.
		final String id = ""+row.id;
		final String startTime = row.startTime;
		String year = startTime.substring(0, 4);
		String month = startTime.substring(5, 7);
		final String folderPath = resources.getString(R.string.app_floder)+File.separator+resources.getString(R.string.gpx_floder)+File.separator+year+File.separator+month+File.separator;
		final String fileName = startTime.replace(" ","_").replace(":","-")+".gpx";
		// The history screen is only opened when the GPX file exists on storage.
		if(!FileUtils.fileExists(FileUtils.getSdcardRoot(this)+File.separator+folderPath+fileName)){
			ToastHelper.show(this,"No gpx file found",Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(DisplayTrackInfoActivity.this, GoogleMapTrackDataHistoryMpchartActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("gpxFileName", fileName);
		// The folder path is passed relative to the storage root, without the root itself.
		bundle.putString("fileSaveFloder",folderPath);
		bundle.putString("id",id);
		bundle.putString("startTime", startTime);
		bundle.putInt("mph_or_kmh", speedUnit);
		bundle.putInt("lable_ele", labelElevation);
		bundle.putString("description", row.description);
		bundle.putString("startTImeLocale", row.startTimeText);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void onEdit(View view, final TrackListAdapter.TrackRow row) {
		// An edit dialog is already open, so repeated taps do nothing.
		if(editDialog != null){
			return;
		}
		// Kept so that clearing the description field saves the old text instead of an empty one.
		final String description = row.description;
		final String id = ""+row.id;
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_edit_trackinfo, null);
		final EditText descriptionText = (EditText)layout.findViewById(R.id.description);
		descriptionText.setText(row.description);
		descriptionText.setSingleLine(true);
		final TextView vehicleText = (TextView)layout.findViewById(R.id.vehicle_text);
		final ImageView vehicleImage = (ImageView)layout.findViewById(R.id.vehicle_image);
		// Maps the stored vehicle string to a label and icon; an unknown value leaves the layout's
		// defaults in place.
		if(row.vehicle.equals("car")){
			vehicleText.setText("car");
			vehicleImage.setImageResource(R.drawable.track_drive);
		}else if(row.vehicle.equals("bike")){
			vehicleText.setText("bike");
			vehicleImage.setImageResource(R.drawable.track_bike);
		}else if(row.vehicle.equals("walk")){
			vehicleText.setText("walk");
			vehicleImage.setImageResource(R.drawable.track_walk);
		}else if(row.vehicle.equals("boat")){
			vehicleText.setText("boat");
			vehicleImage.setImageResource(R.drawable.track_boat);
		}else if(row.vehicle.equals("plane")){
			vehicleText.setText("plane");
			vehicleImage.setImageResource(R.drawable.track_airplane);
		}
		vehicleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// vehicleDialog guards the picker the same way editDialog guards the edit dialog.
				if(vehicleDialog == null){
					AlertDialog.Builder chooseVehicle = new AlertDialog.Builder(DisplayTrackInfoActivity.this);
					chooseVehicle.setTitle(R.string.choose_vehicle);
					ListView listview = new ListView(DisplayTrackInfoActivity.this);
					listview.setCacheColorHint(0);
					listview.setAdapter(new SimpleAdapter(DisplayTrackInfoActivity.this,getVehicleList(),R.layout.list_item_chose_vehicle,new String[]{"img","label"},new int[]{R.id.chose_vehicle_image,R.id.chose_vehicle_label}));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Positions follow the order built by getVehicleList, 0 car through 4
							// plane; any other position falls back to car.
							switch (position) {
								case 0:
									vehicleText.setText("car");
									vehicleImage.setImageResource(R.drawable.track_drive);
									break;
								case 1:
									vehicleText.setText("bike");
									vehicleImage.setImageResource(R.drawable.track_bike);
									break;
								case 2:
									vehicleText.setText("walk");
									vehicleImage.setImageResource(R.drawable.track_walk);
									break;
								case 3:
									vehicleText.setText("boat");
									vehicleImage.setImageResource(R.drawable.track_boat);
									break;
								case 4:
									vehicleText.setText("plane");
									vehicleImage.setImageResource(R.drawable.track_airplane);
									break;
								default:
									vehicleText.setText("car");
									vehicleImage.setImageResource(R.drawable.track_drive);
									break;
							}
							// Dismissing and clearing the field lets the next tap on the icon
							// build a fresh picker.
							vehicleDialog.dismiss();
							vehicleDialog = null;
						}
					});
					chooseVehicle.setView(listview);
					chooseVehicle.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							vehicleDialog = null;
						}
					});
					vehicleDialog = chooseVehicle.create();
					vehicleDialog.show();
				}
			}
		});
		AlertDialog.Builder editDialogBuilder = new AlertDialog.Builder(this);
		editDialogBuilder.setIcon(R.drawable.pencil);
		editDialogBuilder.setTitle(row.startTimeText);
		editDialogBuilder.setView(layout);
		// The button labelled cancel is the positive button and only clears editDialog; the one
		// labelled OK is the negative button and does the save.
		editDialogBuilder.setPositiveButton(R.string.cancel, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				editDialog = null;
			}
		});
		editDialogBuilder.setNegativeButton(R.string.OK, new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// An empty description falls back to the value captured when the dialog
						// opened.
						String editedDescription = descriptionText.getText().toString();
						if(editedDescription.equals("")){
							editedDescription = description;
						}
						ContentValues cv = new ContentValues();
						cv.put("description", editedDescription);
						// The vehicle saved is the label text, one of "car", "bike", "walk",
						// "boat" or "plane", the same strings the check in onEdit reads back.
						cv.put("vehicle", vehicleText.getText().toString());
						database.update("track", cv, "_id=?", new String[]{id});
						// The XML export runs after the update so it includes the edited row.
						createGpxFolder();
						final Cursor c = database.query("track", new String[]{"_id", "vehicle", "start_time","end_time", "time_elapased", "distance","description"}, null,null,null,null,"start_time desc");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The adapter is switched to the new cursor before the old one is
								// closed and the field is replaced.
								adapter.changeCursor(c);
								cursor.close();
								cursor = c;
								// The row count cannot change on edit, but the empty check is the
								// same as after delete; resetSwipe closes any open swipe menu.
								if(cursor.getCount() == 0)
								{
									emptyTextView.setVisibility(View.VISIBLE);
									trackListView.setVisibility(View.GONE);
								}else{
									trackListView.resetSwipe();
								}
								progressDialog.dismiss();
								// Cleared only after the refresh, so the row cannot be edited
								// again while the save is running.
								editDialog = null;
							}
						});
					}
				}).start();
			}
		});
		editDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				editDialog = null;
			}
		});
		editDialog = editDialogBuilder.create();
		editDialog.show();
	}
	@Override
	public void onDelete(View view, TrackListAdapter.TrackRow row) {
		showDeleteDialog(row);
	}
	private void showDeleteDialog(TrackListAdapter.TrackRow row){
		// A delete dialog is already open, so repeated taps do nothing.
		if(deleteDialog != null){
			return;
		}
		final String id = ""+row.id;
		final String startTime = row.startTime;
		AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
		deleteBuilder.setIcon(R.drawable.trash1);
		deleteBuilder.setTitle(row.startTimeText);
		// The confirmation names the track by its description in brackets under the localized
		// prompt.
		deleteBuilder.setMessage(resources.getString(R.string.deleteItemTrack)+"\n["+row.description+"]");
		deleteBuilder.setPositiveButton(R.string.cancel, new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				deleteDialog = null;
			}
		});
		deleteBuilder.setNegativeButton(R.string.OK, new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Rebuilds the same yyyy/MM folder and file name as the other row actions,
						// then deletes the GPX file if it is present.
						String year = startTime.substring(0, 4);
						String month = startTime.substring(5, 7);
						String fileFolderPath = resources.getString(R.string.app_floder)+File.separator+resources.getString(R.string.gpx_floder)+File.separator+year+File.separator+month+File.separator;
						String fileName = startTime.replace(" ","_").replace(":","-")+".gpx";
						if(FileUtils.fileExists(FileUtils.getSdcardRoot(DisplayTrackInfoActivity.this)+fileFolderPath+fileName)){
							FileUtils.deleteFile(FileUtils.getSdcardRoot(DisplayTrackInfoActivity.this)+fileFolderPath+fileName);
							System.out.println(fileName+"deleted");
						}else{
							System.out.println("No such file!");
						}
						// The database row is deleted whether or not a GPX file was found.
						database.delete("track", "_id=?", new String[]{id});
						// The new cursor is queried and the XML re-exported after the delete, both
						// on this worker thread.
						final Cursor c = database.query("track", new String[]{"_id", "vehicle", "start_time","end_time", "time_elapased", "distance","description"}, null, null, null, null, "start_time desc");
						createGpxFolder();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.changeCursor(c);
								cursor.close();
								cursor = c;
								// Deleting the last track hides the list and shows the empty-state
								// text.
								if(cursor.getCount() == 0) {
									emptyTextView.setVisibility(View.VISIBLE);
									trackListView.setVisibility(View.GONE);
								}else{
									trackListView.resetSwipe();
								}
								progressDialog.dismiss();
								deleteDialog = null;
							}
						});
					}
				}).start();
			}
		});
		deleteBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				deleteDialog = null;
			}
		});
		deleteDialog = deleteBuilder.create();
		deleteDialog.show();
	}
	@Override
	public void onSend(View view, TrackListAdapter.TrackRow row) {
		// Shares the track's GPX file through ACTION_SEND, with a text summary built from the row.
		final String startTime = row.startTime;
		String year = startTime.substring(0, 4);
		String month = startTime.substring(5, 7);
		final String folderPath = resources.getString(R.string.app_floder)+File.separator+resources.getString(R.string.gpx_floder)+File.separator+year+File.separator+month+File.separator;
		final String fileName = startTime.replace(" ","_").replace(":","-")+".gpx";
		if(!FileUtils.fileExists(FileUtils.getSdcardRoot(this)+folderPath+fileName)){
			ToastHelper.show(this,"No gpx file found",Toast.LENGTH_SHORT);
			return;
		}
		File f = new File(FileUtils.getSdcardRoot(this) + folderPath + fileName);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("subject",row.description);
		String unit;
		// For example, speedUnit 2 gives "mile", so the body reads "<distance> mile"; 1, 0 or any
		// unmapped value gives "km".
		switch(speedUnit)
		{
			case 2:
				unit = "mile";
				break;
			case 3:
				unit = "n mile";
				break;
			default:
				unit = "km";
				break;
		}
		// The body lines are start time, distance with unit and duration, then a fixed web link.
		intent.putExtra("body", resources.getString(R.string.lable_start_time) + ":" + row.startTimeText + "\n" + resources.getString(R.string.lable_distance) + ":" + row.distance + " "
				+ unit + "\n" + resources.getString(R.string.duration) + ":" + row.timeElapsed + "\n\n" + "https://www.facebook.com/ExampleAppPage");
		Uri uri;
		// From API 24 the file is shared as a FileProvider content URI with read permission
		// granted; earlier versions pass a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(DisplayTrackInfoActivity.this, "luo.digitaldashboardgps_pro.huawei.provider", f);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(f);
		}
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// The file name always ends in ".gpx" here, so the type set is application/octet-stream.
		if(f.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip");
		} else if(f.getName().endsWith(".txt")) {
			intent.setType("text/plain");
		} else {
			intent.setType("application/octet-stream");
		}
		this.startActivity(intent);
	}
	@Override
	public void onQrCode(View view, TrackListAdapter.TrackRow row) {
		// Without camera permission it is requested and this tap ends; the answer arrives in
		// onRequestPermissionsResult.
		String[] needPermissions = {Manifest.permission.CAMERA};
		PermissionHelper permissionHelper = new PermissionHelper(this);
		String[] permissionsShouldRequest = permissionHelper.checkPermissions(needPermissions);
		if(permissionsShouldRequest.length > 0){
			permissionHelper.requestPermissions(permissionsShouldRequest);
			return;
		}else{
			EventLogger.logEvent2("scan_to_upload", "open_scan", this);
			final String startTime = row.startTime;
			String year = startTime.substring(0, 4);
			String month = startTime.substring(5, 7);
			String folderPath = resources.getString(R.string.app_floder)+File.separator+resources.getString(R.string.gpx_floder)+File.separator+year+File.separator+month+File.separator;
			final String fileName = startTime.replace(" ","_").replace(":","-")+".gpx";
			// Stored in the field so onActivityResult knows which file to upload after the scan.
			mfilePath = FileUtils.getSdcardRoot(this)+folderPath+fileName;
			if(!FileUtils.fileExists(mfilePath)){
				ToastHelper.show(this,"No gpx file found",Toast.LENGTH_SHORT);
				return;
			}
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			// Request code 0 ties the scan result back to onActivityResult.
			startActivityForResult(openCameraIntent, 0);
		}
	}
	
	/**
	 * The list order fixes the picker positions, so any change here must match the position switch
	 * in onEdit.
	 */
	private List<Map<String,Object>> getVehicleList(){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Map<String,Object> item1 = new HashMap<String,Object>();
		item1.put("img",R.drawable.track_drive);
		item1.put("label",resources.getString(R.string.track_car));
		list.add(item1);
		Map<String,Object> item2 = new HashMap<String,Object>();
		item2.put("img",R.drawable.track_bike);
		item2.put("label",resources.getString(R.string.track_bike));
		list.add(item2);
		Map<String,Object> item3 = new HashMap<String,Object>();
		item3.put("img",R.drawable.track_walk);
		item3.put("label",resources.getString(R.string.track_walk));
		list.add(item3);
		Map<String,Object> item4 = new HashMap<String,Object>();
		item4.put("img",R.drawable.track_boat);
		item4.put("label",resources.getString(R.string.track_Boat));
		list.add(item4);
		Map<String,Object> item5 = new HashMap<String,Object>();
		item5.put("img",R.drawable.track_airplane);
		item5.put("label",resources.getString(R.string.track_plane));
		list.add(item5);
		return list;
	}
}
