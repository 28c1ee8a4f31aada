/*
 * Application subclass that initialises the map SDK, the track database and the tracking
 * controller at startup. It then holds process-wide state that other code reads through
 * getInstance: recording and pause flags, the minimum distance setting, the speed unit, a GPS
 * tracker and a trip recorder. The flags change only through their setters, and nothing here
 * reacts to them.
 */
package luo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import app.gps.TripRecorder;
import ui.locale.LanguageManager;
import gps.GpsTracker;
import app.track.DatabaseManager;
import app.track.TrackDatabaseHelper;
import app.tracking.TrackingController;

public class App extends MultiDexApplication {
	private SharedPreferences preferences;
	/**
	 * -1.0 until onCreate reads the "distanceSelect" preference.
	 */
	private double distance = -1.0;

	private GpsTracker locationClient = null;
	private static App instance;
	private TripRecorder tracker;
	private boolean recording = false;
	private boolean paused = false;

	/**
	 * onCreate replaces the initial 2 with the "mph_or_kmh" preference, which defaults to 1.
	 */
	private int unit = 2;

	public static App getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	public void setUnit(int u) {
		unit = u;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wrapping happens before super.attachBaseContext, so the application uses the context
		// returned by LanguageManager.
		base = LanguageManager.wrapContext(base);
		super.attachBaseContext(base);
	}

	public double getDistance() {
		return this.distance;
	}

	public GpsTracker getLocationClient() {
		// onCreate already creates the client; this creates one only if it is still null.
		if (locationClient == null)
			locationClient = new GpsTracker(getApplicationContext(), 1000);
		return locationClient;
	}

	public int getUnit() {
		return this.unit;
	}

	public boolean isRecording() {
		return this.recording;
	}

	public boolean isPaused() {
		return this.paused;
	}

	public void setPaused(boolean p) {
		paused = p;
	}

	public void startRecording() {
		recording = true;
	}

	public void stopRecording() {
		recording = false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(this);
		// 设置使用的坐标类型为BD09LL
		SDKInitializer.setCoordType(CoordType.BD09LL);
		DatabaseManager.initialize(new TrackDatabaseHelper(getApplicationContext(), "my_track"));
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string holding an integer; a value that isn't an integer
		// makes parseInt throw NumberFormatException during startup.
		distance = Integer.parseInt(preferences.getString("distanceSelect", "-1"));
		unit = preferences.getInt("mph_or_kmh", 1);
		System.out.println("DistanceBetweenMinRecord:" + distance);
		tracker = new TripRecorder();
		locationClient = new GpsTracker(getApplicationContext(), 1000);

		// instance is set only after the tracker and location client exist, and before
		// TrackingController.initialize is handed this application.
		instance = this;
		TrackingController.initialize(this);
	}

	public void setDistance(double c) {
		distance = c;
	}

	public TripRecorder getTracker() {
		// Lazily creates a recorder if onCreate hasn't set one.
		if (tracker == null) {
			tracker = new TripRecorder();
			return tracker;
		}
		return tracker;
	}
}
