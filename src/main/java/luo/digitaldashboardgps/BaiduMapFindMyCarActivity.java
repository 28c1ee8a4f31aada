/*
 * Shows where the car was parked and the device's live position on a Baidu map. showParkedCar
 * reads the parking time, latitude, longitude and address from default shared preferences,
 * converts the GPS coordinates to Baidu coordinates, then places a marker with an info window.
 * Tapping that marker sends a geo: intent to an external map app. LocationClient fixes go to
 * LocationReceiver, which moves an accuracy circle and a dot marker and recenters the map while
 * autoCenter is true. Touching the map clears autoCenter and the my-location button sets it again;
 * updates start in onResume and stop in onPause.
 */
package luo.digitaldashboardgps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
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
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.DateFormat;

import luo.customview.BitmapLoader;
import luo.customview.MapContainerLayout;
import luo.customview.MapInfoWindow;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

public class BaiduMapFindMyCarActivity extends BaseActivity implements
		BaiduMap.OnMarkerClickListener {

	Resources res;
	private MapContainerLayout mapContainer;
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private Circle accuracyCircle;
	private Marker currentMarker;
	private Marker parkedMarker;
	private InfoWindow parkedInfoWindow;
	private ImageView notificationButton, myLocationButton, mapLayerButton,
			findMyCarButton;
	/**
	 * Created with the activity and registered with the LocationClient in onCreate.
	 */
	private LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Configured in onCreate to convert from GPS coordinates and reused by every showParkedCar
	 * call.
	 */
	private CoordinateConverter coordinateConverter = new CoordinateConverter();
	/**
	 * Null until the first fix, so the my-location button does nothing before then.
	 */
	private LatLng currentLocation = null;
	/**
	 * Keeps the stored GPS coordinates before conversion; the geo: URI in onMarkerClick uses
	 * these.
	 */
	private LatLng parkedLocation = null;

	// 自动追踪
	private boolean autoCenter = true;
	// 自定义当前位置的图标
	private BitmapDescriptor currentLocationIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.new_blue_dot);

	private BitmapDescriptor parkedCarIcon = null;
	private MapInfoWindow infoWindowView = null;
	/**
	 * Pixel offset for a 240 dpi screen, rescaled in onCreate; the negative value places the info
	 * window above the marker point.
	 */
	private int infoWindowOffset = -72;

	/**
	 * Accuracy radius in meters from the latest fix, truncated to int.
	 */
	private int accuracyRadius = 0;

	/**
	 * Two entries taken from layers_array, indices 0 and 2, shown as dialog positions 0 and 1.
	 */
	private String[] layerNames = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(res.getConfiguration().orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		parkedCarIcon = BitmapDescriptorFactory.fromBitmap(BitmapLoader.getBitmap(
				this, R.drawable.ic_parking_location));
		infoWindowView = new MapInfoWindow(this);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes arrive as Baidu latitude/longitude, so the live position needs no conversion while
		// the stored parking position does.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix about every 1000 ms.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);

		// 设置导航坐标为GPS坐标
		coordinateConverter.from(CoordinateConverter.CoordType.GPS);

		setContentView(R.layout.activity_baidumap_find_my_car);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Float division scales by density, e.g. 480 dpi gives -72 * 2 = -144 and 160 dpi gives
		// -72 * 0.667 = -48.
		infoWindowOffset = (int) (infoWindowOffset * (densityDpi / 240f));

		// 地图容器
		mapContainer = (MapContainerLayout) findViewById(R.id.mapview_container);
		mapContainer
				.setUpdateMapAfterUserInterectionListener(new MapContainerLayout.OnUserInteractionListener() {
					@Override
					public void onUserInteraction() {
						// 用户交互操作后不再自动追踪当前位置
						autoCenter = false;
					}
				});

		// 提醒按钮
		notificationButton = ((ImageView) findViewById(R.id.set_notification));
		// The toolbar icon reflects the notification preference, which defaults to on.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"pref_show_find_my_car_notification", true)) {
			notificationButton.setImageResource(R.drawable.mycar);
		} else
			notificationButton.setImageResource(R.drawable.ic_alert);
		notificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNotificationSettings(BaiduMapFindMyCarActivity.this);
			}
		});

		// 地图
		mapView = (MapView) findViewById(R.id.bmapView);

		baiduMap = mapView.getMap();
		baiduMap.setTrafficEnabled(true);
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
		baiduMap.animateMapStatus(u);
		baiduMap.setOnMarkerClickListener(this);

		// Done before live fixes arrive; when a parking spot exists it turns autoCenter off, so
		// the map stays on the car.
		showParkedCar();

		// 图层
		String[] arrayLayerNames = getResources().getStringArray(
				R.array.layers_array);
		// Needs layers_array to hold at least three entries.
		layerNames = new String[] { arrayLayerNames[0], arrayLayerNames[2] };
		mapLayerButton = (ImageView) findViewById(R.id.map_layer);
		mapLayerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isMapReady()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaiduMapFindMyCarActivity.this);
				builder.setItems(layerNames,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Position 0 is the normal map, 1 the satellite map; other
								// positions change nothing.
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

		// 当前位置
		myLocationButton = ((ImageView) findViewById(R.id.go_mylocation));
		myLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentLocation != null) {
					// Re-enables following so later fixes keep the map centered on the user.
					autoCenter = true;
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(currentLocation);
					baiduMap.animateMapStatus(u);
				}
			}
		});

		// 找车
		findMyCarButton = ((ImageView) findViewById(R.id.find_my_car));
		findMyCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showParkedCar();
			}
		});

		applyOrientation(res.getConfiguration().orientation);

	}

	@Override
	protected void onDestroy() {
		// 生命周期释放
		mapView.onDestroy();
		// Cleared so LocationReceiver drops any fix delivered after destruction.
		mapView = null;

		// 释放位置指示
		if (currentLocationIcon != null) {
			currentLocationIcon.recycle();
			currentLocationIcon = null;
		}

		// 释放图标
		if (parkedCarIcon != null) {
			parkedCarIcon.recycle();
			parkedCarIcon = null;
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only the parked marker reacts, but returning true consumes clicks on every marker.
		if (marker == parkedMarker) {
			try {
				// 显示车的位置
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(parkedMarker.getPosition()));

				// 在第三方地图开始导航
				Uri mUri = Uri.parse("geo:" + parkedLocation.latitude + ","
						+ parkedLocation.longitude + "?q=我的汽车");
				// Uses the unconverted stored coordinates, e.g. "geo:31.2,121.5?q=我的汽车"; any
				// exception, such as no app handling geo:, shows the toast below.
				Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);

				startActivity(mIntent);

			} catch (Exception ex) {
				ToastHelper.show(this, "未安装地图客户端！", Toast.LENGTH_LONG);
			}
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Location updates stop while paused and restart in onResume.
		locationClient.stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		locationClient.start();
		mapView.onResume();
		super.onResume();
	}

	/**
	 * 显示从SharedPreferences读取的停车位置
	 */
	private void showParkedCar() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The -1000 default fails the timestamp > 0 test, so with nothing saved only the not-found
		// toast appears.
		long timestamp = prefs.getLong("pref_park_time", -1000);
		if (timestamp > 0) {
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
					DateFormat.MEDIUM, getResources().getConfiguration().locale);
			String time = df.format(timestamp);
			// Coordinates are stored as strings and parsed below, with "0" used when a key is
			// missing.
			final String lat = prefs.getString("pref_park_lat", "0");
			final String lon = prefs.getString("pref_park_lon", "0");
			final String address = prefs.getString("pref_park_address", "null");

			// 显示停车地址信息
			String info = time + "\n" + address + "\n" + lat + "  " + lon;
			ToastHelper.show(this, info, Toast.LENGTH_LONG);

			// 定位车的位置
			double latitude = Double.parseDouble(lat);
			double longitude = Double.parseDouble(lon);
			parkedLocation = new LatLng(latitude, longitude);

			// 坐标转换为百度地图经纬度
			coordinateConverter.coord(parkedLocation);
			// Converts the point set by coord just above from GPS to Baidu coordinates.
			LatLng marker = coordinateConverter.convert();

			// 显示车的位置
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(marker, 18);
			baiduMap.animateMapStatus(u);

			// Stops live fixes from pulling the view away from the car.
			autoCenter = false;

			// The marker is created once and only moved on later calls, such as from the
			// find-my-car button.
			if (parkedMarker == null) {
				// 标记车的位置
				parkedMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
						.position(marker).anchor(0.5f, 1.0f)
						.icon(parkedCarIcon));
			} else {
				parkedMarker.setPosition(marker);
			}

			// 显示信息
			infoWindowView.setTitle(time);
			infoWindowView.setContent(address);
			// Rebuilt on every call with the new time and address, anchored at the marker and
			// lifted by the density-scaled offset so it sits above the icon's bottom-center
			// anchor.
			parkedInfoWindow = new InfoWindow(infoWindowView,
					parkedMarker.getPosition(), infoWindowOffset);
			baiduMap.showInfoWindow(parkedInfoWindow);

			// Recenters on the marker again, at the current zoom.
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(parkedMarker.getPosition()));
		} else {
			ToastHelper.show(this, R.string.car_not_found_yet,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * 检查地图是否可用
	 */
	private boolean isMapReady() {
		if (baiduMap == null) {
			ToastHelper.show(this, R.string.map_not_ready, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * 更新显示当前位置
	 */
	private void updateCurrentLocation(LatLng loc, int accuracy) {
		// 显示当前位置，用黄色的圈表示
		if (accuracyCircle == null) {
			// Created on the first fix with a yellow 2-pixel stroke and a faint fill; later fixes
			// only resize and move it.
			CircleOptions options = new CircleOptions().center(loc)
					.radius(accuracy)
					.stroke(new Stroke(2, 0xFFFFFF00))
					.fillColor(Color.argb(10, 10, 100, 90));
			accuracyCircle = (Circle) baiduMap.addOverlay(options);
		} else {
			accuracyCircle.setRadius(accuracy);
			accuracyCircle.setCenter(loc);
		}

		// 当前位置
		if (currentMarker == null) {
			// A flat dot centered on the fix point, added once and moved afterwards.
			OverlayOptions options = new MarkerOptions().position(loc)
					.anchor(0.5f, 0.5f).flat(true).icon(currentLocationIcon);
			// 在地图上添加Marker，并显示
			currentMarker = (Marker) baiduMap.addOverlay(options);
		} else {
			currentMarker.setPosition(loc);
		}

		// 如果设置了自动居中，则更新地图中心点
		if (autoCenter) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(loc);
			baiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Nothing in this layout depends on orientation.
	 */
	private void applyOrientation(int orientation) {
	}

	/**
	 * 自动寻车开关
	 */
	private void showNotificationSettings(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.find_my_car);
		View titleView = LayoutInflater.from(context).inflate(
				R.layout.dialog_find_my_car_notification_setting, null);
		final Switch iosSwitch = (Switch) titleView
				.findViewById(R.id.switch_notification);
		final ImageView img = (ImageView) titleView
				.findViewById(R.id.img_notification);
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("pref_show_find_my_car_notification",
				true)) {
			iosSwitch.setChecked(true);
			img.setImageResource(R.drawable.notification_on);
		} else {
			iosSwitch.setChecked(false);
			img.setImageResource(R.drawable.notification_off);
		}
		iosSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Saved with apply, which writes in the background; the toolbar icon is
						// updated too so it matches without reopening the screen.
						prefs.edit()
								.putBoolean(
										"pref_show_find_my_car_notification",
										isChecked).apply();
						if (isChecked) {
							img.setImageResource(R.drawable.notification_on);
							notificationButton
									.setImageResource(R.drawable.mycar);
							notificationButton.invalidate();
						} else {
							img.setImageResource(R.drawable.notification_off);
							notificationButton
									.setImageResource(R.drawable.ic_alert);
							notificationButton.invalidate();
						}
					}
				});
		builder.setView(titleView);
		builder.create().show();
	}

	/**
	 * 位置监听器
	 */
	public class LocationReceiver extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is null after onDestroy, so late fixes are ignored.
			if (location == null || mapView == null) {
				return;
			}

			currentLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			// The float radius is truncated, e.g. 35.8 m becomes 35.
			accuracyRadius = (int) location.getRadius();
			updateCurrentLocation(currentLocation, accuracyRadius);

		}
	}
}
