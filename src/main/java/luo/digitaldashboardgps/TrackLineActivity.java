/*
 * Shows one recorded track: a summary read from the "track" table and the path drawn on a map.
 * onCreate reads the id, file name, folder and unit mode from the launching intent, converts the
 * stored km figures and fills the text views. When the map is ready, TrackLoader parses the GPX
 * file with SAX on a background thread. It then posts back to the UI thread to add start and end
 * markers, the red polyline and the camera position. trackPoints, the snippets and map are shared
 * between the loader thread and the UI runnable. If Play services are missing, onCreate stops
 * after the error dialog and no layout is set.
 */
package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.track.DatabaseManager;
import app.gps.FileUtils;
import app.gps.GpxTrackParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

public class TrackLineActivity extends GoogleMapBaseActivity implements
	GoogleMap.OnMarkerClickListener,
	OnMapReadyCallback {

	private TextView distanceView, durationView, avgSpeedView, maxSpeedView;
	private TextView distanceUnitView, avgSpeedUnitView, maxSpeedUnitView;
	private ImageButton layerButton, vehicleButton;
	private String distanceText, durationText, avgSpeedText, maxSpeedText;
	private String vehicle;
	private float distance, avgSpeed, maxSpeed;

	private Marker startMarker, endMarker;
	private List<LatLng> trackPoints;
	private GoogleMap map;
	private Polyline polyline;
	private String startSnippet, endSnippet;
	private TrackLoader trackLoader;
	private LinearLayout dataLayout, buttonLayout;
	private String fileSaveFolder;
	private String gpxFileName;
	private String trackId;
	/**
	 * Collects points and first and last times while the SAX parse runs; it is read only after
	 * parsing finishes.
	 */
	private GpxTrackParser gpxTrackParser = new GpxTrackParser();
	private ProgressDialog progressDialog;
	private Resources resources;
	/**
	 * 1 is kilometres; 2 and 3 switch the display to miles or nautical miles.
	 */
	private int unitMode = 1;
	/**
	 * Shared formatter whose pattern is changed before each group of values is formatted.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();
	private String[] layerNames;
	/**
	 * Starts as a non-success value, so onConfigurationChanged does nothing until onCreate has
	 * confirmed Play services and set up the layouts.
	 */
	private int playServicesStatus = 1;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layouts exist only when onCreate got past the Play services check, so this guard
		// protects applyOrientation.
		if (playServicesStatus == ConnectionResult.SUCCESS) {
			applyOrientation(resources.getConfiguration().orientation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resources = getResources();

		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		playServicesStatus = availability.isGooglePlayServicesAvailable(this);
		if (playServicesStatus != ConnectionResult.SUCCESS) {
			// On this path the method returns before setContentView, leaving the activity without
			// its track views.
			Dialog errorDialog = availability.getErrorDialog(this, playServicesStatus, 0);
			errorDialog.show();
			return;
		}

		setContentView(R.layout.activity_track_line_in_map);

		// The non-cancellable spinner stays up until TrackLoader dismisses it at the end of run().
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(resources.getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called back later; only then are the map buttons shown and loading
		// started.
		mapFragment.getMapAsync(this);

		layerNames = getResources().getStringArray(R.array.layers_array);
		layerButton = (ImageButton) findViewById(R.id.map_layer);
		layerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TrackLineActivity.this);
				builder.setItems(layerNames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes layerNames, and setMapLayer matches that display name
						// against string resources.
						setMapLayer(layerNames[which]);
					}
				});
				builder.create().show();
			}
		});

		buttonLayout = (LinearLayout) findViewById(R.id.container_map_button);
		// Hidden until onMapReady makes it visible.
		buttonLayout.setVisibility(View.GONE);
		vehicleButton = (ImageButton) findViewById(R.id.track_line_vehicle_image);
		vehicleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Centres on the first track point, which is filled in by TrackLoader.
				map.animateCamera(CameraUpdateFactory.newLatLng(trackPoints.get(0)));
			}
		});

		Bundle bundle = getIntent().getExtras();
		// These keys must match the ones the launching intent puts.
		trackId = bundle.getString("id");
		gpxFileName = bundle.getString("gpxFileName");
		fileSaveFolder = bundle.getString("fileSaveFloder");

		// getInt returns 0 when the key is absent, which matches neither 2 nor 3, so the values
		// stay in km and KM/H.
		unitMode = bundle.getInt("mph_or_kmh");
		String distanceUnit = "KM", speedUnit = "KM/H";

		dataLayout = (LinearLayout) findViewById(R.id.displayDataLayout);
		applyOrientation(resources.getConfiguration().orientation);

		// Open and close use the same tag, so they are paired through the DatabaseManager
		// singleton.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase("TrackLineActivity");
		String selection = "_id=?";
		String selectionArgs[] = { trackId };
		String order = "_id desc";
		String columns[] = new String[] { "_id", "vehicle", "start_time",
			"end_time", "time_elapased", "distance", "max_speed",
			"avg_speed", };

		// Only the first row of the result is read.
		Cursor data = db.query("track", columns, selection,
			selectionArgs, null, null, order);
		if (data != null && data.getCount() > 0) {
			data.moveToFirst();

			vehicle = data.getString(data.getColumnIndex("vehicle"));
			durationText = data.getString(data
				.getColumnIndex("time_elapased"));
			distance = data.getFloat(data.getColumnIndex("distance"));
			maxSpeed = data.getFloat(data.getColumnIndex("max_speed"));
			avgSpeed = data.getFloat(data.getColumnIndex("avg_speed"));

			// Stored values are in km and km/h; 2 = miles, 3 = nautical miles
			if (unitMode == 2) {
				distance *= 0.62137F;
				maxSpeed *= 0.62137F;
				avgSpeed *= 0.62137F;
				distanceUnit = "MI";
				speedUnit = "MPH";
			} else if (unitMode == 3) {
				distance *= 0.53996F;
				maxSpeed *= 0.53996F;
				avgSpeed *= 0.53996F;
				distanceUnit = "N MI";
				speedUnit = "KONT";
			}
			// Distance is shown with three decimals and the speeds with two.
			decimalFormat.applyPattern("0.000");
			distanceText = decimalFormat.format(distance);
			decimalFormat.applyPattern("0.00");
			maxSpeedText = decimalFormat.format(maxSpeed);
			avgSpeedText = decimalFormat.format(avgSpeed);

		}
		data.close();
		DatabaseManager.getInstance().closeDatabase("TrackLineActivity");

		// The vehicle string picks a gray icon; any other value leaves the layout's default image.
		if (vehicle.equals("car"))
			vehicleButton.setImageResource(R.drawable.track_drive_gray);
		else if (vehicle.equals("bike"))
			vehicleButton.setImageResource(R.drawable.track_bike_gray);
		else if (vehicle.equals("walk"))
			vehicleButton.setImageResource(R.drawable.track_walk_gray);
		else if (vehicle.equals("boat"))
			vehicleButton.setImageResource(R.drawable.track_boat_gray);
		else if (vehicle.equals("plane"))
			vehicleButton.setImageResource(R.drawable.track_airplane_gray);

		vehicleButton.invalidate();

		distanceView = (TextView) findViewById(R.id.data_distance);
		distanceView.setText(distanceText);

		distanceUnitView = (TextView) findViewById(R.id.distance_unit);
		distanceUnitView.setText(distanceUnit);

		durationView = (TextView) findViewById(R.id.data_duration);
		durationView.setText(durationText);

		avgSpeedView = (TextView) findViewById(R.id.data_avgspeed);
		avgSpeedView.setText(avgSpeedText);

		avgSpeedUnitView = (TextView) findViewById(R.id.avgspeed_unit);
		avgSpeedUnitView.setText(speedUnit);

		maxSpeedView = (TextView) findViewById(R.id.data_maxspeed);
		maxSpeedView.setText(maxSpeedText);

		maxSpeedUnitView = (TextView) findViewById(R.id.maxspeed_unit);
		maxSpeedUnitView.setText(speedUnit);

	}

	@Override
	protected void onDestroy() {
		// Removes the polyline added by TrackLoader, if one was drawn.
		if (polyline != null)
			polyline.remove();

		super.onDestroy();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;

		// Marker taps go to onMarkerClick, which bounces the start and end markers.
		map.setOnMarkerClickListener(this);

		// Setup map's UI
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setCompassEnabled(true);

		buttonLayout.setVisibility(View.VISIBLE);

		// The loader starts only here, so map is already assigned when its UI runnable draws.
		trackLoader = new TrackLoader();
		trackLoader.start();
	}

	// Reads the GPX file in the background and draws the track on the map
	class TrackLoader extends Thread {

		public TrackLoader() {
			super();
		}

		@Override
		public void run() {
			String fileSdcard = FileUtils.getSdcardPath();
			FileInputStream is = null;
			// The parts are joined with no separator added, so the folder value must carry its own
			// slashes.
			String trackFile = fileSdcard + fileSaveFolder + gpxFileName;

			if (FileUtils.fileExists(trackFile)) {
				System.out.println("read from xml");
				try {
					is = FileUtils.openInputStream(trackFile);
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("read from xml error");
				}
			}
			// When the file is missing or could not be opened, is stays null and parsing is
			// skipped; the points then come from the parser as it stands.
			if (is != null) {
				try {
					SAXParserFactory saxFactor = SAXParserFactory.newInstance();
					// Enables namespace support, so the parser handles namespaced GPX elements.
					saxFactor.setNamespaceAware(true);
					SAXParser parser = saxFactor.newSAXParser();
					parser.parse(is, gpxTrackParser);
					is.close();
				} catch (Exception e) {
				}
			}

			// These fields are written on the loader thread and then read inside the posted UI
			// runnable.
			trackPoints = gpxTrackParser.getPoints();

			startSnippet = gpxTrackParser.getFirstTime();
			endSnippet = gpxTrackParser.getLastTime();

			// Markers, polyline and camera calls are made on the UI thread through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (trackPoints == null) {
						} else {
							// isMapReady also shows a toast if map were still null.
							if (trackPoints.size() > 0 && isMapReady()) {
								LatLng startPoint = trackPoints.get(0);
								LatLng endPoint = trackPoints.get(trackPoints.size() - 1);

								startMarker = map.addMarker(new MarkerOptions()
									.position(startPoint).title(getResources().getString(R.string.startPoint)).snippet(startSnippet)
									.icon(BitmapDescriptorFactory.defaultMarker(210)));

								endMarker = map.addMarker(new MarkerOptions()
									.position(endPoint).title(getResources().getString(R.string.endPoint)).snippet(endSnippet));

								// Zoom level 15 centred on the start of the track.
								map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 15));

								// A 5-pixel red line through all points, drawn as geodesic
								// segments.
								polyline = map.addPolyline(new PolylineOptions()
									.addAll(trackPoints).width(5).color(Color.RED).geodesic(true));

								vehicleButton.setVisibility(View.VISIBLE);
							} else {
								// An empty point list shows a toast and hides the vehicle button,
								// since there is no first point to centre on.
								ToastHelper.show(TrackLineActivity.this, "No Points", Toast.LENGTH_SHORT);
								vehicleButton.setVisibility(View.GONE);
							}
						}

					} catch (Exception e) {
					}
				}
			});

			// This runs on the loader thread right after posting the runnable, so the spinner can
			// close before the markers appear.
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {

		// Only the start and end markers bounce. Returning false keeps the map's default handling
		// of the tap, which opens the info window and moves the camera.
		if (marker.equals(startMarker) || marker.equals(endMarker)) {
			final Handler handler = new Handler();
			final long startTime = SystemClock.uptimeMillis();
			final Interpolator interpolator = new BounceInterpolator();

			// Bounce the marker's anchor for 1.5 seconds
			handler.post(new Runnable() {
				@Override
				public void run() {
					long elapsed = SystemClock.uptimeMillis() - startTime;
					long duration = 1500;
					// t grows from 0 at the tap to 1 at 1500 ms. v is 1 minus the bounce value,
					// clamped at 0, so the anchor's y runs from 3 at t = 0 down to 1 as v reaches
					// 0, letting the marker drop back onto its point.
					float t = elapsed / (float) duration;
					float v = Math.max(1 - interpolator.getInterpolation(t), 0);
					marker.setAnchor(0.5f, v * 2 + 1);
					if (v > 0.0) {
						// About 16 ms between frames; reposting stops once v reaches 0.
						handler.postDelayed(this, 16);
					}
				}
			});
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Portrait stacks the data and buttons vertically and landscape lays them out horizontally;
	 * any other orientation value leaves them unchanged.
	 */
	private void applyOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			dataLayout.setOrientation(LinearLayout.VERTICAL);
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dataLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		}

	}

    private void setMapLayer(String layerName) {
        if (!isMapReady()) {
            return;
        }
        // Names are compared with localized string resources, so the entries of layers_array must
        // equal these strings. A name that matches none is only logged.
        if (layerName.equals(getString(R.string.normal))) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (layerName.equals(getString(R.string.hybrid))) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (layerName.equals(getString(R.string.satellite))) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (layerName.equals(getString(R.string.terrain))) {
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            Log.i("LDA", "Error setting layer with name " + layerName);
        }
    }

	/**
	 * A null map shows a short toast in addition to returning false.
	 */
	private boolean isMapReady() {
		if (map == null) {
			ToastHelper.show(this, R.string.map_not_ready, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}


}
