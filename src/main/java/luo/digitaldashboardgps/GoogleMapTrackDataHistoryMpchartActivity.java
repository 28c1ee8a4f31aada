/*
 * Shows one recorded track on a Google map together with a speed and altitude line chart, with
 * step-by-step playback, sharing and spreadsheet export. onCreate checks Play services, inflates
 * the layout, reads the intent extras and picks unit factors, then asks for the map
 * asynchronously. onMapReady starts a background loader that reads the summary row from SQLite and
 * the GPX file, then posts back to the UI thread to add markers, polylines and chart data. Chart
 * taps, marker clicks and a Handler-driven playback all work on the same point index, which
 * moveToPoint turns into a map position.
 */
package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.track.DatabaseManager;
import app.track.TrackDao;
import export.GoogleExcelWriter;
import export.UnitSettings;
import app.chart.LabelAxisFormatter;
import app.http.ApiClient;
import app.gps.FileUtils;
import app.gps.GeoUtils;
import app.gps.GpxDetailParser;
import app.gps.GpxDetailParser.TrackPoint;
import app.gps.MapRegionChecker;
import analytics.EventLogger;
import lib.maps.geometry.spherical.HeadingCalculator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import luo.customview.MapContainerLayout;
import luo.customview.TrackInfoModuleViewInHistory;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Acts as its own map-ready callback, marker-click listener and chart-selection listener, so map
 * and chart events meet in one place that holds the shared point index.
 */
