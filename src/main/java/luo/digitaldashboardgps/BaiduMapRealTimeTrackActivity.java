package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import gps.GpsTracker;
import app.gps.TripRecorder;
import app.gps.GeoUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import luo.app.App;
import luo.customview.MapContainerLayout;
import luo.customview.MapInfoWindow;
import luo.digitaldashboardgps_pro.huawei.R;

public class BaiduMapRealTimeTrackActivity extends BaseActivity implements
		BaiduMap.OnMarkerClickListener {
	private LinearLayout mapButtonContainer;
	private LinearLayout displayDataLayout;
	private TextView distanceView;
	private TextView durationView;
	private TextView avgSpeedView;
	private TextView maxSpeedView;
	private TextView distanceUnitView;
	private TextView avgSpeedUnitView;
	private TextView maxSpeedUnitView;
	private long durationSeconds;
	private MapView mapView;
	private BaiduMap baiduMap;
	Resources resources;
	/**
	 * 百度位置提供者
	 */
	private LocationClient locationClient;

	/**
	 * 基础应用
	 */
	private App app;
	/**
	 * 轨迹来源
	 */
	private GpsTracker trackSource;
	/**
	 * 轨迹记录仪，记录数据是使用
	 */
	private TripRecorder trackRecord;
	private List<LatLng> segmentPoints;
	private Polyline trackLine;
	private Polyline currentLine;
	private Circle accuracyCircle;
	private PolylineOptions trackLineOptions;
	private PolylineOptions currentLineOptions;
	private LocationReceiver locationListener = new LocationReceiver();
	private boolean firstFix = true;
	/**
	 * 坐标转换器
	 */
	private CoordinateConverter converter = new CoordinateConverter();
	private List<PolylineOptions> segmentOverlays = new ArrayList<PolylineOptions>();
	private int drawnSegments = 0;
	private List<Integer> segmentIndexes = new ArrayList<Integer>();
	private BitmapDescriptor arrowBlue = BitmapDescriptorFactory
			.fromAsset("mapres/icon_road_blue_arrow.png");
	private BitmapDescriptor arrowYellow = BitmapDescriptorFactory
			.fromAsset("mapres/icon_road_yellow_arrow.png");
	private List<BitmapDescriptor> arrowTextures = new ArrayList<BitmapDescriptor>();
	private LatLng myLocation = null;
	private Marker startMarker = null;
	private MarkerOptions startMarkerOptions = null;
	private Marker locationMarker = null;
	private boolean followLocation = true;
	private BitmapDescriptor startIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.start);
	private BitmapDescriptor dotIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.new_blue_dot);
	private MapInfoWindow startInfoWindow = null;
	private MapInfoWindow speedInfoWindow = null;
	private int startInfoOffset = -50;
	private int speedInfoOffset = -8;
	private InfoWindow infoWindow;
	private int accuracyRadius = 0;
	private boolean showInfo = true;
	/**
	 * 刷新线程实例
	 */
	private TrackRefreshThread refreshThread = null;
	private DecimalFormat decimalFormat = new DecimalFormat();
	private float totalDistance = 0;
	private float avgSpeed = 0;
	private float maxSpeed = 0;
	private int unitMode = 1;
	private float unitFactor = 1F;
	private String unitName = "km/h";
	private MapContainerLayout mapContainer;
	private ImageView layerButton = null;
	private ImageView locateButton = null;
	private String[] layerNames;

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		applyOrientation(resources.getConfiguration().orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		app = (App) this.getApplication();
		trackSource = app.getLocationClient();
		trackRecord = app.getTracker();
		segmentPoints = new ArrayList<LatLng>();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		locationClient.setLocOption(option);

		converter.from(CoordinateConverter.CoordType.GPS);
		setContentView(R.layout.activity_baidumap_real_time_track);
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dpi = dm.densityDpi;
		// Offsets are given for 240 dpi and scaled to this screen. At 480 dpi, -50 becomes -100.
		// The result is truncated to an int, so -8 at 160 dpi becomes -5.
		startInfoOffset *= (dpi / 240f);
		speedInfoOffset *= (dpi / 240f);

		arrowTextures.add(arrowBlue);
		arrowTextures.add(arrowYellow);
		mapContainer = (MapContainerLayout) findViewById(R.id.mapview_container);
		mapContainer
				.setUpdateMapAfterUserInterectionListener(new MapContainerLayout.OnUserInteractionListener() {

					@Override
					public void onUserInteraction() {
						// Any pan or zoom by the user stops the camera from following the location
						// until the locate button or the location marker is pressed.
						followLocation = false;
					}

				});
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setTrafficEnabled(true);
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15);
		baiduMap.animateMapStatus(update);
		baiduMap.setOnMarkerClickListener(this);
		String[] entries = getResources().getStringArray(R.array.layers_array);
		// Only the first and third layer names are offered. Choice 0 maps to the normal map and
		// choice 1 to satellite.
		layerNames = new String[] { entries[0], entries[2] };
		layerButton = (ImageView) findViewById(R.id.map_layer);
		layerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isMapReady()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaiduMapRealTimeTrackActivity.this);
				builder.setItems(layerNames,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
									case 0:
										baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
										break;
									case 1:
										baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
										break;
								}
							}
						});
				builder.create().show();
			}
		});
		locateButton = (ImageView) findViewById(R.id.go_mylocation);
		locateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (myLocation != null) {
					showInfo = true;
					followLocation = true;
					MapStatusUpdate update = MapStatusUpdateFactory
							.newLatLng(myLocation);
					baiduMap.animateMapStatus(update);
				} else {
					int pointsCount = segmentPoints.size();
					if (pointsCount > 0) {
						showInfo = true;
						followLocation = true;
						MapStatusUpdate update = MapStatusUpdateFactory
								.newLatLng(segmentPoints.get(pointsCount - 1));
						baiduMap.animateMapStatus(update);
					}
				}
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		// 1 selects km, 2 selects miles, and any other value selects nautical miles.
		unitMode = bundle.getInt("mph_or_kmh");
		String distanceUnit = "";
		String speedUnit = "";
		if (unitMode == 1) {
			unitName = "km/h";
			unitFactor = 1F;
			distanceUnit = "KM";
			speedUnit = "KM/H";
		} else if (unitMode == 2) {
			unitName = "mph";
			// Converts from km to miles. 100 km/h shows as 62.14 mph, and in the branch below as
			// 54.00 knots.
			unitFactor = 0.62137F;
			distanceUnit = "MI";
			speedUnit = "MPH";
		} else {
			unitName = "knot";
			unitFactor = 0.53996F;
			distanceUnit = "N MI";
			speedUnit = "KNOT";
		}
		distanceView = (TextView) findViewById(R.id.data_distance);
		distanceView.setText("0.000");
		distanceUnitView = (TextView) findViewById(R.id.distance_unit);
		distanceUnitView.setText(distanceUnit);
		durationView = (TextView) findViewById(R.id.data_duration);
		durationView.setText("00:00:00");
		avgSpeedView = (TextView) findViewById(R.id.data_avgspeed);
		avgSpeedView.setText("0.00");
		avgSpeedUnitView = (TextView) findViewById(R.id.avgspeed_unit);
		avgSpeedUnitView.setText(speedUnit);
		maxSpeedView = (TextView) findViewById(R.id.data_maxspeed);
		maxSpeedView.setText("0.00");
		maxSpeedUnitView = (TextView) findViewById(R.id.maxspeed_unit);
		maxSpeedUnitView.setText(speedUnit);
		startInfoWindow = new MapInfoWindow(this);
		startInfoWindow.setTitle(resources.getString(R.string.startPoint));
		speedInfoWindow = new MapInfoWindow(this);
		speedInfoWindow.setContentVisibility(View.GONE);
		speedInfoWindow.setTitle("0.00" + unitName);
		mapButtonContainer = (LinearLayout) findViewById(R.id.container_map_button);
		displayDataLayout = (LinearLayout) findViewById(R.id.displayDataLayout);
		applyOrientation(resources.getConfiguration().orientation);
	}

	@Override
	protected void onDestroy() {
		// 刷新线程处理
		if (refreshThread != null) {
			// Clearing mapView also makes LocationReceiver ignore any callbacks that arrive late.
			refreshThread.stopped = true;
			refreshThread = null;
		}
		mapView.onDestroy();
		mapView = null;
		if (startIcon != null) {
			startIcon.recycle();
			startIcon = null;
		}
		if (dotIcon != null) {
			dotIcon.recycle();
			dotIcon = null;
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The start marker exists only once a recorded point exists, so get(0) has an element.
		// showInfo is cleared so the speed window does not replace the start-time window on the
		// next refresh.
		if (marker == startMarker) {
			showInfo = false;
			followLocation = false;
			DateFormat dtFormat = DateFormat.getDateTimeInstance(
					DateFormat.MEDIUM, DateFormat.MEDIUM, getResources()
							.getConfiguration().locale);
			startInfoWindow.setContent(dtFormat.format(trackRecord.getPoints().get(0).time));
			infoWindow = new InfoWindow(startInfoWindow,
					startMarker.getPosition(), startInfoOffset);
			baiduMap.showInfoWindow(infoWindow);
			MapStatusUpdate update = MapStatusUpdateFactory
					.newLatLng(startMarker.getPosition());
			baiduMap.animateMapStatus(update);
		} else if (marker == locationMarker) {
			showInfo = true;
			followLocation = true;
			MapStatusUpdate update = MapStatusUpdateFactory
					.newLatLng(locationMarker.getPosition());
			baiduMap.animateMapStatus(update);
		}
		// Returning true consumes the click for every marker.
		return true;
	}

	@Override
	protected void onPause() {
		locationClient.stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		locationClient.start();
		mapView.onResume();
		if (refreshThread == null) {
			// 设置轨迹绘制和刷新間隔，單位毫秒
			refreshThread = new TrackRefreshThread(1000);
			refreshThread.start();
		}
		super.onResume();
	}

	/**
	 * 应用新的方向
	 */
	private void applyOrientation(int orientation) {
		// 竖屏时
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			displayDataLayout.setOrientation(LinearLayout.VERTICAL);
			mapButtonContainer.setOrientation(LinearLayout.VERTICAL);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			displayDataLayout.setOrientation(LinearLayout.HORIZONTAL);
			mapButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		}
	}

	private boolean isMapReady() {
		if (baiduMap == null) {
			Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	private void updateLocationOverlay(LatLng point, int accuracy) {
		if (accuracyCircle == null) {
			OverlayOptions ooCircle = new CircleOptions()
					.center(point)
					.radius(accuracy)
					.stroke(new Stroke(0xFFFFFF00, 2))
					.fillColor(
							android.graphics.Color.argb(10, 10, 100, 90)
							);
			accuracyCircle = (Circle) baiduMap.addOverlay(ooCircle);
		} else {
			accuracyCircle.setRadius(accuracy);
			accuracyCircle.setCenter(point);
		}

		if (locationMarker == null) {
			OverlayOptions ooLocation = new MarkerOptions().position(point)
					.anchor(0.5f, 0.5f).flat(true).icon(dotIcon);
			locationMarker = (Marker) baiduMap.addOverlay(ooLocation);
			locationMarker.setToTop();
		} else {
			locationMarker.setPosition(point);
		}

		// The speed window is redrawn on every refresh while showInfo is set. The speed is 0 until
		// the tracker reports a GPS fix.
		if (showInfo) {
			float speed = 0;
			if (trackSource.isGpsFixed()) {
				speed = trackSource.getSpeed() * 3.6f;
			}
			decimalFormat.applyPattern("0.00");
			speedInfoWindow.setTitle(decimalFormat.format(speed * unitFactor)
					+ " " + unitName);
			infoWindow = new InfoWindow(speedInfoWindow, point, speedInfoOffset);
			baiduMap.showInfoWindow(infoWindow);
		}

		// The first location zooms to level 15. Later ones only pan, and only while following is
		// on.
		if (firstFix) {
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
					point, 15);
			baiduMap.animateMapStatus(update);
			firstFix = false;
		} else if (followLocation) {
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
			baiduMap.animateMapStatus(update);
		}
	}

	/**
	 * Polls the trip recorder once per interval, converts new points into segments off the UI
	 * thread, then posts the drawing and statistics to the UI thread. It runs until stopped is set
	 * in onDestroy, and it keeps running while the activity is paused.
	 */
	class TrackRefreshThread extends Thread {
		/**
		 * 线程停止标识
		 */
		public boolean stopped = false;
		/**
		 * 监听刷新间隔（毫秒）
		 */
		private int refreshIntervalMs = 1000;

		public TrackRefreshThread(int interval) {
			super();
			this.refreshIntervalMs = interval;
		}

		@Override
		public void run() {
			System.out
					.println("BaiduMapRealTimeTrackActivity:ThreadRefreshLine:thread start");
			while (!stopped) {
				int pointsSize = trackRecord.getPoints().size();
				int segmentPointsSize = segmentPoints.size();
				int segmentOverlaysSize = segmentOverlays.size();
				if (pointsSize > 0) {
					if (startMarkerOptions == null) {
						// 设置起点
						converter.coord(new LatLng(
								trackRecord.getPoints().get(0).latLng.latitude,
								trackRecord.getPoints().get(0).latLng.longitude));
						startMarkerOptions = new MarkerOptions()
								.position(converter.convert()).icon(startIcon);
					}
					// 轨迹按每段最多10000个点分段绘制，相邻分段共用一个点
					if (segmentOverlaysSize == 0 && segmentPointsSize == 0
							&& pointsSize >= 10000) {
						// Bulk build for a track that already has 10000 or more points when
						// nothing is drawn yet. Segments cover indices 0..9999, 9999..19998 and so
						// on, each 10000 points, with the last point of one repeated as the first
						// of the next so the drawn line has no gap. For example, 25000 points give
						// mulCount = 24999 / 9999 = 2 full segments, and indices 19998..24999
						// (5002 points) go to the open segment.
						int mulCount = (pointsSize - 1) / 9999;
						for (int i = 1; i <= mulCount; i++) {
							List<LatLng> points = new ArrayList<LatLng>();
							List<Integer> indexs = new ArrayList<Integer>();
							for (int j = (i - 1) * 9999; j <= i * 9999; j++) {
								converter.coord(new LatLng(trackRecord
										.getPoints().get(j).latLng.latitude,
										trackRecord.getPoints().get(j).latLng.longitude));
								points.add(converter.convert());
								// Texture index 0 selects the blue arrow and 1 the yellow arrow,
								// following the order of arrowTextures. The index list must grow
								// with the point list, one entry per point.
								indexs.add(0);
							}
							// A single point is repeated so the polyline always receives two
							// points.
							if (points.size() == 1) {
								points.add(points.get(0));
								indexs.add(0);
							}
							segmentOverlays.add(new PolylineOptions().width(8)
									.color(Color.GREEN)
									.customTextureList(arrowTextures)
									.textureIndex(indexs).dottedLine(true)
									.points(points));
						}
						// The open segment starts at mulCount * 9999, the last point of the final
						// full segment. This keeps the shared-point rule and the startIndex
						// formula below consistent.
						for (int i = mulCount * 9999; i < pointsSize; i++) {
							converter.coord(new LatLng(trackRecord.getPoints()
									.get(i).latLng.latitude,
									trackRecord.getPoints().get(i).latLng.longitude));
							segmentPoints.add(converter.convert());
							segmentIndexes.add(0);
						}
					} else {
						// First recorded index not yet converted. Every closed segment adds 9999
						// new points, because its first point repeats the previous segment's last
						// point. The open segment adds all of its points. For example, 2 closed
						// segments plus 5002 open points give 19998 + 5002 = 25000.
						int startIndex = segmentPointsSize
								+ (segmentOverlaysSize * 9999);
						if (pointsSize > startIndex) {
							int index = pointsSize;
							for (int i = startIndex; i < pointsSize; i++) {
								converter.coord(new LatLng(trackRecord
										.getPoints().get(i).latLng.latitude,
										trackRecord.getPoints().get(i).latLng.longitude));
								segmentPoints.add(converter.convert());
								segmentIndexes.add(0);
								// The open segment is capped at 10000 points. The point at index i
								// is both its last point and the first point of the next open
								// segment.
								if (segmentPoints.size() == 10000) {
									index = i;
									break;
								}
							}
							// index only changes from pointsSize when the cap was reached. Only
							// then is the segment closed and refilled, starting again at index.
							if (index < pointsSize) {
								segmentOverlays.add(new PolylineOptions()
										.width(8)
										.color(Color.GREEN)
										.customTextureList(arrowTextures)
										.textureIndex(segmentIndexes)
										.dottedLine(true).points(segmentPoints));
								segmentPoints = new ArrayList<LatLng>();
								segmentIndexes = new ArrayList<Integer>();
								for (int i = index; i < pointsSize; i++) {
									converter.coord(new LatLng(trackRecord
											.getPoints().get(i).latLng.latitude,
											trackRecord.getPoints().get(i).latLng.longitude));
									segmentPoints.add(converter.convert());
									segmentIndexes.add(0);
								}
							}
						}
					}
				}
				if (isMapReady()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This runs on the UI thread, while segmentPoints and segmentOverlays
							// are filled on the refresh thread. segmentPoints is replaced rather
							// than cleared when a segment closes, so this code reads whichever
							// list is current.
							try {
								int sPSize = segmentPoints.size();
								int sOSize = segmentOverlays.size();
								// Only overlays not yet added are drawn. drawnSegments marks how
								// many closed segments are already on the map.
								for (int i = drawnSegments; i < sOSize; i++) {
									baiduMap.addOverlay(segmentOverlays.get(i));
									// The start marker is added after a segment and raised to the
									// top so track lines do not cover it.
									if (startMarker == null
											&& startMarkerOptions != null) {
										startMarker = (Marker) baiduMap
												.addOverlay(startMarkerOptions);
										startMarker.setToTop();
									}
								}
								drawnSegments = sOSize;
								if (sPSize > 0) {
									if (trackLine == null) {
										// With one open point, a two-point copy is drawn, as with
										// the closed segments.
										if (sPSize == 1) {
											List<LatLng> points = new ArrayList<LatLng>();
											points.add(segmentPoints.get(0));
											points.add(segmentPoints.get(0));
											List<Integer> indexs = new ArrayList<Integer>();
											indexs.add(0);
											indexs.add(0);
											trackLineOptions = new PolylineOptions()
													.width(8)
													.color(0xFF00B3FD)
													.customTextureList(
															arrowTextures)
													.textureIndex(indexs)
													.dottedLine(true)
													.points(points);
										} else {
											trackLineOptions = new PolylineOptions()
													.width(8)
													.color(0xFF00B3FD)
													.customTextureList(
															arrowTextures)
													.textureIndex(
															segmentIndexes)
													.dottedLine(true)
													.points(segmentPoints);
										}
										trackLine = (Polyline) baiduMap
												.addOverlay(trackLineOptions);
										// The yellow line (texture 1) joins the last recorded
										// point to the latest reported location. Without a
										// reported location, the dot sits on the last recorded
										// point with a radius of 0.
										if (myLocation != null) {
											List<LatLng> points = new ArrayList<LatLng>();
											points.add(segmentPoints
													.get(sPSize - 1));
											points.add(myLocation);
											List<Integer> indexs = new ArrayList<Integer>();
											indexs.add(1);
											indexs.add(1);
											if (currentLine == null) {
												currentLineOptions = new PolylineOptions()
														.width(8)
														.color(0xFFFF9E00)
														.customTextureList(
																arrowTextures)
														.textureIndex(indexs)
														.dottedLine(true)
														.points(points);
												currentLine = (Polyline) baiduMap
														.addOverlay(currentLineOptions);
											} else {
												currentLine.setPoints(points);
											}
											updateLocationOverlay(myLocation,
													accuracyRadius);
										} else {
											updateLocationOverlay(
													segmentPoints
															.get(sPSize - 1), 0);
										}
										if (startMarker == null
												&& startMarkerOptions != null) {
											startMarker = (Marker) baiduMap
													.addOverlay(startMarkerOptions);
											startMarker.setToTop();
										}
									} else {
										if (sPSize == 1) {
											List<LatLng> points = new ArrayList<LatLng>();
											points.add(segmentPoints.get(0));
											points.add(segmentPoints.get(0));
											trackLine.setIndexs(new int[] { 0, 0 });
											trackLine.setPoints(points);
										} else {
											int[] indexs = new int[segmentIndexes
													.size()];
											for (int i = 0; i < segmentIndexes
													.size(); i++) {
												indexs[i] = segmentIndexes
														.get(i);
											}
											trackLine.setIndexs(indexs);
											trackLine.setPoints(segmentPoints);
										}
										if (myLocation != null) {
											List<LatLng> points = new ArrayList<LatLng>();
											points.add(segmentPoints
													.get(sPSize - 1));
											points.add(myLocation);
											List<Integer> indexs = new ArrayList<Integer>();
											indexs.add(1);
											indexs.add(1);
											if (currentLine == null) {
												currentLineOptions = new PolylineOptions()
														.width(8)
														.color(0xFFFF9E00)
														.customTextureList(
																arrowTextures)
														.textureIndex(indexs)
														.dottedLine(true)
														.points(points);
												currentLine = (Polyline) baiduMap
														.addOverlay(currentLineOptions);
											} else {
												currentLine.setPoints(points);
											}
											updateLocationOverlay(myLocation,
													accuracyRadius);
										} else {
											updateLocationOverlay(
													segmentPoints
															.get(sPSize - 1), 0);
										}
									}
								} else if (myLocation != null) {
									updateLocationOverlay(myLocation,
											accuracyRadius);
								}
								// Speeds are multiplied by 3.6 to convert m/s to km/h, so 10 m/s
								// shows as 36 km/h before unitFactor is applied. getHeading()
								// divided by 1000 is shown as the distance, and getAltitude()
								// times 3.6 is shown as the maximum speed.
								avgSpeed = trackRecord.getSpeed() * 3.6f;
								totalDistance = trackRecord.getHeading() / 1000F;
								durationSeconds = trackRecord.getDuration() / 1000L;
								maxSpeed = trackRecord.getAltitude() * 3.6f;
								durationView.setText(GeoUtils
										.formatDuration(durationSeconds));
								decimalFormat.applyPattern("0.000");
								distanceView.setText(decimalFormat
										.format(totalDistance * unitFactor));
								decimalFormat.applyPattern("0.00");
								avgSpeedView.setText(decimalFormat
										.format(avgSpeed * unitFactor));
								maxSpeedView.setText(decimalFormat
										.format(maxSpeed * unitFactor));
							} catch (Exception e) {
							}
						}
					});
				}
				try {
					Thread.sleep(refreshIntervalMs);
				} catch (Exception e) {
				}
			}
			System.out
					.println("BaiduMapRealTimeTrackActivity:ThreadRefreshLine:thread exit");
		}
	}

	public class LocationReceiver extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}
			System.out.println("BaiduMapRealTimeTrackActivity:"
					+ location.getLocType());
			myLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			System.out.println("BaiduMapRealTimeTrackActivity:"
					+ location.getLatitude() + "," + location.getLongitude());
			// The accuracy radius is truncated to whole units before it is used for the circle.
			accuracyRadius = (int) location.getRadius();
		}
	}
}
