/*
 * Shows a recorded track on a Google map with a speed and elevation chart and four circular gauges
 * for elapsed time, distance, speed and altitude. onCreate checks Play services, then builds the
 * views and reads the track id, file name and unit settings from the intent. Loading starts only
 * once the map is ready: TrackLoadThread reads the track summary row from the database and parses
 * the GPX file on a background thread. Legacy-format files are handed to TrackLineActivity;
 * otherwise min and max values, map bounds and chart data are computed, and markers and polylines
 * are drawn on the UI thread. Moving the chart cursor, by tapping or holding the next and previous
 * buttons, calls onIndexChanged, which updates the gauges and moves the current marker to that
 * point.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.track.DatabaseManager;
import app.gps.FileUtils;
import app.gps.GeoUtils;
import app.gps.GpxDetailParser;
import app.gps.GpxDetailParser.TrackPoint;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import luo.customview.SurfaceViewCircle;
import luo.customview.SurfaceViewSpeedChartHistory;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Acts as the map-ready callback, the marker click listener and the chart's draw listener, so
 * cursor moves on the chart arrive here through onIndexChanged.
 */
public class TrackDataHistoryActivity extends GoogleMapBaseActivity implements
		OnMapReadyCallback,GoogleMap.OnMarkerClickListener,SurfaceViewSpeedChartHistory.DrawListener {
    /**
     * Set in onMapReady and null until then, which setMapLayer checks before changing the map
     * type.
     */
    private GoogleMap googleMap;
	/**
	 * Compared with ConnectionResult.SUCCESS to tell whether the views exist; while it is not
	 * SUCCESS, onCreate never sets the layout or looks up any view.
	 */
	private int playServicesStatus = 1;
	/**
	 * Non-cancelable spinner shown in onCreate and dismissed on the UI thread, either when loading
	 * finishes or when the activity hands off to TrackLineActivity.
	 */
	private ProgressDialog progressDialog;
	private LinearLayout mapButtonContainer;
	private ImageButton nextPointButton, prevPointButton,layerButton, vehicleButton;
	private TextView startTimeText ,descriptionText, durationText,distanceText,avgSpeedText;
	private SurfaceViewSpeedChartHistory speedChart;
	private SurfaceViewCircle timeCircle, distanceCircle,speedCircle, elevationCircle;
	private Resources resources; 
	private String[] layerNames;
	/**
	 * totalDistance, duration and avgSpeed are formatted by the loader thread from the database
	 * row and shown in the summary text views once loading completes.
	 */
	private String totalDistance;
	private String duration;
	private Polyline outlinePolyline, routePolyline;
	/**
	 * trackPoints and latLngs share indices: chart position i selects trackPoints.get(i) for the
	 * gauges and latLngs.get(i) for the marker.
	 */
	private List<TrackPoint> trackPoints;
	/**
	 * Number of parsed points; the last index, pointCount - 1, supplies totals such as the final
	 * distance and elapsed time.
	 */
	private int pointCount;
	private List<LatLng> latLngs;
	/**
	 * Box covering every path point, used to fit the camera after loading and whenever the vehicle
	 * button is pressed.
	 */
	private LatLngBounds bounds;
	/**
	 * Pixel margin kept between the bounds and the map edge when the camera is fitted.
	 */
	private int padding = 80;
	private String vehicle;
	private String startTime,endTime;
    private String description;
	private String gpxFileName;
	private String fileSaveFolder;
	/**
	 * 1 keeps metric units, 2 switches to miles, mph and feet, and 3 to nautical miles and knots;
	 * other values leave the metric defaults.
	 */
	private int speedUnitMode = 1;
	private int elevationLabelMode = 1; 
	private String avgSpeed;
	/**
	 * currentMarker follows the chart cursor, while startMarker and endMarker stay on the first
	 * and last points; all three are created once the path is loaded, and only these three bounce
	 * when clicked.
	 */
	private Marker currentMarker;
	private Marker startMarker;
	private Marker endMarker;
	
	private String trackId;
	/**
	 * Shared formatter whose pattern is reset before each use: 0.000 for distances and 0.00 for
	 * speeds and elevations.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat();
	private String startTimeLocale;
	private LinearLayout firstCircleGroup;
	private LinearLayout secondCircleGroup;
	/**
	 * SAX handler that collects the points and path while parsing and also reports whether the
	 * file uses the legacy format.
	 */
	private GpxDetailParser gpxParser = new GpxDetailParser();
    private String distanceUnit = "km";
    private String speedUnit = "km/h";
    private String elevationUnit = "m";
    private String pointLabel = "Point";
    // conversion factors from stored values to the chosen display units
    private float distanceFactor = 0.001f;
    /**
     * 3.6 turns a raw speed of 10 into 36 km/h; initViews scales it by 0.62137 for mph (about
     * 2.237) or by 0.53996 for knots (about 1.944).
     */
    private float speedFactor = 3.6f;
    private float elevationFactor = 1.0f;

    /**
     * Extremes found in one pass by the loader; onIndexChanged places each point's value between
     * them to get a gauge angle from 0 to 180.
     */
    private float minSpeed = 0.0f;
    private float maxSpeed = 0.0f;
    private float minAltitude = 0.0f;
    private float maxAltitude = 0.0f;
    /**
     * Elapsed value of the last point as parsed by GeoUtils.parseDuration; zero makes the time
     * gauge fall back to a full angle.
     */
    private long totalElapsed = 0;
	/**
	 * Set by a long press and cleared on the next finger-up, so a plain release with no long press
	 * leaves the repeat callbacks alone.
	 */
	private boolean isRewinding_=false,isFastForwarding_=false;
	/**
	 * Created on the main thread, so the fast-forward and rewind runnables also run there and may
	 * touch the chart.
	 */
	private Handler seekHandler = new Handler();
	private Runnable fastForwardRunnable;
	private Runnable rewindRunnable;
	private TrackLoadThread trackLoader;
	/**
	 * Delay between cursor steps while a seek button is held; 50 ms gives about 20 steps per
	 * second.
	 */
	private int seekIntervalMs = 50;
	private LinearLayout speedChartContainer;
	private LinearLayout circleGroup;
    /**
     * displayDateFormat renders times at medium length in the device locale; pointDateFormat reads
     * point times in the yyyy-MM-dd HH:mm:ss form.
     */
    private DateFormat displayDateFormat = null;
    private SimpleDateFormat pointDateFormat = null;
    
	/**
	 * Reapplies the portrait or landscape sizing after a configuration change, but only if
	 * onCreate passed the Play services check, since otherwise the views adjustLayout resizes were
	 * never looked up.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (playServicesStatus == ConnectionResult.SUCCESS) 
		{
			
			adjustLayout(resources.getConfiguration().orientation);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		// When services are missing or need an update, the library's error dialog is shown and the
		// rest of setup is skipped, so every view field stays null.
		playServicesStatus = apiAvailability.isGooglePlayServicesAvailable(this);
		if(playServicesStatus != ConnectionResult.SUCCESS)
		{
			apiAvailability.getErrorDialog(this, playServicesStatus, 0).show();
		}else
		{
			setContentView(R.layout.activity_track_data_history);
			
			// The spinner stays up until the loader thread's UI runnable dismisses it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(resources.getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			
	        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
	                .findFragmentById(R.id.map);
	        // Loading is deferred: onMapReady starts the loader thread, so markers and polylines
	        // are drawn only after the map exists.
	        mapFragment.getMapAsync(this);
	        displayDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM, getResources().getConfiguration().locale);
	        pointDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        // initViews runs after both date formats are set, and it reads the intent extras that
	        // the loader thread needs later.
	        initViews();
		}
	}

	/**
	 * Removes both polylines from the map and drops the parsed lists; the parser's own data is
	 * cleared before its reference is released.
	 */
	@Override
	protected void onDestroy() {
		if (this.outlinePolyline != null) 
		{
			this.outlinePolyline.remove();
			this.outlinePolyline = null;
		}
		if (this.routePolyline != null)
		{
			this.routePolyline.remove();
			this.routePolyline = null;
		}
		this.trackPoints = null;
		this.latLngs = null;
		if (this.gpxParser != null) 
		{
			this.gpxParser.clearData();
			this.gpxParser = null;
		}
		super.onDestroy();
	}
	
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        map.setOnMarkerClickListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        // The map buttons stay hidden from initViews until now, so they cannot act on a null map.
        mapButtonContainer.setVisibility(View.VISIBLE);
		// The loader reads the database and the GPX file off the main thread and posts its view
		// updates back with runOnUiThread.
		trackLoader = new TrackLoadThread();
		trackLoader.start();
    }

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Only the three markers this activity creates bounce; any other marker gets just the
		// map's default handling.
		if(marker.equals(startMarker)||marker.equals(endMarker)||marker.equals(currentMarker))
		{
			// bounce the marker by animating its anchor
			final Handler handler = new Handler();
		   final long startUptime = SystemClock.uptimeMillis();
		   final long duration = 1500;

		   final Interpolator interpolator = new BounceInterpolator();

		   handler.post(new Runnable() {
		       @Override
		       public void run() {
		           // Each frame, v is one minus the bounce interpolation of t = elapsed/1500. At
		           // the start v is 1 and the anchor y is 3, lifting the marker by two of its
		           // heights; as the interpolation reaches 1 the anchor returns to 1.0, the normal
		           // bottom-centre anchor.
		           long elapsed = SystemClock.uptimeMillis() - startUptime;
		           float t = (float) elapsed / duration;
		           float v = Math.max(
		               1 - interpolator.getInterpolation(t), 0);
		           marker.setAnchor(0.5f, 1.0f + 2 * v);

		           // Reposts about every 16 ms, roughly 60 frames a second, until v reaches zero.
		           if (v > 0.0) {
		               handler.postDelayed(this, 16);
		           }
		       }
		   });
		}
		// Returning false lets the map also run its default action of centring on the marker and
		// opening its info window.
		return false ;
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
		super.onStop();
	}
	
	/**
	 * Sizes the gauge groups, chart strip and seek buttons from the current display size.
	 * Orientation 1 is portrait and 2 is landscape, matching the Configuration constants; any
	 * other value changes nothing.
	 */
	private  void adjustLayout(int orientation)
    {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int width = localDisplayMetrics.widthPixels;
        int height = localDisplayMetrics.heightPixels;
        if (orientation == 1)
        {
        	// In portrait the two gauge rows stack; on a 1080×1920 screen each group is 1080×270,
        	// the chart strip is 192 high, and each seek button is 36 wide and 192 high.
        	circleGroup.setOrientation(LinearLayout.VERTICAL);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.width = width ;
        	layoutParams.height =  width/4 ; ;
        	// Both groups get the same params object and so the same size; new objects are built
        	// for the chart and the buttons because they need other sizes.
        	firstCircleGroup.setLayoutParams(layoutParams);
        	secondCircleGroup.setLayoutParams(layoutParams);
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.width =  width ;
        	// height is overwritten with the chart strip height, which the seek buttons below
        	// reuse so that they match the chart.
        	height = ( int ) ( 0.1f * height);
        	layoutParams.height = height ;
        	speedChartContainer.setLayoutParams(layoutParams);
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	// 0.033333335 is one thirtieth of the width.
        	layoutParams.width =  (int) (width * 0.033333335f) ;
        	layoutParams.height = height ;
        	nextPointButton.setLayoutParams(layoutParams);
        	prevPointButton.setLayoutParams(layoutParams);
        	mapButtonContainer.setOrientation(LinearLayout.VERTICAL);
        }
        else if(orientation == 2)
        {
        	// In landscape the groups sit side by side; on 1920×1080 each is 960×240, the chart
        	// strip fills the width at 108 high, and the buttons are 64 wide.
        	circleGroup.setOrientation(LinearLayout.HORIZONTAL);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.width = width/2 ;
        	layoutParams.height =  width/8 ; ;
        	firstCircleGroup.setLayoutParams(layoutParams);
        	secondCircleGroup.setLayoutParams(layoutParams);
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	height = ( int ) ( 0.1f * height);
        	layoutParams.height = height ;
        	speedChartContainer.setLayoutParams(layoutParams);
        	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	layoutParams.width =  (int) (width * 0.033333335f) ;
        	layoutParams.height = height ;
        	nextPointButton.setLayoutParams(layoutParams);
        	prevPointButton.setLayoutParams(layoutParams);
        	mapButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
        }
    }
	
	/**
	 * Looks up the views, wires the layer, vehicle and seek buttons, reads the track details and
	 * unit mode from the intent extras, and primes the four gauges with zero values. The unit
	 * block must run before the gauges are labelled, because the labels use distanceUnit,
	 * speedUnit and elevationUnit.
	 */
	private void initViews()
	{
		mapButtonContainer = (LinearLayout) findViewById(R.id.container_map_button);
		// Hidden until onMapReady shows it.
		mapButtonContainer.setVisibility(View.GONE);
		nextPointButton = (ImageButton) findViewById(R.id.btn_next_point);
		prevPointButton = (ImageButton) findViewById(R.id.btn_prev_point);
		layerNames = resources.getStringArray(R.array.layers_array);
		layerButton = (ImageButton) findViewById(R.id.map_layer);
		layerButton.setOnClickListener(new OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            AlertDialog.Builder builder = new AlertDialog.Builder(TrackDataHistoryActivity.this);
            // The picked row index selects the matching name from layerNames, which setMapLayer
            // compares with the localized layer strings.
            builder.setItems(layerNames, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface paramAnonymous2DialogInterface, int paramAnonymous2Int)
              {
            	  setMapLayer(layerNames[paramAnonymous2Int]);
              }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
          }
        });
		
		vehicleButton = (ImageButton) findViewById(R.id.track_line_vehicle_image);
		vehicleButton.setOnClickListener(new OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
        	  // Refits the camera to the whole track; bounds is set by the loader, so this depends
        	  // on loading having finished.
        	  googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));  
          }
        });
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// These keys must match the ones used by the activity that starts this one; the same
		// spellings are passed on to TrackLineActivity for legacy files.
		trackId = bundle.getString("id");
		gpxFileName = bundle.getString("gpxFileName");
		fileSaveFolder = bundle.getString("fileSaveFloder");
		speedUnitMode = bundle.getInt("mph_or_kmh");
		elevationLabelMode = bundle.getInt("lable_ele");
		startTime = bundle.getString("startTime");
		description = bundle.getString("description");
		startTimeLocale = bundle.getString("startTImeLocale");
		
		pointLabel = resources.getString(R.string.point);
		if (speedUnitMode == 2) 
		{
			distanceUnit = "mile";
			speedUnit = "mph";
			elevationUnit = "feet";
			// For miles, distanceFactor becomes 0.00062137, so a distance of 5000 shows as 3.107,
			// and speedFactor becomes about 2.237.
			distanceFactor = distanceFactor * 0.62137f;
	        speedFactor = speedFactor*0.62137f;
	        elevationFactor = elevationFactor*3.28f;
		}
		else if(speedUnitMode == 3)
		{
			distanceUnit = "n mile";
			speedUnit  = "kont";
			// For nautical units, distanceFactor becomes 0.00053996 and speedFactor about 1.944,
			// so 5000 shows as 2.700 and a speed of 10 as 19.44.
			distanceFactor = distanceFactor * 0.53996f;
	        speedFactor = speedFactor * 0.53996f;
	        // Only nautical mode offers a choice of elevation unit; mode 2 always uses feet.
	        if (elevationLabelMode == 1)
			{
	        	elevationUnit = "m";
	        	elevationFactor = 1;
			}
	        else
	        {
				elevationUnit = "feet";
				elevationFactor = elevationFactor * 3.28f;
			}
		}

		startTimeText = (TextView) findViewById(R.id.track_title_starttime);
		descriptionText = (TextView) findViewById(R.id.track_title_description);
		durationText = (TextView) findViewById(R.id.duration_data);
		distanceText = (TextView) findViewById(R.id.distance_data);
		avgSpeedText = (TextView) findViewById(R.id.avg_speed_data);
		descriptionText.setText(description);
		startTimeText.setText(startTimeLocale);
		speedChartContainer = (LinearLayout) findViewById(R.id.speedChartHistoryContainer);
		circleGroup = (LinearLayout) findViewById(R.id.circle_group);
		firstCircleGroup = (LinearLayout) findViewById(R.id.first_circle_group);
		secondCircleGroup = (LinearLayout) findViewById(R.id.second_circle_group);
		// Called only after the containers it resizes have been found.
		adjustLayout(resources.getConfiguration().orientation);
		speedChart = (SurfaceViewSpeedChartHistory) findViewById(R.id.surfaceViewSpeedChartHistory);
		// Registers this activity as the chart's DrawListener, whose onIndexChanged receives the
		// selected point index.
		speedChart.setDrawListener(this);
		
		timeCircle = (SurfaceViewCircle) findViewById(R.id.surfaceViewCircleTimeElapased);
		distanceCircle = (SurfaceViewCircle) findViewById(R.id.surfaceViewCircleDistance);
		speedCircle = (SurfaceViewCircle) findViewById(R.id.surfaceViewCircleSpeed);
		elevationCircle = (SurfaceViewCircle) findViewById(R.id.surfaceViewCircleEle);

		timeCircle.setCircleColor(resources.getColor(R.color.orange));
		// Each gauge gets its title, left limit, unit and right limit; the loader later replaces
		// the limits with the track's real extremes.
		timeCircle.setLabels(resources.getString(R.string.current_elapased_time), "00:00:00","hh:mm:ss"  ,"00:00:00");
		timeCircle.setValue("00:00:00");
		timeCircle.drawFrame();
		
		distanceCircle.setCircleColor(resources.getColor(R.color.green));
		distanceCircle.setLabels(resources.getString(R.string.current_distance), "0", distanceUnit, "0");
		distanceCircle.setValue("0");
		distanceCircle.drawFrame();

		speedCircle.setCircleColor(resources.getColor(R.color.red));
		speedCircle.setLabels(resources.getString(R.string.current_speed),"0", speedUnit ,"0");
		speedCircle.setValue("0");
		speedCircle.drawFrame();
		
		elevationCircle.setCircleColor(resources.getColor(R.color.aqua));
		elevationCircle.setLabels(resources.getString(R.string.current_altitude),"0", elevationUnit ,"0");
		elevationCircle.setValue("0");
		elevationCircle.drawFrame();
		
		// Each run moves the cursor one step and reposts itself, so the cursor keeps moving until
		// the touch listener removes the callback.
		fastForwardRunnable = new Runnable()
        {
          public void run()
          {
        	  speedChart.moveCursorRight();
            seekHandler.postDelayed(fastForwardRunnable, seekIntervalMs);
          }
        };
		
		rewindRunnable = new Runnable()
        {
          public void run()
          {
        	  speedChart.moveCursorLeft();
            seekHandler.postDelayed(rewindRunnable, seekIntervalMs);
          }
        };
      
		nextPointButton.setOnClickListener(new OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
        	  speedChart.moveCursorRight();
          }
        });

		// A long press starts the repeat and returns true, so no click also fires for the same
		// press.
		nextPointButton.setOnLongClickListener(new OnLongClickListener()
        {
          public boolean onLongClick(View paramAnonymousView)
          {
            isFastForwarding_ = true;
            System.out.println("快进");
            seekHandler.post(fastForwardRunnable);
            return true;
          }
        });
		nextPointButton.setOnTouchListener(new OnTouchListener()
        {
          public boolean onTouch(View v, MotionEvent event)
          {
            // Action 1 is MotionEvent.ACTION_UP, and on release the pending repeat is removed.
            // Returning false leaves click and long-click handling to the button.
            if ((event.getAction() == 1) && (isFastForwarding_))
            {
              seekHandler.removeCallbacks(fastForwardRunnable);
              isFastForwarding_ = false;
            }
            return false;
          }
        });
		
		prevPointButton.setOnClickListener(new OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
        	  speedChart.moveCursorLeft();
          }
        });

		// Mirrors the next-button handlers but steps left.
		prevPointButton.setOnLongClickListener(new OnLongClickListener()
        {
          public boolean onLongClick(View paramAnonymousView)
          {
            isRewinding_ = true;
            System.out.println("快退");
            seekHandler.post(rewindRunnable);
            return true;
          }
        });
		prevPointButton.setOnTouchListener(new OnTouchListener()
        {
          public boolean onTouch(View v, MotionEvent event)
          {
            if ((event.getAction() == 1) && (isRewinding_))
            {
              seekHandler.removeCallbacks(rewindRunnable);
              isRewinding_ = false;
            }
            return false;
          }
        });
	}
	
	/**
	 * Maps a localized layer name back to a map type by comparing it with each resource string; an
	 * unknown name is only logged and leaves the map type unchanged.
	 */
	private void setMapLayer(String paramString)
    {
      if (googleMap== null)
        return;
      if (paramString.equals(getString(R.string.normal))) 
    	  googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      else if (paramString.equals(getString(R.string.hybrid))) 
    	  googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
      else if (paramString.equals(getString(R.string.satellite))) 
    	  googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
      else if (paramString.equals(getString(R.string.terrain)))
    	  googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
      else 
    	  Log.i("LDA", "Error setting layer with name " + paramString);
    }

	/**
	 * Updates the four gauges, the current marker and the camera for the chosen point. Each gauge
	 * angle is 180 times the point's fraction of its range, and a zero range falls back to 180
	 * instead of dividing by zero.
	 */
	@Override
	public void onIndexChanged(int position) {
		timeCircle.setValue(trackPoints.get(position).elapsed);
        if(totalElapsed>0)
        {
        // A point halfway through the total elapsed time gives a ratio of 0.5 and an angle of 90.
        float value = GeoUtils.parseDuration(trackPoints.get(position).elapsed);
        timeCircle.setAngle(180 * ( float) (value/totalElapsed));
        }
        else
        {
        	timeCircle.setAngle(180);
        }
        decimalFormat.applyPattern("0.000");
        distanceCircle.setValue(decimalFormat.format(distanceFactor * trackPoints.get(position).distance));
        if(trackPoints.get(pointCount-1).distance>0)
        {
        // Distance is measured against the last point's distance, the total for the track.
        distanceCircle.setAngle(180  * ((float)(trackPoints.get(position).distance )/ (trackPoints.get(pointCount-1).distance )));
        }
        else
        {
        	distanceCircle.setAngle(180);
        }
        decimalFormat.applyPattern("0.00");
        speedCircle.setValue(decimalFormat.format(speedFactor*trackPoints.get(position).speed));
        if(maxSpeed > minSpeed)
        {
        // Speed is placed between the track's min and max: with min 2, max 12 and speed 7 the
        // angle is 180 × 5/10 = 90.
        speedCircle.setAngle(180  * (( float)(trackPoints.get(position).speed -minSpeed)/ (maxSpeed-minSpeed )));
        }
        else
        {
        	speedCircle.setAngle(180);
        }
        if(maxAltitude> minAltitude)
        {
        elevationCircle.setAngle(180  * ( (float)(trackPoints.get(position).elevation -minAltitude)/ (maxAltitude-minAltitude )));
        }
        else
        {
        	elevationCircle.setAngle(180);
        }
        // The 0.00 pattern set for speed is still in force here, so elevations also show two
        // decimals.
        elevationCircle.setValue(decimalFormat.format(elevationFactor * trackPoints.get(position).elevation));
        timeCircle.drawFrame();
        distanceCircle.drawFrame();
        speedCircle.drawFrame();
        elevationCircle.drawFrame();
        currentMarker.setPosition(latLngs.get(position));
        currentMarker.setTitle(pointLabel + ":" +  (position+1) + "/" + pointCount);
        // Falls back to the raw time string when it does not match pointDateFormat.
        String date =trackPoints.get(position).time;
    	try 
    	{
			Date d = pointDateFormat.parse(trackPoints.get(position).time);
			date = displayDateFormat.format(d);
		} 
    	catch (ParseException e)
		{
			e.printStackTrace();
		}
        currentMarker.setSnippet(date);
        currentMarker.showInfoWindow();
        
        // newLatLng keeps the current zoom and only recentres the camera, so the marker stays in
        // view while seeking.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngs.get(position)));
	}
	
	 /**
	  * Loads one track off the main thread, first the summary values from the database and then
	  * the point list from the GPX file, and hands all view updates to runOnUiThread.
	  */
	 class TrackLoadThread extends Thread 
	 {
		 public TrackLoadThread ()
		{

		}
		@Override
		public void run() {
			Cursor cursor = null;
			// The same tag string goes to openDatabase and closeDatabase, pairing the two calls.
			SQLiteDatabase experimentDatabase = DatabaseManager.getInstance().openDatabase(
					"TrackDataHistoryActivity");
	        cursor = experimentDatabase.query("track",
	                new String[] { 
	        		"_id",
	        		"vehicle",
	        		"start_time", 
	        		"end_time",
	        		"time_elapased",
	        		"distance",
	        		"max_speed",
	        		"avg_speed",
	        		"description" }, 
	        		"_id=?", new String[] { trackId }, null, null,
	           							"_id desc");
	        // With no matching row, the summary strings stay null.
	        if (cursor != null && cursor.getCount() > 0)
	        {
				cursor.moveToFirst();
				vehicle = cursor.getString(cursor.getColumnIndex("vehicle"));
				duration =  cursor.getString(cursor.getColumnIndex("time_elapased"));
				decimalFormat.applyPattern("0.000");
				// The ×1000 cancels the kilometre scaling in distanceFactor, so a stored 12.5
				// shows as 12.500 in km and 7.767 in miles.
				totalDistance =  decimalFormat.format(cursor.getFloat(cursor .getColumnIndex("distance")) * distanceFactor * 1000);
				decimalFormat.applyPattern("0.00");
				// Dividing by 3.6 likewise leaves only the unit ratio, so a stored 36 shows as
				// 36.00 km/h or 22.37 mph.
				avgSpeed =  decimalFormat.format(cursor.getFloat(cursor.getColumnIndex("avg_speed")) * speedFactor/ 3.6F);
			}
	        cursor.close();
	        DatabaseManager.getInstance().closeDatabase(	"TrackDataHistoryActivity");
			FileInputStream inputStream= null;
			// The path joins the SD card path, folder and file name directly, so the folder value
			// has to carry its own separators.
			if(FileUtils.fileExists(FileUtils.getSdcardPath()+fileSaveFolder+gpxFileName))
			{
				System.out.println("read from xml");
				   try 
				   {
					   inputStream= FileUtils.openInputStream(FileUtils.getSdcardPath()+fileSaveFolder+gpxFileName);
				   }
				   catch (IOException e)
				   {
					e.printStackTrace();
					System.out.println("read from xml error");
				   }			
				  
			}
			// When the file is missing or cannot be opened, parsing is skipped and the checks
			// below see an unfilled parser.
			if (inputStream != null) 
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser localSAXParser;
				try
				{
					localSAXParser = factory.newSAXParser();
					// gpxParser acts as the SAX handler, so the parsed points and path are read
					// back from it afterwards.
					localSAXParser.parse(inputStream, gpxParser);
					inputStream.close();
				} 
				catch (Exception localException)
				{
					localException.printStackTrace();
				}
			}
			// Legacy-format files are shown by TrackLineActivity; this activity passes on the id,
			// file location, start time and unit mode, then finishes.
			if(gpxParser.isLegacyFormat())
			{
				runOnUiThread(new Runnable()
		          {
		            public void run()
		            {
		  			  Intent intent = new Intent();
  					  intent.setClass(TrackDataHistoryActivity.this, TrackLineActivity.class);    		
  					  Bundle bundle = new Bundle();
					  bundle.putString("gpxFileName", gpxFileName);
					  bundle.putString("fileSaveFloder", fileSaveFolder);
					  bundle.putString("id",trackId);
					  bundle.putString("startTime", startTime);
					  bundle.putInt("mph_or_kmh",speedUnitMode);
					  intent.putExtras(bundle);
					  startActivity(intent);
		  			  progressDialog.dismiss();
		              finish();
		            }
		          });
			}
			else
			{
				// latLngs holds the path in the same order as trackPoints, so one index selects
				// both a point and its map position.
				trackPoints = gpxParser.getPoints();
				pointCount = trackPoints.size();
				latLngs = gpxParser.getPath();		
				LatLngBounds.Builder latLngsBuilder = new LatLngBounds.Builder();
				latLngsBuilder.include( latLngs.get(0));
				  // The last point's elapsed value is the track total that scales the time gauge.
				  totalElapsed = GeoUtils.parseDuration(trackPoints.get(pointCount - 1).elapsed);
		          maxSpeed = trackPoints.get(0).speed;
		          minSpeed = maxSpeed;
		          maxAltitude = trackPoints.get(0).elevation;
		          minAltitude = maxAltitude;
		          // A single pass from index 1 finds the speed and altitude extremes and grows the
		          // bounds; the first point already seeded all four values and the builder.
		          for( int h = 1 ; h < pointCount ;h++)
		          {
		              if (maxSpeed < trackPoints.get(h).speed) 
		              {
		                maxSpeed = trackPoints.get(h).speed;
		          	  }
		              if (minSpeed > trackPoints.get(h).speed) 
		              {
		                minSpeed = trackPoints.get(h).speed;
		          	  }
		              if (maxAltitude < trackPoints.get(h).elevation) 
		              {
		                maxAltitude = trackPoints.get(h).elevation;
		          	  }
		              if (minAltitude > trackPoints.get(h).elevation) 
		              {
		                minAltitude = trackPoints.get(h).elevation;
		          	  }
		              latLngsBuilder.include( latLngs.get(h));
		          }
		          bounds = latLngsBuilder.build();
		          // Chart data and gauge limits are set here on the loader thread and drawn only
		          // by the UI runnable below.
		          speedChart.setSrcTrackDatas(trackPoints);
			      speedChart.setMaxSpeed(maxSpeed);
			      speedChart.setValueRange(maxAltitude, minAltitude);
			      timeCircle.setValueLabelRight(trackPoints.get(pointCount - 1).elapsed);
			      decimalFormat.applyPattern("0.000");
			      distanceCircle.setValueLabelRight(decimalFormat.format(distanceFactor * trackPoints.get(pointCount-1).distance));
			      decimalFormat.applyPattern("0.00");
			      speedCircle.setValueLabelLeft(decimalFormat.format(speedFactor * minSpeed));
			      speedCircle.setValueLabelRight(decimalFormat.format(speedFactor * maxSpeed));
			      elevationCircle.setValueLabelLeft(decimalFormat.format(elevationFactor * minAltitude));
			      elevationCircle.setValueLabelRight(decimalFormat.format(elevationFactor * maxAltitude));
			      // startTime and endTime are replaced by their locale forms for the marker
			      // snippets. If parsing fails, the raw strings remain; a failure on the end time
			      // leaves only startTime converted.
			      startTime = trackPoints.get(0).time;
		          endTime = trackPoints.get(pointCount - 1).time;
		          try 
		          {
		  			Date date = pointDateFormat.parse(startTime);
		  			startTime = displayDateFormat.format(date);
		  			Date date2 = pointDateFormat.parse(endTime);
		  			endTime = displayDateFormat.format(date2);
		  			
				} 
		          catch (ParseException e)
		          {
						e.printStackTrace();
						System.out.println("parse error!");
				  } 
		          runOnUiThread(new Runnable()
		          {
		            public void run()
		            {
		          	  // The chart is laid out only once its surface has a width, because before
		          	  // that it has nothing to draw into.
		          	  if(speedChart.getSurfaceWidth() > 0)
		          	  {
		          		speedChart.computeLayout();
				        speedChart.refresh();
		          	  }
		          	timeCircle.drawFrame();
			        distanceCircle.drawFrame();
			        speedCircle.drawFrame();
			        elevationCircle.drawFrame();
			        durationText.setText(duration);
			        distanceText.setText(totalDistance+" "+distanceUnit);
			        avgSpeedText.setText(avgSpeed+" "+speedUnit);
			        // Picks a gray vehicle icon for car, bike, walk, boat or plane; any other
			        // value keeps the layout's icon.
			        if (vehicle.equals("car")) 
			          vehicleButton.setImageResource(R.drawable.track_drive_gray);
					else if (vehicle.equals("bike")) 
						vehicleButton.setImageResource(R.drawable.track_bike_gray);
					else if (vehicle.equals("walk")) 
						vehicleButton .setImageResource(R.drawable.track_walk_gray);
					else if (vehicle.equals("boat")) 
						vehicleButton.setImageResource(R.drawable.track_boat_gray);
					else if (vehicle.equals("plane")) 
						vehicleButton.setImageResource(R.drawable.track_airplane_gray);
					vehicleButton.invalidate();
					if(latLngs!=null)
					{
	                    if (latLngs.size() > 0&& googleMap != null) 
	                    {                     	
	              			LatLng start = latLngs.get(0);
	              			LatLng end= latLngs.get(latLngs.size() - 1);
	              			// currentMarker starts on the first point with the title Point:1/N, in
	              			// the same format that onIndexChanged writes.
	              			currentMarker = googleMap.addMarker(new MarkerOptions().position(start).title(pointLabel+":1/"+pointCount).snippet(startTime).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
	              			startMarker = googleMap.addMarker(new MarkerOptions().position(start).title(resources.getString(R.string.startPoint)).snippet(startTime).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
	              			endMarker = googleMap.addMarker(new MarkerOptions().position(end).title(resources.getString(R.string.endPoint)).snippet(endTime).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
	              			// The black 6-pixel line lies under the 4-pixel blue line, which has
	              			// the higher zIndex, leaving a dark outline around the route.
	              			googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));  
	              			outlinePolyline = googleMap.addPolyline(new PolylineOptions().addAll(latLngs).width(6.0F).color(Color.BLACK).geodesic(true).zIndex(0.0F));
	              			routePolyline = googleMap.addPolyline(new PolylineOptions().addAll(latLngs).width(4.0F).color(0xFF00B3FD).geodesic(true).zIndex(1.0F));
		                   	vehicleButton.setVisibility(View.VISIBLE);
		           	        layerButton.setVisibility(View.VISIBLE);
	                   }
	                   else
	                   {
	                	   // With no path points or no map, only a toast is shown and the map
	                	   // controls and seek buttons are hidden.
	                	   ToastHelper.show(TrackDataHistoryActivity.this, "No Points", Toast.LENGTH_SHORT);
	                	   vehicleButton.setVisibility(View.GONE);
		           	       layerButton.setVisibility(View.GONE);
		           	       nextPointButton.setVisibility(View.GONE);
		           	       prevPointButton.setVisibility(View.GONE);
	                   }
					}
		            // Dismissed only after all map and view updates, so the spinner covers the
		            // whole load.
		            progressDialog.dismiss();
		            }
		          });
			}
		}
	 }

}
