/*
 * Shows one saved track from its GPX file on a map, with a combined speed and altitude chart, and
 * lets the user replay it point by point, share a link to it and export it. onCreate opens the
 * shared database, reads the intent extras and unit settings in initViews, then starts
 * TrackLoaderThread, which reads the track row and parses the file off the UI thread. The loader
 * fills the point lists, chart data sets, bounds and polylines, then posts a runnable that adds
 * markers, lines and the chart and creates the playback handler. Chart selection, playback ticks
 * and marker taps all end in showPointInfo, which needs those markers and lists to exist already.
 */
package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import analytics.EventLogger;
import app.chart.SecondLabelAxisFormatter;
import export.BaiduExcelWriter;
import export.UnitSettings;
import app.gps.FileUtils;
import app.gps.GeoUtils;
import app.gps.GpxParser;
import app.gps.MapRegionChecker;
import app.http.ApiClient;
import app.track.DatabaseManager;
import app.track.TrackDao;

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
import luo.customview.MapInfoWindow;
import luo.customview.ToastHelper;
import luo.customview.TrackInfoModuleViewInHistory;
import luo.customview.TrackInfoWindowView;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Acts as the listener for marker taps, the map-loaded callback and chart selection, so all three
 * drive the same info windows and playback index.
 */
public class BaiduMapTrackDataHistoryMpchartActivity extends BaseActivity
		implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback, OnChartValueSelectedListener {
	private String saveFolder;
	private String trackFileName;
	private LineChart speedChart;
	private LineDataSet lineDataSet1, lineDataSet2;
	private TextView startTimeText;
	/**
	 * Resources taken at the start of onCreate; onConfigurationChanged reads the orientation from
	 * it.
	 */
	Resources r;
	private MapView mapView;
	private BaiduMap baiduMap;
	private ImageView mapLayerButton;
	private ImageView vehicleImageView;
	private ImageView shareButton, saveExcelButton;
	private TextView descriptionText;
	private String[] mapLayerNames;
	private String trackId;
	private String vehicleType;
	private String avgSpeed;
	private String totalDistance;
	private String elapsedTime;

	private TrackInfoModuleViewInHistory durationInfoView, distanceInfoView, avgSpeedInfoView;

	/**
	 * Spinner shown from onCreate until the loader's UI runnable, or the redirect to
	 * TrackLineActivity, dismisses it; the share upload creates its own local dialog under the
	 * same name.
	 */
	private ProgressDialog progressDialog;
	/**
	 * SAX handler fed by the loader thread; its points and coordinates become trackRecords and
	 * latLngs, and it is released in onDestroy.
	 */
	private GpxParser gpxParser = new GpxParser();
	// point on trackLine
	private List<LatLng> latLngs;
	/**
	 * Same order as latLngs, by index; pointCount is its size, and latLngs holds one extra copy of
	 * the point when the track has only one point.
	 */
	private List<GpxParser.GpxTrkPoint> trackRecords;
	private int pointCount;
	/**
	 * Set from the last point's elapsed value; the loader's header code uses a local variable of
	 * the same name instead.
	 */
	private long durationSeconds;

	private String trackDescription;

	private BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.start);// 起点图标
	private BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.end);// 终点图标
	private BitmapDescriptor currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.current);// 当前点图标
	private Marker startMarker, endMarker, currentMarker;
	private MapInfoWindow startInfoView = null;
	private MapInfoWindow endInfoView = null;
	private TrackInfoWindowView currentPointInfoView = null;
	/**
	 * Pixel offset of info windows from their marker position, rescaled for screen density in
	 * onCreate.
	 */
	private int infoYOffset = -50;

	private BitmapDescriptor arrowIcon = BitmapDescriptorFactory.fromAsset("mapres/icon_road_blue_arrow.png"); // 箭头图标
	private InfoWindow currentInfoWindow;
	private DateFormat dateTimeFormat;

	/**
	 * Largest index span one polyline segment covers when a long track is split.
	 */
	private static final int TRACK_POINTS_NUM = 9999;

	/**
	 * speedUnitMode 2 selects mph, 3 selects knots, and any other value keeps the metric defaults;
	 * elevationLabelMode only matters in knot mode, where 1 keeps metres.
	 */
	private int elevationLabelMode = 1;
	private int speedUnitMode = 1;
	private String distanceUnit = "km";
	private String speedUnitLabel = "km/h";
	private String altitudeUnit = "m";
	/**
	 * Multipliers applied to the stored metric values; 1 keeps kilometres, km/h and metres.
	 */
	private float distanceScale = 1f;
	private float speedScale = 1f;
	private float altitudeScale = 1f;
	private String startTime, endTime;
	private SQLiteDatabase database;
	private LatLngBounds mapBounds;
	/**
	 * Raw extremes taken from the GPX points before unit scaling; they feed the chart legend and
	 * the axis ranges.
	 */
	private float maxSpeed = 0f, minSpeed = 0f, maxAltitude = 0f, minAltitude = 0f;
	private LinearLayout chartContainer, mapButtonContainer, playButtonContainer;
	private MapContainerLayout mapContainer;
	/**
	 * Built on the loader thread and added to the map on the UI thread.
	 */
	private List<PolylineOptions> polylineOptionsList = new ArrayList<PolylineOptions>();
	/**
	 * Shared formatter; each use re-applies its pattern first, because the code switches between
	 * two and three decimals.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();
	/**
	 * Parses the point time strings; the parsed date is reformatted with dateTimeFormat for
	 * display.
	 */
	private SimpleDateFormat parseDateFormat = null;
	private ImageView playPauseButton, fastForwardButton, slowPlayButton;
	// recording animation
	private Handler playbackHandler;
	/**
	 * Shows one point per tick and re-posts itself; it is created only after the points load, so
	 * it is null before that.
	 */
	private Runnable playbackRunnable;
	/**
	 * playbackIndex is the next point to show; speedIndex picks from playbackDelays and is clamped
	 * to 0..maxSpeedIndex.
	 */
	private int playbackIndex = 0, speedIndex = 3, maxSpeedIndex = 5;
	private String startTimeLocale;
	private UnitSettings exportSettings = new UnitSettings();
	private boolean playing = false;
	/**
	 * Milliseconds between playback ticks; a higher index is faster, and the default index 3 gives
	 * 500 ms.
	 */
	private final int[] playbackDelays = { 2000, 1500, 1000, 500, 300, 100 };

	/**
	 * Resizes the chart and reorients the map buttons for the new orientation, read from r after
	 * the super call.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustLayoutForOrientation(r.getConfiguration().orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = this.getResources();
		// The tag passed here must match the one given to closeDatabase in onDestroy.
		database = DatabaseManager.getInstance().openDatabase("BaiduMapTrackDataHistoryMpchartActivity"); // releases
																											// in
																											// its
																											// onDestroy()
		setContentView(R.layout.activity_baidumap_track_data_history_mpchart);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Scales the offset relative to 240 dpi: 480 dpi gives -100, and 160 dpi gives -33,
		// because the int cast truncates -33.3.
		infoYOffset = (int) (infoYOffset * (densityDpi / 240f));

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(r.getString(R.string.loading));
		progressDialog.setCancelable(false);
		// Non-cancelable, so the half-built screen stays covered until loading ends.
		progressDialog.show();

		dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
				getResources().getConfiguration().locale);
		parseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// initViews must run before the loader, because it sets trackId, the file path parts and
		// the unit scales that the thread reads.
		initViews();

		// The database query, the GPX parse and the polyline building run off the UI thread.
		TrackLoaderThread loader = new TrackLoaderThread();
		loader.start();
	}

	@Override
	protected void onDestroy() {
		// Tears down the map view, drops the point lists, recycles the marker icons, then releases
		// the database under the tag used in onCreate.
		mapView.onDestroy();
		mapView = null;
		trackRecords = null;
		latLngs = null;
		if (polylineOptionsList != null) {
			polylineOptionsList.clear();
			polylineOptionsList = null;
		}

		if (gpxParser != null) {
			gpxParser.release();
			gpxParser = null;
		}

		if (startIcon != null) {
			startIcon.recycle();
			startIcon = null;
		}
		if (endIcon != null) {
			endIcon.recycle();
			endIcon = null;
		}
		if (currentIcon != null) {
			currentIcon.recycle();
			currentIcon = null;
		}
		DatabaseManager.getInstance().closeDatabase("BaiduMapTrackDataHistoryMpchartActivity");
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onMapLoaded() {

		// The loader sets mapBounds on its own thread; if the map loads first, it is still null
		// here, and the UI runnable fits the bounds later instead.
		if (mapBounds != null) {
			// bounding route on the screen
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(mapBounds));
		}
	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Each of the three markers opens its own info window, offset by infoYOffset, and pans to
		// it; returning true consumes the tap for any marker.
		if (marker == startMarker) {
			// create InfoWindow
			currentInfoWindow = new InfoWindow(startInfoView, startMarker.getPosition(), infoYOffset);
			// show InfoWindow
			baiduMap.showInfoWindow(currentInfoWindow);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(startMarker.getPosition()));

		} else if (marker == endMarker) {
			currentInfoWindow = new InfoWindow(endInfoView, endMarker.getPosition(), infoYOffset);
			baiduMap.showInfoWindow(currentInfoWindow);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(endMarker.getPosition()));

		} else if (marker == currentMarker) {
			currentInfoWindow = new InfoWindow(currentPointInfoView, currentMarker.getPosition(), infoYOffset);
			baiduMap.showInfoWindow(currentInfoWindow);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentMarker.getPosition()));
		}

		return true;
	}

	@Override
	protected void onPause() {
		// activity 暂停时同时暂停地图控件
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// activity 恢复时同时恢复地图控件
		mapView.onResume();
		super.onResume();
	}

	protected void onStop() {
		// Removes pending ticks so playback stops driving the map and chart while the activity is
		// not visible.
		if (playing) {
			stopPlayback();
		}
		super.onStop();
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {

		// The x value equals the point index because the loader creates speed entries with x = i,
		// so it indexes latLngs and trackRecords directly.
		int index = (int) h.getX();
		showPointInfo(index);

		// Storing the index lets the next playback continue from the selected point.
		playbackIndex = index;
		speedChart.highlightValue(h);
		System.out.println("h.getDataSetIndex() = " + h.getDataSetIndex());
		System.out.println("h.getStackIndex() = " + h.getStackIndex());
		System.out.println("h.getX() = " + h.getX());
		return;
	}

	/**
	 * Clears the flag, restores the play icon, fades out the speed buttons (setting them GONE when
	 * the fade ends) and removes any pending tick; playbackIndex is kept, so play resumes there.
	 */
	private void stopPlayback() {
		playing = false;
		playPauseButton.setImageDrawable(r.getDrawable(R.drawable.ic_play_arrow_grey600_48dp));
		Animation fb_a = AnimationUtils.loadAnimation(BaiduMapTrackDataHistoryMpchartActivity.this,
				R.anim.fast_button_fading_out);
		fb_a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fastForwardButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});

		fastForwardButton.startAnimation(fb_a);

		Animation sb_a = AnimationUtils.loadAnimation(BaiduMapTrackDataHistoryMpchartActivity.this,
				R.anim.slow_button_fading_out);
		sb_a.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slowPlayButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		slowPlayButton.startAnimation(sb_a);

		// playbackHandler exists only after loading, and the play controls stay hidden until then.
		playbackHandler.removeCallbacks(playbackRunnable);
	}

	/**
	 * Centers on the resume point, clamped to the last recorded point in case the chart selection
	 * left the index beyond it.
	 */
	private void startPlayback() {
		playing = true;
		baiduMap.animateMapStatus(
				MapStatusUpdateFactory.newLatLng(latLngs.get(playbackIndex > pointCount - 1 ? pointCount - 1 : playbackIndex)));
		playPauseButton.setImageDrawable(r.getDrawable(R.drawable.ic_pause_grey600_48dp));
		Animation fb_a = AnimationUtils.loadAnimation(BaiduMapTrackDataHistoryMpchartActivity.this,
				R.anim.fast_button_fading_in);
		fb_a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				fastForwardButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});

		fastForwardButton.startAnimation(fb_a);

		Animation sb_a = AnimationUtils.loadAnimation(BaiduMapTrackDataHistoryMpchartActivity.this,
				R.anim.slow_button_fading_in);
		sb_a.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				slowPlayButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		slowPlayButton.startAnimation(sb_a);

		// Shows the current tick interval, e.g. index 3 gives 500 / 1000f = "0.5s".
		ToastHelper.show(this, playbackDelays[speedIndex] / 1000f + "s", Toast.LENGTH_SHORT);

		// The first tick comes after a fixed second; later ticks use playbackDelays[speedIndex].
		playbackHandler.postDelayed(playbackRunnable, 1000);
	}

	/**
	 * onCreate
	 */
	private void initViews() {
		// Extras from the launching intent; the key spellings must match the sender, and the
		// redirect in the loader sends several of the same keys on.
		Bundle localBundle = getIntent().getExtras();
		trackId = localBundle.getString("id");
		trackFileName = localBundle.getString("gpxFileName");
		saveFolder = localBundle.getString("fileSaveFloder");
		speedUnitMode = localBundle.getInt("mph_or_kmh");
		elevationLabelMode = localBundle.getInt("lable_ele");
		startTime = localBundle.getString("startTime");
		trackDescription = localBundle.getString("description");
		startTimeLocale = localBundle.getString("startTImeLocale");

		speedChart = (LineChart) findViewById(R.id.chart);
		speedChart.setNoDataText(r.getString(R.string.loading));
		speedChart.setOnChartValueSelectedListener(this);

		mapButtonContainer = (LinearLayout) findViewById(R.id.container_map_button);

		mapContainer = (MapContainerLayout) findViewById(R.id.mapview_container);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// Registered with an empty body, so interaction with the map triggers nothing here.
		mapContainer.setUpdateMapAfterUserInterectionListener(new MapContainerLayout.OnUserInteractionListener() {

			@Override
			public void onUserInteraction() {
			}
		});

		mapView.showZoomControls(true);
		// Initial zoom only; the map is refitted to the track bounds once the points load.
		MapStatusUpdate center = MapStatusUpdateFactory.zoomTo(15f);
		baiduMap.animateMapStatus(center);
		startInfoView = new MapInfoWindow(this);
		startInfoView.setTitle(r.getString(R.string.startPoint));
		endInfoView = new MapInfoWindow(this);
		endInfoView.setTitle(r.getString(R.string.endPoint));
		currentPointInfoView = new TrackInfoWindowView(this);
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapLoadedCallback(this);
		// map layers
		String[] mapLayers = r.getStringArray(R.array.layers_array);
		// Offers only entries 0 and 2 of the layers array; dialog position 0 maps to the normal
		// map and 1 to satellite.
		mapLayerNames = new String[2];
		mapLayerNames[0] = mapLayers[0];
		mapLayerNames[1] = mapLayers[2];

		mapLayerButton = (ImageView) findViewById(R.id.map_layer);
		mapLayerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(BaiduMapTrackDataHistoryMpchartActivity.this);
				localBuilder.setItems(mapLayerNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
							break;
						case 1:
							baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
						}
					}
				});
				localBuilder.create().show();
			}
		});

		// back to track bounds
		vehicleImageView = (ImageView) findViewById(R.id.track_line_vehicle_image);
		vehicleImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Refits the map to the whole track; mapBounds comes from the loader.
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(mapBounds));
			}
		});

		// share
		shareButton = (ImageView) findViewById(R.id.track_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TrackDao trackDao = new TrackDao();
				// A stored share id means the file was uploaded before, so the link is shared at
				// once; otherwise the GPX file is uploaded first and the link is shared on
				// success.
				String shareUuid = trackDao.getShareUuid(database, trackId);
				if (shareUuid != null) {
					System.out.println("shareUuid == " + shareUuid);
					shareTrackLink(shareUuid);

				} else {
					System.out.println("shareUuid == null");
					String filePath = FileUtils.getSdcardPath() + saveFolder + trackFileName;
					HashMap<String, Object> params = new HashMap<String, Object>();
					File file = new File(filePath);
					params.put("fileTypes", file.getName());
					params.put("method", "upload");
					params.put("gpxfile", file);

					final ProgressDialog progressDialog = new ProgressDialog(BaiduMapTrackDataHistoryMpchartActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCancelable(false);
					progressDialog.show();

					ApiClient.getInstance(BaiduMapTrackDataHistoryMpchartActivity.this).upload("SaveUploadFileForShare", params, new ApiClient.ProgressCallback<Object>() {
						@Override
						public void onProgress(long total, long current) {
							System.out.println(current + "/" + total);
							// Percentage from the byte counts, e.g. 512 of 2048 gives 25.
							progressDialog.setProgress((int) ((current / (float) total) * 100));
						}

						@Override
						public void onSuccess(Object result) {
							// 请求成功
							System.out.println("onReqSuccess");
							ToastHelper.show(BaiduMapTrackDataHistoryMpchartActivity.this, R.string.upload_successful, Toast.LENGTH_SHORT);
							EventLogger.logEvent2("share_to_upload", "successful", BaiduMapTrackDataHistoryMpchartActivity.this);

							String shareUuid = (String) result;
							System.out.println(shareUuid);
							// Saves the returned id against this track, so the next share skips
							// the upload.
							trackDao.insertShareUuid(database, trackId, shareUuid);
							progressDialog.dismiss();
							shareTrackLink(shareUuid);
						}

						@Override
						public void onError(String message) {
							System.out.println("onReqFailed");
							ToastHelper.show(BaiduMapTrackDataHistoryMpchartActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT);
							EventLogger.logEvent2("share_to_upload", "failed", BaiduMapTrackDataHistoryMpchartActivity.this);
							progressDialog.dismiss();
						}
					});
				}
			}
		});

		// save to Excel file
		saveExcelButton = (ImageView) findViewById(R.id.save_excel);
		saveExcelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProgressDialog excelWaitDialog = new ProgressDialog(BaiduMapTrackDataHistoryMpchartActivity.this);
				excelWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				excelWaitDialog.setMessage("Excel......");
				excelWaitDialog.setCancelable(false);
				excelWaitDialog.show();

				// The export runs on a worker thread; the dialog dismissal, the toast and the send
				// intent are posted back to the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final BaiduExcelWriter ew = new BaiduExcelWriter();

						String exportReturnStr = null;
						boolean export_successful;
						try {
							// On success, the returned string is the exported file's path; on
							// failure, it becomes "Error:" plus the exception text, and either
							// string is shown as a toast.
							exportReturnStr = ew.writeExcel(BaiduMapTrackDataHistoryMpchartActivity.this, trackRecords, latLngs,
									exportSettings,
									trackFileName);

							export_successful = true;
						} catch (Exception e) {
							e.printStackTrace();
							exportReturnStr = "Error:" + e.toString();
							export_successful = false;
						}

						final String exportReturnStrLocal = exportReturnStr;
						final boolean export_successful_local = export_successful;

						BaiduMapTrackDataHistoryMpchartActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								excelWaitDialog.dismiss();
								ToastHelper.show(BaiduMapTrackDataHistoryMpchartActivity.this, exportReturnStrLocal, Toast.LENGTH_LONG);

								if (export_successful_local) {
									final File excelFile = new File(exportReturnStrLocal);
									Intent localIntent = new Intent("android.intent.action.SEND");
									localIntent.putExtra("subject", trackDescription);
									localIntent.putExtra("body",
											"http://www.track-share.example" + "\n\n" + "https://www.facebook.com/ExamplePage");
									Uri fileUri;
									// From API 24, plain file URIs can't be passed to other apps,
									// so a FileProvider content URI with a read grant is used; the
									// authority string must match the provider declared for the
									// app.
									if (Build.VERSION.SDK_INT >= 24) {
										fileUri = FileProvider.getUriForFile(BaiduMapTrackDataHistoryMpchartActivity.this,
												"luo.digitaldashboardgps_pro.huawei.provider", excelFile);
										localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									} else
										fileUri = Uri.fromFile(excelFile);
									localIntent.putExtra("android.intent.extra.STREAM",
											fileUri);
									// The MIME type follows the extension: .gz gives gzip, .txt
									// gives plain text, and anything else gives octet-stream.
									if (excelFile.getName().endsWith(".gz")) {
										localIntent.setType("application/x-gzip");
									} else if (excelFile.getName().endsWith(".txt")) {
										localIntent.setType("text/plain");
									} else
										localIntent.setType("application/octet-stream");

									startActivity(localIntent);
								}
							}
						});

					}
				}).start();

			}
		});

		// initialize units
		r.getString(R.string.point);
		// Mode 2 converts kilometres to miles (×0.62137) and metres to feet (×3.28); mode 3
		// converts to nautical miles and knots (×0.53996), keeping altitude in metres only when
		// elevationLabelMode is 1. For example, 36 km/h shows as 22.37 mph.
		if (speedUnitMode == 2) { // mph
			distanceUnit = "mile";
			speedUnitLabel = "mph";
			altitudeUnit = "feet";

			distanceScale *= 0.62137f;
			speedScale *= 0.62137f;
			altitudeScale *= 3.28f;

		} else if (speedUnitMode == 3) { // knot
			distanceUnit = "n mile";
			speedUnitLabel = "kont";

			distanceScale *= 0.53996f;
			speedScale *= 0.53996f;

			if (elevationLabelMode == 1) {
				altitudeUnit = "m";
				altitudeScale = 1f;
			} else {
				altitudeUnit = "feet";
				altitudeScale *= 3.28f;
			}
		}
		// The export writer gets the same factors and labels, so exported values match the screen.
		exportSettings.distanceFactor = distanceScale;
		exportSettings.altitudeFactor = altitudeScale;
		exportSettings.speedFactor = speedScale;

		exportSettings.distanceUnit = distanceUnit;
		exportSettings.altitudeUnit = altitudeUnit;
		exportSettings.speedUnit = speedUnitLabel;

		startTimeText = (TextView) findViewById(R.id.track_title_starttime);
		descriptionText = (TextView) findViewById(R.id.track_title_description);
		descriptionText.setText(trackDescription);

		startTimeText.setText(startTimeLocale);
		durationInfoView = (TrackInfoModuleViewInHistory) findViewById(R.id.duration_container);
		durationInfoView.setTextLabel(r.getString(R.string.duration));
		distanceInfoView = (TrackInfoModuleViewInHistory) findViewById(R.id.distance_container);
		distanceInfoView.setTextLabel(r.getString(R.string.distance));
		avgSpeedInfoView = (TrackInfoModuleViewInHistory) findViewById(R.id.avg_speed_container);
		avgSpeedInfoView.setTextLabel(r.getString(R.string.lable_avg_speed));

		chartContainer = (LinearLayout) findViewById(R.id.speedChartHistoryContainer);

		playButtonContainer = (LinearLayout) findViewById(R.id.paly_button_container);
		// Hidden until the loader's UI runnable has created the playback handler and runnable.
		playButtonContainer.setVisibility(View.GONE);

		playPauseButton = (ImageView) findViewById(R.id.play_pause);
		fastForwardButton = (ImageView) findViewById(R.id.paly_fast);
		slowPlayButton = (ImageView) findViewById(R.id.play_slow);
		// INVISIBLE keeps their layout space; startPlayback fades them in, and stopPlayback sets
		// them GONE after the fade.
		fastForwardButton.setVisibility(View.INVISIBLE);
		slowPlayButton.setVisibility(View.INVISIBLE);

		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!playing) {
					startPlayback();
				} else {
					stopPlayback();
				}

			}
		});

		fastForwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A higher index means a shorter delay, capped at maxSpeedIndex (100 ms); the
				// toast shows the new interval rounded to one decimal.
				speedIndex++;
				speedIndex = speedIndex > maxSpeedIndex ? maxSpeedIndex : speedIndex;

				ToastHelper.show(BaiduMapTrackDataHistoryMpchartActivity.this,
						GeoUtils.roundTo(playbackDelays[speedIndex] * 0.001f, 1) + "s", Toast.LENGTH_SHORT);

			}
		});

		slowPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A lower index means a longer delay, with a floor at index 0 (2000 ms).
				speedIndex--;
				speedIndex = speedIndex < 0 ? 0 : speedIndex;

				ToastHelper.show(BaiduMapTrackDataHistoryMpchartActivity.this,
						GeoUtils.roundTo(playbackDelays[speedIndex] * 0.001f, 1) + "s", Toast.LENGTH_SHORT);
			}
		});
		// Applies the chart size for the starting orientation once the views exist.
		adjustLayoutForOrientation(r.getConfiguration().orientation);

	}

	/**
	 * Runs once from onCreate: it writes the shared fields on this thread, and the UI work that
	 * reads them runs only inside the runnables it posts.
	 */
	class TrackLoaderThread extends Thread {

		public void run() {
			// get heading info
			Cursor tracks = database.query("track",
					new String[] { "_id", "vehicle", "start_time",
							"end_time", "time_elapased", "distance",
							"max_speed", "avg_speed", "description" },
					"_id=?", new String[] { trackId }, null, null, "_id desc");
			if (tracks != null && tracks.getCount() > 0) {
				tracks.moveToFirst();

				vehicleType = tracks.getString(tracks.getColumnIndex("vehicle"));

				elapsedTime = tracks.getString(tracks.getColumnIndex("time_elapased"));
				long durationSeconds = GeoUtils.parseDuration(elapsedTime);

				// Stored distance times the unit scale, rounded to three decimals before
				// formatting.
				double td = tracks.getFloat(tracks.getColumnIndex("distance")) * distanceScale;
				td = GeoUtils.roundTo(td, 3);
				decimalFormat.applyPattern("0." + "000");
				totalDistance = decimalFormat.format(td);

				decimalFormat.applyPattern("0." + "00");
				// Average per hour: 12.345 over 1800 seconds gives 12.345 / 1800 × 3600 = 24.69.
				// This is double division, so a zero duration yields infinity or NaN rather than
				// an exception.
				avgSpeed = decimalFormat.format(td / ((double) durationSeconds) * 3600);
			}
			tracks.close();

			FileInputStream is = null;

			// Check file exists
			String filePath = FileUtils.getSdcardPath() + saveFolder + trackFileName;
			// The path is the sdcard path plus the folder plus the file name; if the file is
			// missing or fails to open, is stays null and the parser receives nothing.
			if (FileUtils.fileExists(filePath)) {
				System.out.println("read from xml");
				try {
					is = FileUtils.openInputStream(filePath);
				} catch (IOException e1) {
					e1.printStackTrace();
					System.out.println("read from xml error");
				}
			}

			if (is != null) {
				// Parser xml file
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser parser;
				try {
					parser = factory.newSAXParser();
					// gpxParser is the SAX handler itself; any exception during parsing is
					// swallowed, so the branch below depends only on what the handler collected.
					parser.parse(is, gpxParser);

					is.close();
				} catch (Exception e) {
				}

			}

			// When isComplete reports true, the same extras go to TrackLineActivity and this
			// activity finishes without drawing anything.
			if (gpxParser.isComplete()) {
				BaiduMapTrackDataHistoryMpchartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent localIntent = new Intent();
						localIntent.setClass(BaiduMapTrackDataHistoryMpchartActivity.this, TrackLineActivity.class);

						Bundle localBundle = new Bundle();
						localBundle.putString("gpxFileName", trackFileName);
						localBundle.putString("fileSaveFloder", saveFolder);
						localBundle.putString("id", trackId);
						localBundle.putString("startTime", startTime);
						localBundle.putInt("mph_or_kmh", speedUnitMode);
						localIntent.putExtras(localBundle);
						startActivity(localIntent);

						progressDialog.dismiss();
						BaiduMapTrackDataHistoryMpchartActivity.this.finish();
					}
				});
			} else {
				// From here on, the code reads index 0 and pointCount - 1 directly, so at least
				// one point must have been parsed.
				trackRecords = gpxParser.getPoints();
				pointCount = trackRecords.size();
				latLngs = gpxParser.getLatLngs();
				LatLngBounds.Builder bl = new LatLngBounds.Builder();
				bl.include(latLngs.get(0));

				GpxParser.GpxTrkPoint oneRecord;

				durationSeconds = GeoUtils.parseDuration(trackRecords.get(pointCount - 1).elapsed);

				maxSpeed = minSpeed = trackRecords.get(0).speed;
				maxAltitude = minAltitude = trackRecords.get(0).elevation;

				ArrayList<Entry> speedEntries = new ArrayList<Entry>();
				ArrayList<Entry> altitudeEntries = new ArrayList<Entry>();
				// Each chart entry uses the point index as x; speed is converted with ×3.6 (m/s to
				// km/h) and then scaled, so 10 m/s gives 36 km/h, or 22.37 mph.
				speedEntries.add(new Entry(0f, trackRecords.get(0).speed * speedScale * 3.6f));
				altitudeEntries.add(new Entry(0f, trackRecords.get(0).elevation * altitudeScale));

				// One pass tracks the raw min and max speed and altitude, extends the bounds and
				// fills both entry lists.
				for (int i = 1; i < pointCount; i++) {
					oneRecord = trackRecords.get(i);
					if (maxSpeed < oneRecord.speed)
						maxSpeed = trackRecords.get(i).speed;
					if (minSpeed > oneRecord.speed)
						minSpeed = trackRecords.get(i).speed;

					if (maxAltitude < oneRecord.elevation)
						maxAltitude = trackRecords.get(i).elevation;
					if (minAltitude > oneRecord.elevation)
						minAltitude = trackRecords.get(i).elevation;

					bl.include(latLngs.get(i));

					speedEntries.add(new Entry(i, trackRecords.get(i).speed * speedScale * 3.6f));
					altitudeEntries.add(new Entry(i, trackRecords.get(i).elevation * altitudeScale));
				}

				decimalFormat.applyPattern("0." + "00");
				// The legend labels carry the scaled ranges, e.g. "(km/h)[0.00~36.00]".
				lineDataSet1 = new LineDataSet(speedEntries,
						r.getString(R.string.current_speed) + "(" + speedUnitLabel + ")[" + decimalFormat.format(minSpeed * speedScale * 3.6f)
								+ "~" + decimalFormat.format(maxSpeed * speedScale * 3.6f) + "]");
				lineDataSet2 = new LineDataSet(altitudeEntries,
						r.getString(R.string.current_altitude) + "(" + altitudeUnit + ")[" + decimalFormat.format(minAltitude * altitudeScale)
								+ "~" + decimalFormat.format(maxAltitude * altitudeScale) + "]");

				mapBounds = bl.build();

				// Converts "yyyy-MM-dd HH:mm:ss" to the locale's medium format; if endTime fails
				// to parse, startTime stays converted and endTime stays raw.
				startTime = trackRecords.get(0).time;
				endTime = trackRecords.get(pointCount - 1).time;
				try {
					Date date = parseDateFormat.parse(startTime);
					startTime = dateTimeFormat.format(date);
					date = parseDateFormat.parse(endTime);
					endTime = dateTimeFormat.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
					System.out.println("parse error!");
				}

				// A single texture; every textureIndex entry of 0 selects the arrow.
				List texts = new ArrayList();
				texts.add(arrowIcon);

				if (pointCount == 1) {
					// A one-point track is duplicated so its polyline has two points; latLngs is
					// then one longer than trackRecords.
					latLngs.add(latLngs.get(0));
				}
				int latLNgsSize = latLngs.size();

				// long tracks are split into several polylines
				if (latLNgsSize > 10000) {
					int j = latLNgsSize - 1, trakIndex = 0;
					int intervalNum = j / TRACK_POINTS_NUM + 1;

					for (trakIndex = 1; trakIndex <= intervalNum; trakIndex++) {
						List linePoints = new ArrayList();
						List textIndex = new ArrayList();
						for (int k = (trakIndex - 1) * TRACK_POINTS_NUM, hi = trakIndex * TRACK_POINTS_NUM; k <= (
								hi < j ? hi : j); ++k) {
							linePoints.add(latLngs.get(k));
							textIndex.add(0);
						}
						// A one-point tail appears when the last index is an exact multiple of
						// 9999; for 19999 points, segment 3 holds only index 19998, so that point
						// is doubled.
						if (linePoints.size() == 1) {
							linePoints.add(linePoints.get(0));
							textIndex.add(0);
						}
						polylineOptionsList.add(new PolylineOptions().width(8).color(Color.RED).customTextureList(texts)
								.textureIndex(textIndex).dottedLine(true).points(linePoints));
					}
				} else {
					// Tracks of up to 10000 points use one polyline over the whole list.
					List textIndex = new ArrayList();
					for (int i = 0; i < latLNgsSize; i++) {
						textIndex.add(0);
					}
					polylineOptionsList.add(new PolylineOptions().width(8).color(Color.RED).customTextureList(texts)
							.textureIndex(textIndex).dottedLine(true).points(latLngs));
				}

				BaiduMapTrackDataHistoryMpchartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaiduMapTrackDataHistoryMpchartActivity.this.durationInfoView.setTextData(elapsedTime);
						BaiduMapTrackDataHistoryMpchartActivity.this.distanceInfoView.setTextData(totalDistance + " " + distanceUnit);
						BaiduMapTrackDataHistoryMpchartActivity.this.avgSpeedInfoView.setTextData(avgSpeed + " " + speedUnitLabel);

						// Guards the posted work in case the lists were cleared before it ran.
						if (latLngs == null) {
							progressDialog.dismiss();
							return;
						}

						int size = latLngs.size();
						// size can be pointCount + 1 for a one-point track; the playback runnable
						// below uses it as its end.
						if (size > 0 && isMapReady()) {
							LatLng startPoint = latLngs.get(0);
							LatLng endPoint = latLngs.get(size - 1);
							// show current point
							currentMarker = (Marker) (baiduMap.addOverlay(new MarkerOptions().position(startPoint).icon(currentIcon)));
							currentMarker.setToTop();
							currentPointInfoView.setTitle("[1/" + pointCount + "][" + startTime + "]");

							// vehicleType comes from the header query; a type not listed here
							// leaves the view's default image.
							if (vehicleType.equals("car")) {
								currentPointInfoView.setVehicleImage(R.drawable.track_drive_gray);
							} else if (vehicleType.equals("bike")) {
								currentPointInfoView.setVehicleImage(R.drawable.track_bike_gray);
							} else if (vehicleType.equals("walk")) {
								currentPointInfoView.setVehicleImage(R.drawable.track_walk_gray);
							} else if (vehicleType.equals("boat")) {
								currentPointInfoView.setVehicleImage(R.drawable.track_boat_gray);
							} else if (vehicleType.equals("plane")) {
								currentPointInfoView.setVehicleImage(R.drawable.track_airplane_gray);
							}
							currentPointInfoView.setDuration(trackRecords.get(0).elapsed);

							decimalFormat.applyPattern("0." + "00");
							currentPointInfoView
									.setSpeed(decimalFormat.format(trackRecords.get(0).speed * speedScale * 3.6f) + speedUnitLabel);

							currentPointInfoView
									.setAltitude(decimalFormat.format(trackRecords.get(0).elevation * altitudeScale) + altitudeUnit);

							decimalFormat.applyPattern("0." + "000");
							currentPointInfoView.setDistance(
									decimalFormat.format(trackRecords.get(0).distance * distanceScale * 0.001f) + distanceUnit);

							// startpoint
							startMarker = (Marker) (baiduMap.addOverlay(new MarkerOptions().position((LatLng) startPoint).icon(startIcon)));
							startMarker.setToTop();
							startInfoView.setTitle(r.getString(R.string.startPoint));
							startInfoView.setContent(startTime);

							// finish point
							endMarker = (Marker) (baiduMap.addOverlay(new MarkerOptions().position((LatLng) endPoint).icon(endIcon)));
							endMarker.setToTop();
							endInfoView.setTitle(r.getString(R.string.endPoint));
							endInfoView.setContent(endTime);

							// Adds every polyline segment the loader built.
							for (int j = 0, k = polylineOptionsList.size(); j < k; j++) {
								baiduMap.addOverlay(polylineOptionsList.get(j));
							}

							// create InfoWindow
							currentInfoWindow = new InfoWindow(startInfoView, startMarker.getPosition(), infoYOffset);
							// show InfoWindow
							baiduMap.showInfoWindow(currentInfoWindow);
							// Fits the map to the track; onMapLoaded does the same, covering
							// whichever of the two finishes last.
							baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(mapBounds));

							// speed height chart&&animation
							AxisBase xAxis = speedChart.getXAxis();
							xAxis.enableGridDashedLine(10f, 10f, 0f);
							// The x-axis labels are derived from trackRecords by index.
							xAxis.setValueFormatter(new SecondLabelAxisFormatter(trackRecords));
							xAxis.setGranularity(1f);

							YAxis leftAxis = speedChart.getAxisLeft();
							leftAxis.setTextColor(Color.RED);
							// The left axis reaches at least 10 display units; a track peaking at
							// 4 km/h still shows a 0–10 axis.
							if (maxSpeed * speedScale * 3.6f < 10f) {
								leftAxis.setAxisMaximum(10f);
							} else {
								leftAxis.setAxisMaximum(maxSpeed * speedScale * 3.6f);
							}
							leftAxis.setAxisMinimum(0f);
							leftAxis.enableGridDashedLine(10f, 10f, 0f);
							leftAxis.setDrawZeroLine(false);

							YAxis rightAxis = speedChart.getAxisRight();
							rightAxis.setTextColor(ColorTemplate.getHoloBlue());
							// Flat altitude would give an empty range, so ±5 is added; a constant
							// 100 m shows 95–105.
							if (maxAltitude == minAltitude) {
								rightAxis.setAxisMaximum(maxAltitude * altitudeScale + 5);
								rightAxis.setAxisMinimum(minAltitude * altitudeScale - 5);
							} else {
								rightAxis.setAxisMaximum(maxAltitude * altitudeScale);
								rightAxis.setAxisMinimum(minAltitude * altitudeScale);
							}
							rightAxis.setDrawGridLines(false);
							rightAxis.setDrawZeroLine(false);

							lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
							lineDataSet1.setColor(Color.RED);
							lineDataSet1.setDrawCircles(false);
							lineDataSet1.setLineWidth(1f);
							lineDataSet1.setValueTextSize(9f);
							lineDataSet1.setDrawFilled(false);
							// The gradient fill under the speed line is used only on API 21 and
							// above.
							if (Utils.getSDKInt() >= 21) {// shadow
								lineDataSet1.setDrawFilled(true);
								Drawable drawable = ContextCompat.getDrawable(BaiduMapTrackDataHistoryMpchartActivity.this, R.drawable.mpchart_fade_red);
								lineDataSet1.setFillDrawable(drawable);
							}

							lineDataSet2.setAxisDependency(YAxis.AxisDependency.RIGHT);
							lineDataSet2.enableDashedLine(10f, 5f, 0f);
							// Altitude can't be highlighted, so taps and playback mark only the
							// speed series, data set 0.
							lineDataSet2.setHighlightEnabled(false);
							lineDataSet2.setColor(ColorTemplate.getHoloBlue());
							lineDataSet2.setDrawCircles(false);
							lineDataSet2.setLineWidth(1f);
							lineDataSet2.setValueTextSize(9f);
							lineDataSet2.setDrawFilled(false);
							lineDataSet2.setFormLineWidth(1f);

							ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
							dataSets.add(lineDataSet1);
							dataSets.add(lineDataSet2);

							LineData lineData = new LineData(dataSets);
							lineData.setDrawValues(false);
							speedChart.setData(lineData);
							speedChart.setDescription(null);
							speedChart.setScaleYEnabled(false);
							// Fewer than 10 points are drawn at once; longer tracks animate along
							// x over 3 seconds.
							if (pointCount < 10) {
								speedChart.invalidate();
							} else {
								speedChart.animateX(3000);
							}

							// Created on the UI thread here, so every tick runs on the UI thread.
							playbackHandler = new Handler();
							playbackRunnable = new Runnable() {
								@Override
								public void run() {
									// Past the end, the index resets to 0 and playback stops, so
									// the next play starts from the first point.
									if (playbackIndex >= size) {
										playbackIndex = 0;
										stopPlayback();
										return;
									}
									// Highlights data set 0 without firing onValueSelected
									// (false); showPointInfo then updates the map.
									speedChart.highlightValue(new Highlight(playbackIndex, 0, -1), false);
									showPointInfo(playbackIndex);
									playbackIndex++;
									playbackHandler.postDelayed(this, playbackDelays[speedIndex]);
								}
							};

							// The playback controls appear only once the handler and runnable
							// exist.
							playButtonContainer.setVisibility(View.VISIBLE);

						} else {
							// Reached when no points were loaded or the map isn't ready.
							Toast.makeText(BaiduMapTrackDataHistoryMpchartActivity.this, "No Points", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * onConfigurationChanged
	 */
	private void adjustLayoutForOrientation(int orientation) {

		// Portrait chart height is width/4 + 10% of height, so 1080×1920 gives 270 + 192 = 462 px;
		// landscape uses width/8 + 10% of height, so 1920×1080 gives 240 + 108 = 348. Other
		// orientations leave the layout unchanged.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			params.width = screenWidth;
			params.height = (int) (screenWidth / 4 + screenHeight * 0.1f);
			chartContainer.setLayoutParams(params);

			mapButtonContainer.setOrientation(LinearLayout.VERTICAL);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.height = (int) (screenWidth / 8 + screenHeight * 0.1f);
			chartContainer.setLayoutParams(params);

			mapButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

	/**
	 * Returns false and shows a toast when the map object is missing.
	 */
	private boolean isMapReady() {
		if (baiduMap == null) {
			Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void shareTrackLink(String shareUuid) {
		String gpxFileGoogleMapUrl = "http://www.track-share.example/gpxgooglemap_v2.jsp" + "?gpx=" + shareUuid + "&share=share";
		String uriPath;
		// Region code 1 selects the first page form; any other value uses the default link. Both
		// carry the share id.
		if (MapRegionChecker.getRegion(this) == 1) {
			uriPath = "http://www.track-share.example/gpxbaidumap_v2.jsp" + "?gpx=" + shareUuid + "&share=share";
		} else {
			uriPath = gpxFileGoogleMapUrl;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, uriPath);
		intent.setType("text/plain");
		// Sends the link as plain text through the system chooser.
		startActivity(Intent.createChooser(intent, r.getString(R.string.share)));
	}

	private void showPointInfo(int currentIndex) {

		// Needs the marker and lists the loader's UI runnable set up; it is called from chart
		// selection and from each playback tick.
		LatLng currentPoint = latLngs.get(currentIndex);
		int pointNum = currentIndex + 1;
		currentMarker.setPosition(currentPoint);
		currentMarker.setTitle("" + currentIndex);

		// For a one-point track, latLngs holds a duplicate, so the index is clamped to 0 to keep
		// the trackRecords lookup in range and the title at 1/1.
		if (pointCount == 1) {
			currentIndex = 0;
			pointNum = 1;
		}
		GpxParser.GpxTrkPoint gpxTrkPoint = trackRecords.get(currentIndex);
		// update current point info window
		String currTime = trackRecords.get(currentIndex).time;
		// An unparseable time string is shown raw.
		try {
			Date date = parseDateFormat.parse(currTime);
			currTime = dateTimeFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		currentPointInfoView.setTitle("[" + pointNum + "/" + pointCount + "][" + currTime + "]");

		currentPointInfoView.setDuration(gpxTrkPoint.elapsed);

		decimalFormat.applyPattern("0." + "00");
		currentPointInfoView.setSpeed(decimalFormat.format(gpxTrkPoint.speed * speedScale * 3.6f) + speedUnitLabel);
		currentPointInfoView.setAltitude(decimalFormat.format(gpxTrkPoint.elevation * altitudeScale) + altitudeUnit);
		decimalFormat.applyPattern("0." + "000");
		currentPointInfoView.setDistance(decimalFormat.format(gpxTrkPoint.distance * distanceScale * 0.001f) + distanceUnit);

		// A new info window is built each call and replaces the one shown.
		currentInfoWindow = new InfoWindow(currentPointInfoView, currentPoint, infoYOffset);
		// show InfoWindow
		baiduMap.showInfoWindow(currentInfoWindow);

		// Moves the map to the point immediately, without animation.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPoint));
	}

}
