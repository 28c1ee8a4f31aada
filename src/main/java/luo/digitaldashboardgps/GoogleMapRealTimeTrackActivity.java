package luo.digitaldashboardgps;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.gps.GeoUtils;
import app.gps.TrackPoint;
import app.gps.TripRecorder;
import gps.GpsTracker;
import app.orientation.OrientationSensor;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import luo.app.App;
import luo.customview.MapContainerLayout;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Real time map: shows the current track with speed, distance, average and max speed and duration.
 * The go_mylocation button moves the camera to the current position and enables auto-centering.
 */
public class GoogleMapRealTimeTrackActivity extends GoogleMapBaseActivity implements
		OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,LocationListener,
		GoogleMap.OnMarkerClickListener,OrientationSensor.OnRotationListener
{
	private GoogleApiClient apiClient;
	private OrientationSensor orientationHelper;

	//fused location: intervals and priority
	private LocationRequest locationRequest = null;
	private boolean locationUpdatesActive=false;

	//We need the context to create resources references
	private Resources resources;

	private ImageView myLocationButton;

	private ImageView mapLayerButton;

	private LinearLayout topButtonLayout;
	private String[] layerNames;

	//This var hold the current status of Google PlayService
	private int playServicesStatus = ConnectionResult.SERVICE_MISSING;

	//TextView objects references in order to present route statistics to the user
	private TextView distanceText, durationText, avgSpeedText, maxSpeedText;
	private TextView distanceUnitText, avgSpeedUnitText, maxSpeedUnitText;

	//We need application Singleton reference in order to use it to recover data after Activity lifecycle changes
	private App app;

	//Layout used to present real time data for current route
	private LinearLayout displayDataLayout;
	private LatLng currentLatLng = null;
	//This variable starts out true, then set to false once the user interacts with the map.
	private boolean autoCameraLocation = true;

	private float heading=0;

	// Move the camera only once when the view is first created
	private boolean firstFix = true;

	private GoogleMap map;

	//Location source used for bearing and current speed
	private GpsTracker gpsData;
	//Recorded track points and route statistics
	private TripRecorder trackData;

	//Ordered list of point objects to draw upon the map
	private List<LatLng> trackPoints;

	//The two polylines draw current route with different color, the second is alway showed over the first
	private Polyline trackLine,trackOverlayLine;
	//Black and colored lines for the segment from the last track point to the current position
	private Polyline trackShadowLine;

	private Polyline lastSegmentLine;

	//This thread check for new route points and, if needed, it redraw the polyline shown
	private RefreshLineThread refreshThread;

	//Decimal formatting to report speed and distances
    private DecimalFormat decimalFormat = new DecimalFormat();
	//The following vars are converted speed / distance from the base metric unit
	private float distanceKm=0;
	private float avgSpeed=0;

	private float maxSpeed=0;
	private long elapsedSeconds;

	//Unit setting: 1=km/h, 2=mph, otherwise knot
	private int unitMode = 1;
	//Conversion factor from km/h (or km) to the chosen unit
	private float unitFactor = 1.0f;
	private String unitName = "km/h";

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		//Check and apply the orientation change only if Google Play Services are installed
		if(playServicesStatus==ConnectionResult.SUCCESS)
		{
			int currentOrientation = resources.getConfiguration().orientation;
			applyOrientation(currentOrientation);
		}
	}

	@Override
	public void onConnected(@Nullable Bundle bundle)
	{
		//Connected to Google Play services!
		//The good practice is to try to acquire a fixed location right now
		startLocationUpdates();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		resources = this.getResources();
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		playServicesStatus = googleAPI.isGooglePlayServicesAvailable(this);
		// Without Play Services, nothing below this point is set up. apiClient, orientationHelper,
		// map and the views stay null, which is why the lifecycle methods check the status or test
		// for null.
		if(playServicesStatus!=ConnectionResult.SUCCESS)
		{
			//Google Play Services is missing or update is required return code
			Dialog errorDialog = googleAPI.getErrorDialog(this,playServicesStatus, 0);
			errorDialog.show();
		}else
		{
			orientationHelper = new OrientationSensor(this);
			orientationHelper.setListener(this);
			/**
			 * LocationRequest = geolocation service request
			 * setInterval: how often your app receives current location
			 * setPriority: used to balance power consumption and accuracy;
			 * high accuracy is used here, with one update per second
			 ***/
			locationRequest = LocationRequest.create()
					.setInterval(1000)
					.setFastestInterval(1000)
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

			apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

			setContentView(R.layout.activity_googlemap_real_time_track);
			app = (App)this.getApplication();

			gpsData = app.getLocationClient();
			trackData = app.getTracker();

			trackPoints = new ArrayList<LatLng>();

			SupportMapFragment mapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
			// onMapReady runs later on the main thread; until then map stays null.
			mapFragment.getMapAsync(this);

			MapContainerLayout mapCont = (MapContainerLayout)findViewById(R.id.map_container);

			mapCont.setUpdateMapAfterUserInterectionListener(new MapContainerLayout.OnUserInteractionListener()
			{
				@Override
				public void onUserInteraction()
				{
					// Any touch on the map stops auto-centering. The location button or a click on
					// the current marker turns it back on.
					autoCameraLocation=false;
				}
			});

			layerNames = getResources().getStringArray(R.array.layers_array);

			//Click handler for map type button
			mapLayerButton = (ImageView)findViewById(R.id.map_layer);
			mapLayerButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapRealTimeTrackActivity.this);
					builder.setItems(layerNames,new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							setMapLayer(layerNames[which]);
						}
					});
					Dialog changeLayerDialog=builder.create();
					changeLayerDialog.show();
				}
			});

			// Hide top button bar at the beginning, wait for map to load
			topButtonLayout = (LinearLayout)findViewById(R.id.container_map_button);
			// The button bar stays hidden until onMapReady, so the location and layer buttons
			// cannot be pressed while map is still null.
			topButtonLayout.setVisibility(View.GONE);

			// find map button event listener
			myLocationButton = (ImageView)findViewById(R.id.go_mylocation);
				myLocationButton.setOnClickListener(new View.OnClickListener()
				{
					//go to the current location and enable auto-centering
					@Override
					public void onClick(View arg0)
					{
						// When no live location has arrived yet, the button falls back to the last
						// recorded point. With neither, the click does nothing.
						if(currentLatLng!=null)
						{
							//Animate the camera to the current position, in this case doesn't modify zoom level
							map.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng));
							autoCameraLocation=true;
							showSpeedInfo=true;
						}else
						{
							//Center on last track point
							if(trackPoints.size()>0)
							{
								map.animateCamera(CameraUpdateFactory.newLatLng(trackPoints.get(trackPoints.size()-1)));
								autoCameraLocation=true;
								showSpeedInfo=true;
							}
						}
					}
				});


			//Read the units chosen and set labels and conversion factors
			int unitSetting = getIntent().getExtras().getInt("mph_or_kmh", 1);
			//1=km/h, 2=mph, otherwise knot
			unitMode = unitSetting;

            String distanceUnit=null;
            String avgSpeedUnit=null;
            String maxSpeedUnit=null;

            // unitMode comes from the "mph_or_kmh" extra. The starting intent must carry extras;
            // if the key is missing, km is used, as in the track lists.
            if(unitMode==1){
                unitName = "km/h";
                unitFactor = 1.0f;
                distanceUnit="KM";
                avgSpeedUnit="KM/H";
                maxSpeedUnit="KM/H";

            }else if(unitMode==2){
                unitName = "mph";
                // 100 km/h shows as 62.14 mph, and 10 km shows as 6.214 MI.
                unitFactor = 0.62137f;
                distanceUnit="MI";
                avgSpeedUnit="MPH";
                maxSpeedUnit="MPH";

            }else{
                unitName = "knot";
                // 100 km/h shows as 54.00 knots, and 10 km shows as 5.400 N MI.
                unitFactor = 0.53996f;
                distanceUnit="N MI";
                avgSpeedUnit="KNOT";
                maxSpeedUnit="KNOT";
            }

			// Load displaying information elements reference
			displayDataLayout=(LinearLayout)findViewById(R.id.displayDataLayout);
			//Called layout orientation sets
			applyOrientation(resources.getConfiguration().orientation);

            //init  TextView: distance
			distanceText = (TextView)findViewById(R.id.data_distance);
            distanceText.setText("0.000");
			distanceUnitText = (TextView)findViewById(R.id.distance_unit);
			distanceUnitText.setText(distanceUnit);

			//init  TextView: duration
			durationText = (TextView)findViewById(R.id.data_duration);
            durationText.setText("00:00:00");

			//init  TextView: avgSpeed
			avgSpeedText = (TextView)findViewById(R.id.data_avgspeed);
            avgSpeedText.setText("0.00");
			avgSpeedUnitText = (TextView)findViewById(R.id.avgspeed_unit);
			avgSpeedUnitText.setText(avgSpeedUnit);

			//init  TextView: maxSpeed
			maxSpeedText = (TextView)findViewById(R.id.data_maxspeed);
            maxSpeedText.setText("0.00");
			maxSpeedUnitText = (TextView)findViewById(R.id.maxspeed_unit);
			maxSpeedUnitText.setText(maxSpeedUnit);
		}
	}

	@Override
	protected void onDestroy() 
	{
			//remove polylines and release references
			if(trackShadowLine!=null)
			{
				trackShadowLine.remove();
				trackShadowLine=null;
			}

            if(lastSegmentLine!=null)
            {
                lastSegmentLine.remove();
                lastSegmentLine=null;
            }

			if(trackLine!=null)
			{
				trackLine.remove();
				trackLine=null;
			}

            if(trackOverlayLine!=null)
            {
				trackOverlayLine.remove();
				trackOverlayLine=null;
			}

			if(trackPoints!=null)
			{
				if(!trackPoints.isEmpty())
				{
					trackPoints.clear();
					trackPoints=null;
				}

			}
			if(refreshThread!=null)
			{
				// The loop checks this flag once per pass, so the thread may finish its current
				// sleep and post one more UI update before it exits.
				refreshThread.stopRequested=true;
				refreshThread=null;
			}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		accuracy=location.getAccuracy();
		// When the orientation sensor is available, heading comes only from onRotationChanged.
		// Otherwise it takes the GPS tracker's bearing when that has a fix, or else the fused
		// location's bearing.
		if (!orientationHelper.isAvailable()) {
			if (gpsData.isGpsFixed()) {
				heading = gpsData.getBearing();
			} else {
				heading = location.getBearing();
			}
		}

	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		map = googleMap;
		map.setOnMarkerClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setCompassEnabled(true);
        topButtonLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onMarkerClick(Marker mark) 
	{
		if(mark.equals(startMarker))
		{
			showSpeedInfo=false;
			autoCameraLocation=false;
		}else if(mark.equals(currentMarker))
		{
			showSpeedInfo=true;
			autoCameraLocation=true;
		}

		System.out.println("onMarkerClick autoCameraLocation="+autoCameraLocation);
		// Returning false keeps the map's default marker behaviour, so the info window still opens
		// and the camera still moves to the marker.
		return false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		// At most one refresh thread runs. It keeps running through onPause and stops only when
		// onDestroy sets stopRequested.
		if(playServicesStatus==ConnectionResult.SUCCESS)
		{
			if(refreshThread==null)
			{
				refreshThread=new RefreshLineThread(1000);
				refreshThread.start();
			}
		}

	}
	@Override
	protected void onStart()
	{
		if(apiClient!=null)
        {
			apiClient.connect();
		}
		if (orientationHelper != null) {
			orientationHelper.startListening();
		}

		super.onStart();

	}

	@Override
	protected void onStop() {
        if(apiClient!=null)
        {
			// Updates are removed before disconnect() because the fused API needs a connected
			// client to remove them.
			stopLocationUpdates();
            apiClient.disconnect();
        }
        if (orientationHelper != null) {
			orientationHelper.stopListening();
        }
        super.onStop();
    }

	// show display layout button depend on screen display  mode
	private void applyOrientation(int newOrientation) 
	{
		// Orientations other than portrait and landscape leave both layouts as they were.
		if (newOrientation== Configuration.ORIENTATION_PORTRAIT)
		{
			displayDataLayout.setOrientation(LinearLayout.VERTICAL);
			topButtonLayout.setOrientation(LinearLayout.VERTICAL);

		} else if (newOrientation== Configuration.ORIENTATION_LANDSCAPE)
		{
			displayDataLayout.setOrientation(LinearLayout.HORIZONTAL);
			topButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		}
	}

	/**
	 * Applies the map type matching the given layer name
	 * @param layerName one of the names in the layers array
	 */
	private void setMapLayer(String layerName)
	{
		// Ignores layer changes made before the map is ready.
		if(map==null)
			return;
		// Names are compared with the localized strings, so every entry in layers_array must match
		// one of these exactly. Any other name is only logged.
		if (layerName.equals(getString(R.string.normal))) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else if (layerName.equals(getString(R.string.hybrid))) {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		} else if (layerName.equals(getString(R.string.satellite))) {
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else if (layerName.equals(getString(R.string.terrain))) {
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		}else {
			Log.i("LDA", "Error setting layer with name " + layerName);
		}
	}

	
	//This class is responsible to refresh polyline with trackPoints, must be checked the size of both array
	class RefreshLineThread extends Thread
	{
		private int sleepInterval = 1000;
		public boolean stopRequested = false;
		
		public RefreshLineThread(int sleepingTime)
		{
			sleepInterval = sleepingTime;
		}
		
	    public void run(){
            System.out.println("GoogleMapRealTimeTrackActivity:ThreadRefreshLine:thread start");
	        //Start an infinite loop thread
	    	while(!stopRequested)
	    	{
	    		//If some point in trackData is different from mapTrackPoint add the new ones and refresh map
	    		int locationsCount = trackData.getPoints().size();
	    		int mapPointsCount = trackPoints.size();
	    		// Only points appended after the ones already copied are picked up, so the
	    		// recorder's list is treated as append-only. If it shrinks, trackPoints keeps its
	    		// old points until the activity is recreated.
	    		if((locationsCount > 0 )&&(locationsCount>mapPointsCount))
	    		{
	    			//Added new point to redraw
	    			for(int i=0;i<locationsCount-mapPointsCount;i++)
	    			{
	    				// Each recorded entry is cast to TrackPoint, so the recorder's list must
	    				// hold only TrackPoint objects.
	    				trackPoints.add(((TrackPoint) trackData.getPoints().get(i+mapPointsCount)).latLng);
	    			}
	    		}
	    		

	    		// UI updates are posted only after the map is ready, but points keep being copied
	    		// before that, so the first draw includes every point.
	    		if( map != null)
	    		{
	    		//Create a activity runner in order to execute the update of graphical interface
	    		Runnable doUpdateGUIList = new Runnable() 
	    		{
	    		    public void run() 
	    		    {
	    		    	try
                        {
                                int locationsCount = trackPoints.size();

                                if (locationsCount > 0)
                                {
                                    // A null trackLine means none of the four polylines and no
                                    // start marker exist yet. All five are created together in
                                    // this branch, so the else branch can use trackShadowLine and
                                    // lastSegmentLine without null checks.
                                    if(trackLine ==null)
                                    {
                                        //We need to create the Polyline and add to map, then we can update it
                                        //This is the shadow line under the colored line
                                        PolylineOptions shadowLineOptions = new PolylineOptions().width(6).color(Color.BLACK).geodesic(true).zIndex(0);
                                        shadowLineOptions.addAll(trackPoints);
                                        // Both black lines are width 6 at zIndex 0, and both
                                        // coloured lines are width 4 at zIndex 1. The coloured
                                        // line draws on top, leaving a 1 px black border on each
                                        // side.
                                        trackLine = map.addPolyline(shadowLineOptions);

                                        PolylineOptions mShadowOptions = new PolylineOptions().width(6).color(Color.BLACK).geodesic(true).zIndex(0);
                                        trackShadowLine = map.addPolyline(mShadowOptions);
                                        //Create an options object to represent present draw of the track upon map
                                        PolylineOptions lineOptions = new PolylineOptions().width(4).color(0xFF00B3FD).geodesic(true).zIndex(1);
                                        lineOptions.addAll(trackPoints);
                                        trackOverlayLine = map.addPolyline(lineOptions);

                                        PolylineOptions segOptions= new PolylineOptions().width(4).color(0xFFFF9E00).geodesic(true).zIndex(1);
                                        // lastSegmentLine and trackShadowLine join the last
                                        // recorded point to the current position. They start empty
                                        // and get their two points only once a location has
                                        // arrived.
                                        lastSegmentLine=map.addPolyline(segOptions);
                                        //Force update map markers every second
                                        if(currentLatLng!=null)
                                        {
                                            List<LatLng> LastSegmentPoints= new ArrayList<LatLng>();
                                            LastSegmentPoints.add((LatLng) trackPoints.get(locationsCount - 1));
                                            LastSegmentPoints.add(currentLatLng);
                                            //update  shadowLine and lastsegment line
                                            trackShadowLine.setPoints(LastSegmentPoints);
                                            lastSegmentLine.setPoints(LastSegmentPoints);
                                            //update map point
                                            updateMapOverlays( currentLatLng, accuracy);

										} else {
                                            // With no live location, the markers sit on the last
                                            // recorded point and the accuracy circle has radius 0.
                                            updateMapOverlays( (LatLng) trackPoints.get(locationsCount - 1), 0);
                                        }

                                        //The first point of route is a different object because I can add a
                                        //custom snippet like the start date/time
                                        DateFormat fmt= DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,resources.getConfiguration().locale);
                                        // The start marker's snippet is the time of the first
                                        // recorded point, formatted in the configuration's locale.
                                        startMarker = map.addMarker(new MarkerOptions().position(trackPoints.get(0))
                                                .title(resources.getString(R.string.startPoint))
                                                .snippet(fmt.format(((TrackPoint) trackData.getPoints().get(0)).time))
                                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                                    }else{
                                        //Polyline already created, just update object
                                        trackLine.setPoints(trackPoints);
                                        //update overlay
                                        trackOverlayLine.setPoints(trackPoints);

                                        if(currentLatLng!=null)
                                        {
                                            List<LatLng> LastSegmentPoints= new ArrayList<LatLng>();
                                            LastSegmentPoints.add((LatLng) trackPoints.get(locationsCount - 1));
                                            LastSegmentPoints.add(currentLatLng);
                                            //update  shadowLine and lastsegment line
                                            trackShadowLine.setPoints(LastSegmentPoints);
                                            lastSegmentLine.setPoints(LastSegmentPoints);
                                            //update map point
                                            updateMapOverlays( currentLatLng, accuracy);
										} else {
                                            updateMapOverlays( (LatLng) trackPoints.get(locationsCount - 1), 0);
                                        }
                                    }
                                }else{//When a first fix ignore main service data and start with current location
                                    if(currentLatLng!=null)
                                    {
                                        // Before any point is recorded, only the live position is
                                        // shown, with no polylines and no start marker.
                                        updateMapOverlays(currentLatLng,accuracy);
                                    }
                                }

                                //Update statistics for current route
                                //Route speed
                                avgSpeed=trackData.getAverageSpeed()*3.6f;
                                // Average speed is trackData.getAverageSpeed() times 3.6 (10 becomes 36),
                                // and distanceKm is getDistance() divided by 1000 (12345 becomes
                                // 12.345). Both are in km and km/h here; unitFactor is applied
                                // only when the text is set.
                                distanceKm=trackData.getDistance()/1000.0f;
                                // Integer division truncates, so 61999 becomes 61 seconds. The
                                // maximum speed on the next lines is getMaxSpeed() times 3.6.
                                elapsedSeconds=trackData.getDuration()/1000;
                                //Max speed
                                maxSpeed=trackData.getMaxSpeed()*3.6f;
                                durationText.setText(GeoUtils.formatDuration(elapsedSeconds));
                                //Update distance with three and speeds with two decimal digits
                                decimalFormat.applyPattern("0.000");
                                // Distance shows three decimals and speeds two; the pattern is
                                // reset before each use because decimalFormat is shared.
                                distanceText.setText(decimalFormat.format(distanceKm*unitFactor));
                                decimalFormat.applyPattern("0.00");
                                avgSpeedText.setText(decimalFormat.format(avgSpeed*unitFactor));
                                maxSpeedText.setText(decimalFormat.format(maxSpeed*unitFactor));
						}catch(Exception e)
                        {
                        }
					}
	    		 };
                //post the runnable objects above and take care of UI changes
	    		runOnUiThread(doUpdateGUIList);
	    		}
	    		//Sleep up to the second defined
	    		try
	    		{
	    			// One pass per sleepInterval, 1000 ms from onResume, which matches the
	    			// one-second location interval.
	    			Thread.sleep(sleepInterval);
	    		}catch(Exception e){}
	    	}
            System.out.println("GoogleMapRealTimeTrackActivity:ThreadRefreshLine:thread exit_app");
	    }
	}


    /**
     * OnRotationListener: stores the heading reported by the orientation sensor
     *
     * @param deg heading in degrees
     */

	@Override
	public void onRotationChanged(float deg) {
		heading=deg;
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}


	// ------------------- update location on the MAP  ------------------------
	protected void startLocationUpdates() {

		// check for the user agrees to the location permission?
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED)
		{

			// The flag prevents a second registration if onConnected fires again while updates are
			// already running.
			if (!locationUpdatesActive) {
				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
				locationUpdatesActive = true;
			}
		}
	}



	protected void stopLocationUpdates()
	{
		if (locationUpdatesActive) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			locationUpdatesActive = false;
		}
	}

	//----------------------- Add user location on the MAP -----------------------------------------

		//We need the two base marks for position and reach the start point
		private Marker currentMarker=null;
		private Marker directionMarker=null;
		private Marker startMarker=null;

		private boolean showSpeedInfo=true;
		private float accuracy = 10000;
		private Circle accuracyCircle=null;

	/**
	 * Method to update the accuracy circle and the position markers
	 * @param userlocation represent the user GPS location
	 * @param radius represent the estimated accuracy of reported position
	 */
	private void updateMapOverlays(LatLng userlocation,float radius){
		// first time, draw the initial accuracy circle
		if (accuracyCircle==null){
			CircleOptions newCircleOptions = new CircleOptions()
					.center(userlocation)
					.radius(radius)
					.fillColor(Color.argb(0x0A,0x00, 0x00, 0xFF))
                    .strokeWidth(0);
			accuracyCircle = map.addCircle(newCircleOptions);
		}else{
			// accuracy circle has been drawn before, update its position & radius
			if(accuracyCircle.getCenter().latitude!=userlocation.latitude||accuracyCircle.getCenter().longitude!=userlocation.longitude)
				accuracyCircle.setCenter(userlocation);

			// The circle is changed only when its centre or radius differs, so an unchanged fix
			// makes no map calls.
			if(accuracyCircle.getRadius()!=(double)radius)
				accuracyCircle.setRadius((double)radius);
		}

		// currentMarker and directionMarker are always created together, so a non-null
		// currentMarker means directionMarker exists too.
		if (currentMarker==null){
			currentMarker=map.addMarker(new MarkerOptions()
					.position(userlocation)
					.anchor(0.5f,0.5f)
					.flat(true)
					.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) resources
							.getDrawable(R.drawable.new_blue_dot)).getBitmap())));
			directionMarker=map.addMarker(new MarkerOptions().
					position(userlocation)
					.anchor(0.5f,0.5f)
					.rotation(heading)
					.flat(true)
					.icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)
							resources.getDrawable(R.drawable.new_direction_pointer)).getBitmap())));

		}else{
			currentMarker.setPosition(userlocation);
			directionMarker.setPosition(userlocation);
			directionMarker.setRotation(heading);
		}

		if(showSpeedInfo)
		{
			float speedKph=0.0f;
			// Without a GPS fix the marker title shows 0.00 instead of a stale speed.
			if(gpsData.isGpsFixed()){
				speedKph=gpsData.getSpeed()*3.6f;
			}
			decimalFormat.applyPattern("0.00");
			currentMarker.setTitle(decimalFormat.format(speedKph * unitFactor) + " " + unitName);
			currentMarker.showInfoWindow();
		}

		// The first position sets zoom 15 with no animation. Later positions pan without changing
		// zoom, and only while auto-centering is on.
		if(firstFix){
			// Move the camera to the user's location once it's available!
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(userlocation, 15));
			firstFix=false;
		}else{
			if(autoCameraLocation)
			{
				map.animateCamera(CameraUpdateFactory.newLatLng(userlocation));
			}
		}
	}
}