public class GoogleMapTrackDataHistoryMpchartActivity extends GoogleMapBaseActivity implements OnMapReadyCallback,
		GoogleMap.OnMarkerClickListener, OnChartValueSelectedListener {
	GoogleMap googleMap;
	/**
	 * The GPX parser is also the SAX handler: the loader thread feeds the file through it, and its
	 * points and path become trackPoints and latLngs.
	 */
	private GpxDetailParser trackData = new GpxDetailParser();

	private ProgressDialog progressDialog;

	LineChart chart;
	LineDataSet speedDataSet,altitudeDataSet;

	MapContainerLayout mapContainer;
	LinearLayout mapButtonContainer,chartContainer;
	ImageView mapLayerButton;
	String[] layerNames;
	ImageView shareButton,saveExcelButton;
	ImageView vehicleImage;
	TrackInfoModuleViewInHistory durationModule, distanceModule, avgSpeedModule;
	private Resources resources;
	private String trackId, gpxFileName, fileSaveFloder, description,
            startTImeLocale;
	/**
	 * unitMode 2 selects miles, mph and feet. unitMode 3 selects nautical units, and lable_ele
	 * then decides between metres (1) and feet.
	 */
	private int unitMode = 1, lable_ele = 1;
	private String distanceUnit = "km", speedUnit = "km/h",
            altitudeUnit = "m";
	/**
	 * Multipliers applied to stored metric values before display. All three stay 1 unless
	 * initViews switches the unit mode.
	 */
	private float distanceFactor = 1f, speedFactor = 1f, altitudeFactor = 1f;
	/**
	 * Raw extremes in stored units, filled by the loader. Every use multiplies them by the unit
	 * factors, and speed also by 3.6.
	 */
	private float maxSpeed = 0f,minSpeed=0f, maxAltitude = 0f,minAltitude=0f;

	TextView startTimeText, descriptionText;

	SQLiteDatabase database;
	private DateFormat dateFormat = null;
	private SimpleDateFormat inputDateFormat = null;

	private UnitSettings exportOptions = new UnitSettings();
	/**
	 * Pixel padding used whenever the camera is fitted to the track bounds.
	 */
	int boundsPadding = 80;
	/**
	 * trackPoints and latLngs are parallel lists with one entry per point. Chart x values, marker
	 * titles and playbackIndex all index into both.
	 */
	List<TrackPoint> trackPoints;
	List<LatLng> latLngs;
	LatLngBounds bounds;
	int pointCount;
	/**
	 * Shared formatter whose pattern is reassigned right before each use, so any caller must set
	 * the pattern it needs first.
	 */
	DecimalFormat numberFormat = new DecimalFormat();
	String distanceText, durationText, avgSpeedText,startTimeLabel,endTimeLabel,vehicleType;
	private Polyline trackPolyline,trackHighlightPolyline;
	private Marker startMarker,endMarker,currentMarker,arrowMarker;
	private TrackDataLoader loaderThread;
	/**
	 * Starts at 1, which differs from ConnectionResult.SUCCESS (0), so configuration changes are
	 * ignored until onCreate stores the real availability result.
	 */
	private int playServicesStatus = 1;
	private Runnable playbackRunnable;

	/**
	 * Created only after the track has loaded, so playback callbacks cannot run before there is
	 * data to step through.
	 */
	private Handler playbackHandler;
	/**
	 * Next point to show. Playback, chart selection and resuming all share this value.
	 */
	private int playbackIndex = 0;
	/**
	 * Delays in milliseconds between playback steps, from slowest to fastest. The fast button
	 * moves the index toward the end and the slow button toward the start.
	 */
	private int[] playbackDelays = new int[] { 2000, 1500, 1000, 500, 300, 100 };
	private int maxDelayIndex = playbackDelays.length-1;
	/**
	 * Starts at 6 / 2 = 3, which selects the 500 ms delay.
	 */
	private int delayIndex = playbackDelays.length / 2;
	private boolean playing = false;
	
	LinearLayout playButtonContainer;
	ImageView playPauseButton,fastButton,slowButton;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.playServicesStatus != ConnectionResult.SUCCESS) {
			return;
		}
		applyOrientation(this.resources.getConfiguration().orientation);
	}

	/**
	 * When Play services are missing, only an error dialog is shown and no layout, views or map
	 * are set up. Everything else in the activity assumes the success branch ran.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.resources = getResources();
		// Opens the shared database handle that the loader thread and the share button later use.
		database = DatabaseManager.getInstance().openDatabase("TrackDataHistoryActivity");
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		this.playServicesStatus = apiAvailability.isGooglePlayServicesAvailable(this);

		if (this.playServicesStatus != ConnectionResult.SUCCESS) {
			Dialog errorDialog  = apiAvailability.getErrorDialog(this, this.playServicesStatus, 0);
			errorDialog.show();
		} else {
			setContentView(R.layout.activity_track_data_history_mpchart);
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			this.progressDialog.setMessage(this.resources.getString(R.string.loading));
			this.progressDialog.setCancelable(false);
			// The spinner is not cancelable and stays up until the loader thread dismisses it on
			// the UI thread, either after drawing the track or while forwarding to the other
			// activity.
			this.progressDialog.show();
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
					R.id.map);
			// The map arrives later in onMapReady, which is also what starts loading the data.
			mapFragment.getMapAsync(this);
			this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
					getResources().getConfiguration().locale);
			// Pattern of the raw time strings stored in the GPX points. They are parsed with it
			// and reformatted with the locale-aware dateFormat for display.
			this.inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			initViews();
		}
	}

	/**
	 * Removes both map polylines and drops the point lists and parser data before the superclass
	 * tears down the activity.
	 */
	protected void onDestroy() {
		if (trackPolyline != null) {
			trackPolyline.remove();
			trackPolyline = null;
		}
		if (trackHighlightPolyline != null) {
			trackHighlightPolyline.remove();
			trackHighlightPolyline = null;
		}
		this.trackPoints = null;
		this.latLngs = null;

		if (this.trackData != null) {
			this.trackData.clearData();
			this.trackData = null;
		}
		DatabaseManager.getInstance().closeDatabase("GoogleMapTrackDataHistoryMpchartActivity");

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapReady(GoogleMap map) {
        this.googleMap = map;

        this.googleMap.setOnMarkerClickListener(this);

        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMapToolbarEnabled(true);

        // Custom info contents appear only for the moving marker. The start and end markers fall
        // back to the default title and snippet window.
        this.googleMap.setInfoWindowAdapter(new TrackInfoWindowAdapter());

        this.loaderThread = new TrackDataLoader();
        this.loaderThread.start();
    }

	@Override
	public boolean onMarkerClick(final Marker marker) {

		if (this.playing) {
			if (this.googleMap.getUiSettings().isMapToolbarEnabled()) {
                this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
		} else {
			if (!this.googleMap.getUiSettings().isMapToolbarEnabled()) {
                this.googleMap.getUiSettings().setMapToolbarEnabled(true);
            }
		}

        if(marker.equals(startMarker) || marker.equals(endMarker) || marker.equals(currentMarker)) {
			// This causes the marker to bounce into position when it is clicked.
			final Handler handler = new Handler();
	        final long startTime = SystemClock.uptimeMillis();

	        final Interpolator interpolator = new BounceInterpolator();
	        handler.post(new Runnable() {
	            @Override
	            public void run() {
	                long elapsed = SystemClock.uptimeMillis() - startTime;
	                // Progress over a 1500 ms bounce. BounceInterpolator reaches 1 at t = 1, which
	                // makes v fall to 0 and ends the reposting.
	                float t = elapsed / 1500f;
	                float v = Math.max(1 - interpolator.getInterpolation(t), 0);
	                // The vertical anchor starts at 1 + 2 * 1 = 3, drawing the marker two of its
	                // heights above the point, and settles back to 1, where the marker's bottom
	                // sits on the point.
	                marker.setAnchor(0.5f, 1f + 2 * v);

	                // Post again 16ms later.
	                if (v > 0.0) {
	                    handler.postDelayed(this, 16);
	                }
	            }
	        });
        }
        // Returning false keeps the map's default click behaviour, so the info window still opens
        // and the camera still moves to the marker.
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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stops the playback loop so the Handler does not keep posting steps while the activity is
		// not visible.
		if (this.playing) {
			stopPlayback();
		}
		super.onStop();
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

		if (this.googleMap.getUiSettings().isMapToolbarEnabled()) {
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        }
		int index = (int) h.getX();
		moveToPoint(index);
		this.playbackIndex = index;

		this.chart.highlightValue(h);
		
		System.out.println("h.getDataSetIndex() = " + h.getDataSetIndex());
		System.out.println("h.getStackIndex() = " + h.getStackIndex());
		System.out.println("h.getX() = " + h.getX());
		
	}

	@Override
	public void onNothingSelected() {
		
	}
	/**
	 * Fills a single inflated view with the current point's values each time the moving marker's
	 * info window opens. That marker's title carries the point index as a string.
	 */
	class TrackInfoWindowAdapter implements InfoWindowAdapter {

		private View infoView;
		private TextView durationText;
		private TextView speedText;
		private TextView altitudeText;
		private TextView distanceText;
		private TextView latitudeText;
		private TextView longitudeText;
		private TextView titleText;
		private ImageView vehicleImage;

		public TrackInfoWindowAdapter() {
			this.infoView = getLayoutInflater().inflate(R.layout.infowindow, null);
			this.titleText = (TextView) this.infoView.findViewById(android.support.v4.R.id.title);
			this.durationText = (TextView) this.infoView.findViewById(R.id.content_duration);
			this.speedText = (TextView) this.infoView.findViewById(R.id.content_speed);
			this.altitudeText = (TextView) this.infoView.findViewById(R.id.content_altitude);
			this.distanceText = (TextView) this.infoView.findViewById(R.id.content_distance);
			this.latitudeText = (TextView) this.infoView.findViewById(R.id.content_lat);
			this.longitudeText = (TextView) this.infoView.findViewById(R.id.content_lon);
			vehicleImage = (ImageView) infoView.findViewById(R.id.vehicle_image);

		}

		@Override
		public View getInfoContents(Marker marker) {
			// vehicleType comes from the track row the loader read, and it picks a gray icon. Any
			// other value leaves the previous image in place.
			if (vehicleType.equals("car")) {
				vehicleImage.setImageResource(R.drawable.track_drive_gray);
			} else if (vehicleType.equals("bike")) {
				vehicleImage.setImageResource(R.drawable.track_bike_gray);
			} else if (vehicleType.equals("walk")) {
				vehicleImage.setImageResource(R.drawable.track_walk_gray);
			} else if (vehicleType.equals("boat")) {
				vehicleImage.setImageResource(R.drawable.track_boat_gray);
			} else if (vehicleType.equals("plane")) {
				vehicleImage.setImageResource(R.drawable.track_airplane_gray);
			}

			if (marker.equals(currentMarker)) {
				// moveToPoint stores the index in the title, so parsing it here finds the matching
				// point in trackPoints and latLngs.
				int index = Integer.parseInt(marker.getTitle());
				int displayIndex = index + 1;
				TrackPoint point = trackPoints.get(index);
				
				this.durationText.setText(point.elapsed);

				numberFormat.applyPattern("0.00");
				// Speed is multiplied by 3.6 and then by the unit factor. For example, 10 × 3.6 =
				// 36 km/h, and in mile mode 36 × 0.62137 ≈ 22.37 mph.
				this.speedText.setText(numberFormat.format(point.speed * speedFactor * 3.6f) + speedUnit);

				this.altitudeText.setText(numberFormat.format(point.elevation * altitudeFactor)
						+ altitudeUnit);

				numberFormat.applyPattern("0.000");
				// Distance is scaled by 0.001 before the unit factor, so 2500 stored units display
				// as 2.500 km, or about 1.553 in mile mode.
				this.distanceText.setText(numberFormat.format(point.distance * distanceFactor * 0.001f)
						+ distanceUnit);

				numberFormat.applyPattern("0.000000");
				this.latitudeText.setText( ":" + numberFormat.format(latLngs.get(index).latitude) + "°");
				this.longitudeText.setText( ":" + numberFormat.format(latLngs.get(index).longitude)
						+ "°");

				String displayTime = point.time;
				// If the time does not match the input pattern, the raw string is shown unchanged.
				try {
					Date date = inputDateFormat.parse(point.time);
					displayTime = dateFormat.format(date);

				} catch (ParseException e) {
					e.printStackTrace();

				}
				
				// Shows a one-based position, so index 0 of 120 points appears as [1/120].
				this.titleText.setText("[" + displayIndex + "/" + pointCount + "]" + "[" + displayTime + "]");

				return this.infoView;
			} else {
				// Null lets the map draw its default info window for every other marker.
				return null;
			}
		}

		@Override
		public View getInfoWindow(Marker arg0) {
			// Null here makes the map use its standard frame around the view from getInfoContents.
			return null;
		}
	}

	/**
	 * Clears the playing flag, switches the icon back to play, fades out the speed buttons (hiding
	 * them when the fade ends) and cancels any pending playback step.
	 */
	private void stopPlayback() {
		this.playing = false;

		playPauseButton.setImageDrawable(resources.getDrawable(R.drawable.ic_play_arrow_grey600_48dp));
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.fast_button_fading_out);
		mAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fastButton.setVisibility(View.GONE);
			}
		});
		fastButton.startAnimation(mAnimation);

		Animation sAnimation = AnimationUtils.loadAnimation(this, R.anim.slow_button_fading_out);
		sAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slowButton.setVisibility(View.GONE);
			}
		});
		slowButton.startAnimation(sAnimation);

		// Removing the pending runnable is what actually halts stepping. Clearing the flag alone
		// would not stop a step already queued.
		playbackHandler.removeCallbacks(this.playbackRunnable);
	}

	/**
	 * Sets the playing flag, shows the pause icon, fades in the speed buttons, toasts the current
	 * delay and schedules the first step after one second.
	 */
	private void startPlayback() {
		this.playing = true;

		// Clamps the index to the last point, because playback can be restarted with an index one
		// past the end. Example: with 50 points and playbackIndex 50, the camera goes to point 49.
		googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLngs.get(playbackIndex > pointCount - 1 ? pointCount - 1 : playbackIndex)));

		playPauseButton.setImageDrawable(resources.getDrawable(R.drawable.ic_pause_grey600_48dp));
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.fast_button_fading_in);
		mAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				fastButton.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		fastButton.startAnimation(mAnimation);

		Animation sAnimation = AnimationUtils.loadAnimation(this, R.anim.slow_button_fading_in);
		sAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				slowButton.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}	
		});
		slowButton.startAnimation(sAnimation);

		// Shows the delay in seconds, for example 500 × 0.001 = 0.5s.
		ToastHelper.show(this, this.playbackDelays[this.delayIndex] * 0.001f + "s", 0);

		// Later steps reschedule themselves with the delay chosen at that moment, so speed changes
		// apply on the next step.
		this.playbackHandler.postDelayed(this.playbackRunnable, 1000L);
	}

	/**
	 * Reads the track's identity, file location, unit mode and labels from the intent extras,
	 * wires every button, computes the unit factors and labels, and sizes the chart for the
	 * current orientation.
	 */
	private void initViews() {
		Intent intent = getIntent();
		Bundle trackData = intent.getExtras();
		trackId = trackData.getString("id");
		gpxFileName = trackData.getString("gpxFileName");
		fileSaveFloder = trackData.getString("fileSaveFloder");
		unitMode = trackData.getInt("mph_or_kmh");
		lable_ele = trackData.getInt("lable_ele");
		this.startTimeLabel = trackData.getString("startTime");

		description = trackData.getString("description");
		startTImeLocale = trackData.getString("startTImeLocale");

		this.chart = (LineChart) findViewById(R.id.chart);
		this.chart.setNoDataText(this.resources.getString(R.string.loading));
		this.chart.setOnChartValueSelectedListener(this);

		mapContainer = (MapContainerLayout)findViewById(R.id.map_container);
		mapContainer.setUpdateMapAfterUserInterectionListener(new MapContainerLayout.OnUserInteractionListener() {
			@Override
			public void onUserInteraction() {
			}
		});
		mapButtonContainer = (LinearLayout)findViewById(R.id.container_map_button);
		// Map buttons and play controls stay hidden until the loader has drawn the track and the
		// bounds exist.
		mapButtonContainer.setVisibility(View.GONE);

				layerNames = resources.getStringArray(R.array.layers_array);
		mapLayerButton = (ImageView) findViewById(R.id.map_layer);
		mapLayerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapTrackDataHistoryMpchartActivity.this);
				builder.setItems(layerNames, new Dialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Passes the chosen localized name to setMapLayer, which matches it
						// against the same string resources.
						setMapLayer(layerNames[which]);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		vehicleImage = (ImageView) findViewById(R.id.track_line_vehicle_image);
		vehicleImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the vehicle image fits the camera to the whole track again. bounds is
				// set by the loader before this image is made visible.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding));
			}
		});
		shareButton = (ImageView)findViewById(R.id.track_share);
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reuses a share id already stored for this track. Otherwise it uploads the GPX
				// file, stores the id the server returns, and then shares the link.
				final TrackDao trackDao = new TrackDao();
				String shareUuid = trackDao.getShareUuid(database, trackId);

				if (shareUuid != null) {
					System.out.println("shareUuid == " + shareUuid);
					shareLink(shareUuid);
					return;
				}
				System.out.println("shareUuid == null");

				String gpxFilePath = FileUtils.getSdcardRoot(GoogleMapTrackDataHistoryMpchartActivity.this) + fileSaveFloder
						+ gpxFileName;
				HashMap<String, Object> params = new HashMap<String, Object>();
				File file = new File(gpxFilePath);
				params.put("fileTypes", file.getName());
				params.put("method", "upload");
				params.put("gpxfile", file);

                final ProgressDialog uploadDialog = new ProgressDialog(GoogleMapTrackDataHistoryMpchartActivity.this);
				uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				uploadDialog.setCancelable(false);
				uploadDialog.show();

				final ApiClient apiClient = ApiClient.getInstance(GoogleMapTrackDataHistoryMpchartActivity.this);
				apiClient.upload("SaveUploadFileForShare", params,
                        new ApiClient.ProgressCallback<Object>() {
							@Override
							public void onSuccess(Object data) {
								System.out.println("onReqSuccess");
                                ToastHelper.show(GoogleMapTrackDataHistoryMpchartActivity.this,
                                        R.string.upload_successful, 0);
								EventLogger.logEvent2("share_to_upload", "successful",
										GoogleMapTrackDataHistoryMpchartActivity.this);
								String uuid = (String) data;
								System.out.println(uuid);
								// Saving the id means later shares of the same track skip the
								// upload.
								trackDao.insertShareUuid(database, trackId, uuid);
								uploadDialog.dismiss();
								shareLink(uuid);
							}

							@Override
							public void onError(String errorString) {
								System.out.println("onReqFailed");
                                ToastHelper.show(GoogleMapTrackDataHistoryMpchartActivity.this,
                                        R.string.upload_failed, 0);
								EventLogger.logEvent2("share_to_upload", "failed",
										GoogleMapTrackDataHistoryMpchartActivity.this);
								uploadDialog.dismiss();
							}

							@Override
							public void onProgress(long total, long progress) {
								System.out.println(progress + "/" + total);
								// The 1f factor forces float division. For example, 512 of 2048
								// bytes gives 0.25 × 100 = 25 percent.
								uploadDialog.setProgress((int) (1f * progress / total * 100));
							}
						});

			}
		});
		saveExcelButton = (ImageView)findViewById(R.id.save_excel);
		saveExcelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final ProgressDialog dialog = new ProgressDialog(GoogleMapTrackDataHistoryMpchartActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("Excel......");
				dialog.setCancelable(false);
				dialog.show();

				// Writing the spreadsheet runs off the UI thread. The dialog, toast and share
				// intent are handled back on the UI thread afterwards.
				new Thread(new Runnable() {
					@Override
					public void run() {
						GoogleExcelWriter gExcel = new GoogleExcelWriter();
						String result;
						boolean success = false;
						try {
							// On success result holds the written file's path. On failure it holds
							// an error message, and the share step is skipped.
							result = gExcel.writeExcel(GoogleMapTrackDataHistoryMpchartActivity.this,
									trackPoints, latLngs, exportOptions, gpxFileName);

							success = true;
						} catch (Exception e) {
							e.printStackTrace();
							result = "Error:" + e.toString();
						}
						final String resultString = result;
						final boolean ok = success;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
                                ToastHelper.show(GoogleMapTrackDataHistoryMpchartActivity.this,
                                        resultString, 1);

								if (!ok) {
									return;
								}

								File file = new File(resultString);
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								emailIntent.putExtra("subject", description);
								emailIntent.putExtra("body",
										"http://www.trackshare.example\n\nhttps://www.facebook.com/example");

								Uri uri;
								// From API 24, file URIs cannot be passed to other apps, so a
								// FileProvider content URI with a read grant is used instead.
								if (Build.VERSION.SDK_INT >= 24) {
									uri = FileProvider.getUriForFile(GoogleMapTrackDataHistoryMpchartActivity.this,
											"luo.digitaldashboardgps_pro.huawei.provider", file);
									emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								} else {
									uri = Uri.fromFile(file);
								}
								emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
								// The MIME type comes from the file's extension. Anything other
								// than .gz or .txt is sent as a generic binary stream.
								if (file.getName().endsWith(".gz")) {
									emailIntent.setType("application/x-gzip");
								} else if (file.getName().endsWith(".txt")) {
									emailIntent.setType("text/plain");
								} else {
									emailIntent.setType("application/octet-stream");
								}
								startActivity(emailIntent);
							}
						});
					}
				}).start();
			}
		});

		this.playButtonContainer = (LinearLayout)findViewById(R.id.paly_button_container);
		this.playButtonContainer.setVisibility(View.GONE);

		playPauseButton = (ImageView)findViewById(R.id.play_pause);
		fastButton = (ImageView)findViewById(R.id.paly_fast);
		slowButton = (ImageView)findViewById(R.id.play_slow);
		fastButton.setVisibility(View.INVISIBLE);
		slowButton.setVisibility(View.INVISIBLE);
		playPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (googleMap.getUiSettings().isMapToolbarEnabled()) {
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                }

				if (!playing) {
                    startPlayback();
                }
				else {
                    stopPlayback();
                }
			}
		});
		// Each tap moves one step toward shorter delays, stopping at the last index (100 ms). The
		// toast shows the new delay rounded to one decimal second.
		fastButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delayIndex++;
				delayIndex = (delayIndex > maxDelayIndex) ? maxDelayIndex : delayIndex;
				ToastHelper.show(GoogleMapTrackDataHistoryMpchartActivity.this,
						GeoUtils.roundTo(playbackDelays[delayIndex] * 0.001f, 1) + "s",
                        0);
			}
		});
		// Each tap moves one step toward longer delays, stopping at index 0 (2000 ms).
		slowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delayIndex--;
				delayIndex = (delayIndex < 0) ? 0 : delayIndex;
				ToastHelper.show(GoogleMapTrackDataHistoryMpchartActivity.this,
						GeoUtils.roundTo(playbackDelays[delayIndex] * 0.001f, 1) + "s",
                        0);
			}
		});

		this.resources.getString(R.string.point);

		// Mile mode: 0.62137 turns kilometres into miles and 3.28 turns metres into feet.
		if (unitMode == 2) {
			distanceUnit = "mile";
			speedUnit = "mph";
			altitudeUnit = "feet";
			distanceFactor = distanceFactor * 0.62137f;
			speedFactor = speedFactor * 0.62137f;
			altitudeFactor = altitudeFactor * 3.28f;
		} else if (unitMode ==3) {
			distanceUnit = "n mile";
			speedUnit = "kont";
			distanceFactor = distanceFactor * 0.53996f;
			speedFactor = speedFactor * 0.53996f;

			if (lable_ele == 1) {
				altitudeUnit = "m";
				altitudeFactor = 1f;
			} else {
				altitudeUnit = "feet";
				altitudeFactor = altitudeFactor * 3.28f;
			}
		}

		// The same factors and units are handed to the spreadsheet writer, so exported values
		// match what the screen shows.
		exportOptions.distanceFactor = distanceFactor;
		exportOptions.altitudeFactor = altitudeFactor;
		exportOptions.speedFactor = speedFactor;
		exportOptions.distanceUnit = distanceUnit;
		exportOptions.altitudeUnit = altitudeUnit;
		exportOptions.speedUnit = speedUnit;

		startTimeText = (TextView) findViewById(R.id.track_title_starttime);
		descriptionText = (TextView) findViewById(R.id.track_title_description);
		descriptionText.setText(description);
		startTimeText.setText(startTImeLocale);

		durationModule = (TrackInfoModuleViewInHistory) findViewById(R.id.duration_container);
		durationModule.setTextLabel(this.resources.getString(R.string.duration));

		distanceModule = (TrackInfoModuleViewInHistory) findViewById(R.id.distance_container);
		distanceModule.setTextLabel(this.resources.getString(R.string.distance));

		avgSpeedModule = (TrackInfoModuleViewInHistory) findViewById(R.id.avg_speed_container);
		avgSpeedModule.setTextLabel(this.resources.getString(R.string.lable_avg_speed));
		
		this.chartContainer = (LinearLayout) findViewById(R.id.speedChartHistoryContainer);
		// Needs chartContainer and mapButtonContainer assigned above. onConfigurationChanged calls
		// the same method later.
		applyOrientation(this.resources.getConfiguration().orientation);
	}

	/**
	 * Places the current marker at point i, opens its info window and centres the camera there.
	 * The arrow marker, when present, is turned along the direction of travel.
	 */
	private void moveToPoint(int i) {
		int size = this.latLngs.size()-1;
		LatLng currentPoint = this.latLngs.get(i);
		// For any point before the last, the heading runs from this point to the next one.
		if (arrowMarker != null && (i < size && i >= 0)) {
			float bearing = (float) HeadingCalculator.computeHeading(currentPoint,
					this.latLngs.get(i + 1));
			arrowMarker.setPosition(currentPoint);
			arrowMarker.setRotation(bearing);
		} else if (arrowMarker != null && (i == size)) {
			float bearing = (float) HeadingCalculator.computeHeading(
					this.latLngs.get(i - 1), currentPoint);
			arrowMarker.setPosition(currentPoint);
			arrowMarker.setRotation(bearing);
		}
		this.currentMarker.setPosition(currentPoint);
		// The title carries the index for the info window adapter. showInfoWindow then rebuilds
		// the window from it.
		this.currentMarker.setTitle(i + "");
		this.currentMarker.showInfoWindow();
		this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentPoint));
	}
	@SuppressWarnings("deprecation")
	private void applyOrientation(int orientation) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int displayWidth = displayMetrics.widthPixels;
		int displayHeigh = displayMetrics.heightPixels;

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.width = displayWidth;

			float display10dp = (float) displayHeigh * 0.1f;
			params.height = (int) (displayWidth / 4 + display10dp);

			this.chartContainer.setLayoutParams(params);
			// In portrait the map buttons stack vertically, and in landscape they line up in a
			// row.
			this.mapButtonContainer.setOrientation(LinearLayout.VERTICAL);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			float display10dp = (float) displayHeigh * 0.1f;
			params.height = (int) (displayWidth / 8 + display10dp);

			this.chartContainer.setLayoutParams(params);
			this.mapButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

	/**
	 * Sends a plain-text share containing the track's web page link built from the share id.
	 * Region 1 selects a different map page.
	 */
	private void shareLink(String uuid) {
		String url = "http://www.trackshare.example/gpxgooglemap_v2.jsp?gpx=" + uuid + "&share=share";
		if (MapRegionChecker.getRegion(this) == 1) {
			url = "http://www.trackshare.example/gpxbaidumap_v2.jsp?gpx=" + uuid + "&share=share";
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, url);

		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, this.resources.getString(R.string.share)));
	}

	/**
	 * Compares the chosen label with the localized layer names. An unmatched name is logged and
	 * the map type stays as it is.
	 */
	private void setMapLayer(String layerName) {
		if (this.googleMap == null) {
			return;
		}

		if (layerName.equals(getString(R.string.normal))) {
			this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else if (layerName.equals(getString(R.string.hybrid))) {
			this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		} else if (layerName.equals(getString(R.string.satellite))) {
			this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else if (layerName.equals(getString(R.string.terrain))) {
			this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		} else {
			Log.i("LDA", "Error setting layer with name " + layerName);
		}
	}

	/**
	 * Background loader. It reads the summary row, parses the GPX file, builds the chart series
	 * and bounds, and then posts all view and map changes to the UI thread.
	 */
	class TrackDataLoader extends Thread {

		@Override
		public void run() {
			// Reads the one track row with this id. Only vehicle, elapsed time and distance are
			// used below.
			Cursor cursor = database.query("track", new String[] { "_id", "vehicle", "start_time", "end_time",
					"time_elapased", "distance", "max_speed", "avg_speed", "description" }, "_id=?",
					new String[] { trackId }, null, null, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				vehicleType = cursor.getString(cursor.getColumnIndex("vehicle"));
                durationText = cursor.getString(cursor.getColumnIndex("time_elapased"));
				long elapsed = GeoUtils.parseDuration(durationText);

				// Converts the stored distance with the unit factor and rounds it to 3 decimals
				// before it is formatted and used for the average.
				double total = (double) GeoUtils.roundTo(cursor.getFloat(cursor.getColumnIndex("distance"))
                * distanceFactor, 3);
				numberFormat.applyPattern("0.000");
				distanceText = numberFormat.format(total);

				numberFormat.applyPattern("0.00");
                // The 3600 factor turns distance per elapsed second into distance per hour. For
                // example, 12.5 over 1800 s gives 12.5 / 1800 × 3600 = 25.00.
                avgSpeedText = numberFormat.format(total / elapsed * 3600.0);

			}
			cursor.close();

			// read from gpx file
			FileInputStream fiIn = null;
			// The GPX path is the storage root plus folder plus file name. If the file does not
			// exist or cannot be opened, fiIn stays null and parsing is skipped.
			if (FileUtils.fileExists(FileUtils.getSdcardRoot(GoogleMapTrackDataHistoryMpchartActivity.this)
                    + fileSaveFloder + gpxFileName)) {
				System.out.println("read from xml");
				try {
					fiIn = FileUtils.openInputStream(FileUtils.getSdcardRoot(GoogleMapTrackDataHistoryMpchartActivity.this)
                            + fileSaveFloder + gpxFileName);
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("read from xml error");
				}
			}

			if (fiIn != null) {
				try {
					SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
					mySAXParserFactory.setNamespaceAware(true);
					SAXParser myParser = mySAXParserFactory.newSAXParser();
					// Parsing fills trackData's points and path as a side effect. Exceptions are
					// only printed.
					myParser.parse(fiIn, GoogleMapTrackDataHistoryMpchartActivity.this.trackData);
					fiIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Tracks in the legacy format are handed to TrackLineActivity with the same id, file
			// and unit extras, and this activity then closes.
			if (trackData.isLegacyFormat()) {
				runOnUiThread(new Runnable() {
                    @Override
					public void run() {
						Intent i = new Intent();
						i.setClass(GoogleMapTrackDataHistoryMpchartActivity.this, TrackLineActivity.class);
						Bundle b = new Bundle();
						b.putString("gpxFileName", gpxFileName);
						b.putString("fileSaveFloder", fileSaveFloder);
						b.putString("id", trackId);
                        b.putString("startTime", startTimeLabel);
						b.putInt("mph_or_kmh", unitMode);
						i.putExtras(b);
						startActivity(i);
						progressDialog.dismiss();
						finish();
					}
				});
			} else {

                // From here the code expects at least one parsed point, because index 0 is read
                // straight away.
                trackPoints = trackData.getPoints();
                pointCount = trackPoints.size();
                latLngs = trackData.getPath();

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLngs.get(0));

                // The first point seeds both extremes, and the loop then compares from index 1
                // onward.
                minSpeed = maxSpeed = trackPoints.get(0).speed;
                minAltitude = maxAltitude = trackPoints.get(0).elevation;
				List<Entry> speedVal = new ArrayList<>();
				List<Entry> altitudeVal = new ArrayList<>();
				// Each point becomes one chart entry with x equal to its index. Speed is converted
				// with 3.6 and the speed factor, altitude with the altitude factor.
				speedVal.add(new Entry(0, trackPoints.get(0).speed * speedFactor * 3.6f));
				altitudeVal.add(new Entry(0, trackPoints.get(0).elevation * altitudeFactor));
                for (int i = 1; i < pointCount; i++) {
                    if (maxSpeed < trackPoints.get(i).speed) {
                        maxSpeed = trackPoints.get(i).speed;
                    }
                    if (minSpeed > trackPoints.get(i).speed) {
                        minSpeed = trackPoints.get(i).speed;
                    }

                    if (maxAltitude < trackPoints.get(i).elevation) {
                        maxAltitude = trackPoints.get(i).elevation;
                    }
                    if (minAltitude > trackPoints.get(i).elevation) {
                        minAltitude = trackPoints.get(i).elevation;
                    }
                    builder.include(latLngs.get(i));
					speedVal.add(new Entry(i, trackPoints.get(i).speed * speedFactor * 3.6f));
					altitudeVal.add(new Entry(i, trackPoints.get(i).elevation * altitudeFactor));

				}

				numberFormat.applyPattern("0.00");
				// Each dataset label shows its unit and its displayed range, for example
				// (km/h)[0.00~72.50].
				speedDataSet = new LineDataSet(speedVal, resources.getString(R.string.current_speed)+"("+speedUnit+")["+numberFormat.format(minSpeed*speedFactor*3.6f)+"~"+numberFormat.format(maxSpeed*speedFactor*3.6f)+"]");
				altitudeDataSet = new LineDataSet(altitudeVal, resources.getString(R.string.current_altitude)+"("+altitudeUnit+")["+numberFormat.format(minAltitude*altitudeFactor)+"~"+numberFormat.format(maxAltitude*altitudeFactor)+"]");

				bounds = builder.build();
                // Replaces the intent's start label with the first point's time, reformatted for
                // the locale when parsing succeeds. The start and end markers show these labels as
                // snippets.
                GoogleMapTrackDataHistoryMpchartActivity.this.startTimeLabel = trackPoints.get(0).time;
				endTimeLabel = trackPoints.get(pointCount - 1).time;

				try {
					Date date1 = inputDateFormat.parse(GoogleMapTrackDataHistoryMpchartActivity.this.startTimeLabel);
					GoogleMapTrackDataHistoryMpchartActivity.this.startTimeLabel = dateFormat.format(date1);
					Date date2 = inputDateFormat.parse(endTimeLabel);
					endTimeLabel = dateFormat.format(date2);
				} catch (ParseException e1) {
					e1.printStackTrace();
					System.out.println("parse error!");
				}

				// All map, marker, chart and view work happens on the UI thread after the data has
				// been built.
				runOnUiThread(new Runnable() {
					public void run() {
						durationModule.setTextData(durationText);
						distanceModule.setTextData(distanceText + " " + distanceUnit);
						avgSpeedModule.setTextData(avgSpeedText + " " + speedUnit);

						if (latLngs != null) {
							final int size = latLngs.size();
							if (size > 0 && googleMap != null) {
								LatLng startPoint = latLngs.get(0);
								LatLng endPoint = latLngs.get(size - 1);
								float bearing = 0;
								// An arrow needs two points to have a heading, so single-point
								// tracks get no arrow marker.
								if (size > 1) {
									bearing = (float) HeadingCalculator.computeHeading(latLngs.get(0),
											latLngs.get(1));
									arrowMarker = googleMap.addMarker(new MarkerOptions().position(latLngs.get(0)).flat(true)
									.anchor(0.5f, 0.5f).rotation(bearing).icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.track_arrow)).getBitmap())));
								}
								// The yellow marker moved during selection and playback. Its title
								// "0" is the starting index the info window reads.
								currentMarker = googleMap.addMarker(new MarkerOptions().position(startPoint).title("0")
										.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));

								startMarker = googleMap.addMarker(new MarkerOptions().position(startPoint)
										.title(resources.getString(R.string.startPoint)).snippet(startTimeLabel)
										.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

								endMarker = googleMap.addMarker(new MarkerOptions().position(endPoint)
										.title(resources.getString(R.string.endPoint)).snippet(endTimeLabel)
										.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

								googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding));

								// A wider black line is drawn under a narrower blue line with a
								// higher z-index, so the track appears as a blue line with a dark
								// outline.
								trackPolyline = googleMap.addPolyline((new PolylineOptions()).addAll(latLngs)
					                    .width(6).color(Color.BLACK).geodesic(true).zIndex(0f));
								
								trackHighlightPolyline = googleMap.addPolyline((new PolylineOptions()).addAll(latLngs)
					                    .width(4).color(0xFF00B3FD).geodesic(true).zIndex(1f));
								
								vehicleImage.setVisibility(View.VISIBLE);
								mapLayerButton.setVisibility(View.VISIBLE);

								XAxis xAxis = chart.getXAxis();
						        xAxis.enableGridDashedLine(10f, 10f, 0f);
						        // X labels are built from the point list, and granularity 1 keeps
						        // labels on whole point indexes.
						        xAxis.setValueFormatter(new LabelAxisFormatter(trackPoints));
						        xAxis.setGranularity(1f);

								YAxis leftAxis = chart.getAxisLeft();
						        leftAxis.setTextColor(Color.RED);
								// The speed axis always starts at 0 and reaches at least 10, so
								// slow or stationary tracks still get a readable scale.
								if (maxSpeed * speedFactor * 3.6f < 10f) {
									leftAxis.setAxisMaximum(10f);
								} else {
									leftAxis.setAxisMaximum(maxSpeed * speedFactor * 3.6f);
								}
								leftAxis.setAxisMinimum(0f);
								leftAxis.enableGridDashedLine(10f, 10f, 0f);
								leftAxis.setDrawZeroLine(false);

								YAxis rightAxis = chart.getAxisRight();
						        rightAxis.setTextColor(ColorTemplate.getHoloBlue());
								// A flat altitude profile would make the axis range zero, so 5 is
								// added above and below. Example: a constant 100 m gives an axis
								// from 95 to 105.
								if (maxAltitude == minAltitude) {
									rightAxis.setAxisMaximum(maxAltitude * altitudeFactor + 5f);
									rightAxis.setAxisMinimum(minAltitude * altitudeFactor - 5f);
								} else {
									rightAxis.setAxisMaximum(maxAltitude * altitudeFactor);
									rightAxis.setAxisMinimum(minAltitude * altitudeFactor);
								}
								rightAxis.setDrawGridLines(false);
								rightAxis.setDrawZeroLine(false);

								speedDataSet.setAxisDependency(AxisDependency.LEFT);
								speedDataSet.setColor(Color.RED);
								speedDataSet.setDrawCircles(false);
								speedDataSet.setLineWidth(1f);
								speedDataSet.setValueTextSize(9f);
								speedDataSet.setDrawFilled(false);
				        		// The gradient fill is applied only from API 21, since older
				        		// versions keep an unfilled line.
				        		if (Utils.getSDKInt() >= 21) {
				        			speedDataSet.setDrawFilled(true);
				        			Drawable drawable = ContextCompat.getDrawable(GoogleMapTrackDataHistoryMpchartActivity.this, R.drawable.mpchart_fade_red);
				        			speedDataSet.setFillDrawable(drawable);
				        		}
								
								altitudeDataSet.setAxisDependency(AxisDependency.RIGHT);
								altitudeDataSet.enableDashedLine(10f, 5f, 0f);
								// Only the speed set can be highlighted, so taps and playback
								// highlights always resolve to dataset 0.
								altitudeDataSet.setHighlightEnabled(false);
				        		altitudeDataSet.setColor(ColorTemplate.getHoloBlue());
								altitudeDataSet.setDrawCircles(false);
								altitudeDataSet.setLineWidth(1f);
								altitudeDataSet.setValueTextSize(9f);
								altitudeDataSet.setDrawFilled(false);
								altitudeDataSet.setFormLineWidth(1f);

								List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
						        dataSets.add(speedDataSet);
						        dataSets.add(altitudeDataSet);
								LineData data = new LineData(dataSets);
								data.setDrawValues(false);

								chart.setData(data);
								chart.setDescription(null);
								chart.setScaleYEnabled(false);

						        // Fewer than 10 points are drawn at once. Longer tracks sweep in
						        // over 3 seconds.
						        if (pointCount < 10) {
						        	chart.invalidate();
								}
								else {
						        	chart.animateX(3000);
								}

								mapButtonContainer.setVisibility(View.VISIBLE);
								playbackHandler = new Handler();
								// Each step highlights point playbackIndex on the speed set
								// without calling the selection listener, moves the map there,
								// advances the index and reposts itself with the current delay.
								playbackRunnable = new Runnable() {
									public void run() {
										// Past the last point, the index resets to 0 and playback
										// stops, so the next start begins from the first point.
										if (playbackIndex >= size) {
											playbackIndex = 0;
											stopPlayback();
											return;
										}

										chart.highlightValue(new Highlight(playbackIndex, 0, -1), false);
										moveToPoint(playbackIndex);
										playbackIndex++;
										playbackHandler.postDelayed(this, playbackDelays[delayIndex]);
									}
								};

								playButtonContainer.setVisibility(View.VISIBLE);
								
							} else {
                                ToastHelper.show(GoogleMapTrackDataHistoryMpchartActivity.this,
                                        "No Points", 0);
							}
						}
						// Dismissed on every path through this runnable, including the no-points
						// case, so the loading spinner never stays up.
						progressDialog.dismiss();
					}
				});
			}
		}
	}
}
