/*
 * Shows a map with the device's live position, an accuracy circle, a direction pointer and a
 * marker for a parked-car position read from default shared preferences. onCreate checks Play
 * services first; on failure it shows an error dialog and returns, leaving the client, sensor and
 * views unset, and onStart, onStop and onConfigurationChanged guard against that. onStart connects
 * the client, onConnected requests fused location updates, and each fix passes through
 * onLocationChanged into updateLocationOverlay once onMapReady has stored the map. The shared
 * followCamera flag decides whether each fix moves the camera. The my-location button and a click
 * on the position marker set it; map gestures and showing the parked car clear it.
 */
package luo.digitaldashboardgps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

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

import app.orientation.OrientationSensor;
import gps.GpsTracker;

import java.text.DateFormat;

import luo.app.App;
import luo.customview.BitmapLoader;
import luo.customview.MapContainerLayout;
import luo.customview.ToastHelper;
import luo.digitaldashboardgps_pro.huawei.R;

public class GoogleMapFindMyCarActivity extends GoogleMapBaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerClickListener, OrientationSensor.OnRotationListener {
    /**
     * Stays null until the first fix, and until then the my-location button does nothing.
     */
    private LatLng lastLatLng = null;
    /**
     * Starts true, so the first fixes center the map on the device.
     */
    private boolean followCamera = true;
    private Marker locationMarker = null;
    private Marker parkedMarker = null;
    private Circle accuracyCircle = null;
    /**
     * The start value is replaced by the fix's own accuracy before updateLocationOverlay ever
     * reads it.
     */
    private float accuracy = 10000.0f;
    private GoogleApiClient apiClient;
    private GoogleMap googleMap = null;
    private ImageView layerButton;
    private LinearLayout mapButtonContainer;
    private ImageView myLocationButton, findMyCarButton, notificationButton;
    private String[] layerNames;
    private MapContainerLayout mapContainer;
    /**
     * Holds the Play services availability result from onCreate; later code compares it with
     * ConnectionResult.SUCCESS to learn whether setup finished.
     */
    private int playServicesStatus = 1;
    /**
     * Tracks whether an update request is registered, so requests and removals stay paired and
     * never repeat.
     */
    private boolean locationUpdatesRequested = false;
    private LocationRequest locationRequest;
    /**
     * Heading in degrees, applied as the direction marker's rotation on the next location update.
     */
    private float bearing = 0;
    /**
     * Created and moved together with locationMarker, at the same position.
     */
    private Marker directionMarker = null;
    private GpsTracker bearingHelper;
    private OrientationSensor sensorHelper;
    private App app;
    private Resources resources;

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When Play services were unavailable, onCreate returned before building the views, so
        // orientation handling is skipped.
        if (this.playServicesStatus == ConnectionResult.SUCCESS) {
            handleOrientation(this.resources.getConfiguration().orientation);
        }
    }

    /**
     * The connection is started in onStart, and updates are requested only once it is up.
     */
    public void onConnected(Bundle arg0) {
        startLocationUpdates();
    }

    public void onConnectionFailed(ConnectionResult arg0) {
    }

    public void onConnectionSuspended(int arg0) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = getResources();
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        this.playServicesStatus = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (this.playServicesStatus != ConnectionResult.SUCCESS) {
            // Shows the platform's resolution dialog for the failure code, with request code 0.
            googleApiAvailability.getErrorDialog(this, this.playServicesStatus, 0).show();
            // Returning here leaves apiClient, sensorHelper, the map and all buttons null for this
            // instance.
            return;
        }

        this.sensorHelper = new OrientationSensor(this);
        // Rotation events go to onRotationChanged, which overwrites bearing.
        this.sensorHelper.setListener(this);
        this.app = (App) getApplication();
        // The tracker from the App object supplies a fallback bearing when the orientation sensor
        // is unavailable.
        this.bearingHelper = this.app.getLocationClient();

        // Asks for high-accuracy fixes about once per second, and no faster than one per second.
        this.locationRequest = LocationRequest.create()
                .setInterval(1000)
                .setFastestInterval(1000)    // 1 second
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The client is only built here; onStart connects it and onStop disconnects it.
        this.apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        // The layout must be set before the fragment and views are looked up; getMapAsync calls
        // onMapReady later.
        setContentView(R.layout.activity_googlemap_find_my_car);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        this.mapContainer = (MapContainerLayout) findViewById(R.id.map_container);
        // Any user gesture on the map stops the camera from following. It also brings back the
        // buttons that a marker click hid, and turns off the map toolbar that onMarkerClick turned
        // on.
        this.mapContainer.setUpdateMapAfterUserInterectionListener(new MapContainerLayout.OnUserInteractionListener() {
            @Override
            public void onUserInteraction() {
                followCamera = false;
                if (mapButtonContainer.getVisibility() == View.GONE) {
                    if (googleMap != null) {
                        mapButtonContainer.setVisibility(View.VISIBLE);
                        googleMap.getUiSettings().setMapToolbarEnabled(false);
                    }
                }
            }
        });

        // setMapLayer matches the chosen entry against the normal, hybrid, satellite and terrain
        // strings. An array entry that matches none of them only writes a log line.
        layerNames = getResources().getStringArray(R.array.layers_array);
        layerButton = (ImageView) findViewById(R.id.map_layer);
        layerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapFindMyCarActivity.this);
                builder.setItems(layerNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setMapLayer(layerNames[which]);
                    }
                });
                builder.create().show();
            }
        });

        this.mapButtonContainer = (LinearLayout) findViewById(R.id.container_map_button);
        // The buttons stay hidden until onMapReady shows them, so their click handlers run only
        // once googleMap is set.
        this.mapButtonContainer.setVisibility(View.GONE);

        this.notificationButton = (ImageView) findViewById(R.id.set_notification);
        // Also hidden until onMapReady, which sets its icon from the saved notification
        // preference.
        this.notificationButton.setVisibility(View.GONE);
        this.notificationButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNotificationSettingDialog(GoogleMapFindMyCarActivity.this);
                    }
                }
        );

        this.myLocationButton = (ImageView) findViewById(R.id.go_mylocation);
        this.myLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Before the first fix this does nothing. After it, the camera pans at the current
                // zoom and following resumes.
                if (lastLatLng != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(lastLatLng));
                    followCamera = true;
                }
            }
        });

        this.findMyCarButton = (ImageView) findViewById(R.id.find_my_car);
        this.findMyCarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showParkedCar();
            }
        });

        handleOrientation(this.resources.getConfiguration().orientation);
    }

    private void handleOrientation(int orientation) {
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each fix updates the stored position and accuracy. Bearing comes from the fix only when no
     * orientation sensor is available; otherwise onRotationChanged sets it.
     */
    public void onLocationChanged(Location arg0) {
        this.lastLatLng = new LatLng(arg0.getLatitude(), arg0.getLongitude());
        this.accuracy = arg0.getAccuracy();
        if (!this.sensorHelper.isAvailable()) {
            // With the sensor unavailable, the tracker's bearing is preferred while it reports a
            // GPS fix, and the fix's own bearing is used otherwise.
            if (this.bearingHelper.isGpsFixed()) {
                this.bearing = this.bearingHelper.getBearing();
            } else {
                this.bearing = arg0.getBearing();
            }
        }
        updateLocationOverlay(this.lastLatLng, this.accuracy);
    }


    public void onMapReady(GoogleMap map) {
        // From here on, the map-dependent code in updateLocationOverlay, setMapLayer and
        // showParkedCar runs instead of returning early.
        this.googleMap = map;
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.mapButtonContainer.setVisibility(View.VISIBLE);
        this.notificationButton.setVisibility(View.VISIBLE);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true when unset. Then the button shows the car icon;
        // otherwise it shows the alert icon, the same mapping the settings dialog uses.
        if (sharedPref.getBoolean("pref_show_find_my_car_notification", true)) {
            this.notificationButton.setImageResource(R.drawable.mycar);
        } else {
            this.notificationButton.setImageResource(R.drawable.ic_alert);
        }
        // Jumps straight to the stored parking spot, or shows the not-found toast when none is
        // saved.
        showParkedCar();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Turns on the toolbar for the clicked marker; the next map gesture turns it off again.
        this.googleMap.getUiSettings().setMapToolbarEnabled(true);
        // Clicking the position marker resumes following, and clicking the parking marker stops
        // it. Clicking the direction marker leaves the flag as it was.
        if (marker.equals(this.locationMarker)) {
            this.followCamera = true;
        } else if (marker.equals(this.parkedMarker)) {
            this.followCamera = false;
        }
        if (this.mapButtonContainer.getVisibility() == View.VISIBLE) {
            this.mapButtonContainer.setVisibility(View.GONE);
        }
        // Returning false lets the map run its default marker behavior as well, which centers on
        // the marker and opens its info window.
        return false;
    }

    public void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        // The null checks cover the early return in onCreate when Play services are missing.
        if (this.apiClient != null) {
            this.apiClient.connect();
        }
        if (this.sensorHelper != null) {
            this.sensorHelper.startListening();
        }
        super.onStart();
    }

    protected void onStop() {
        // The update request is removed while the client is still connected, and only then is the
        // client disconnected.
        if (this.apiClient != null) {
            stopLocationUpdates();
            this.apiClient.disconnect();
        }
        if (this.sensorHelper != null) {
            this.sensorHelper.stopListening();
        }
        super.onStop();
    }

    private void showParkedCar() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of -1000 fails the positive check, so a missing park time leads to the
        // not-found toast.
        long parkTime = sharedPref.getLong("pref_park_time", -1000);
        if (parkTime > 0) {
            // Formats the stored epoch milliseconds as a medium date and time in the activity's
            // current locale.
            String strDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, getResources().getConfiguration().locale).format(Long.valueOf(parkTime));
            String lat = sharedPref.getString("pref_park_lat", "0");
            String lon = sharedPref.getString("pref_park_lon", "0");
            // When only the time was saved, latitude and longitude fall back to "0" and parse to
            // 0.0, and the address falls back to the text null.
            String address = sharedPref.getString("pref_park_address", "null");

            ToastHelper.show((Context) this, strDate + "\n" + address + "\n" + lat + "  " + lon, Toast.LENGTH_LONG);
            double dLat = Double.parseDouble(lat);
            double dLon = Double.parseDouble(lon);
            LatLng carkedPosition = new LatLng(dLat, dLon);
            // Zooms to level 18 on the car and turns off following, so later fixes do not pull the
            // camera away.
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carkedPosition, 18));
            this.followCamera = false;

            // The marker is created once and moved on later calls. Its anchor (0.5, 1) puts the
            // bottom center of the icon on the position.
            if (this.parkedMarker == null) {
                this.parkedMarker = googleMap.addMarker(new MarkerOptions()
                        .position(carkedPosition)
                        .anchor(0.5f, 1f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapLoader.getBitmap(this, R.drawable.ic_parking_location))));
            } else {
                this.parkedMarker.setPosition(carkedPosition);

            }
            this.parkedMarker.setTitle(strDate);
            this.parkedMarker.setSnippet(address);
            // Opens the info window with the formatted date as title and the address as snippet.
            this.parkedMarker.showInfoWindow();
        } else {
            ToastHelper.show((Context) this, R.string.car_not_found_yet, Toast.LENGTH_LONG);
        }
    }

    protected void stopLocationUpdates() {
        if (this.locationUpdatesRequested) {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
            // Clearing the flag lets the next onConnected register updates again.
            this.locationUpdatesRequested = false;
        }
    }

    private void setMapLayer(String theLayerName) {
        // Choices made before the map is ready are ignored.
        if (this.googleMap == null) {
            return;
        }
        // Compares against the localized strings, so it works in whatever language the layer array
        // is shown in.
        if (theLayerName.equals(getString(R.string.normal))) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (theLayerName.equals(getString(R.string.hybrid))) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (theLayerName.equals(getString(R.string.satellite))) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (theLayerName.equals(getString(R.string.terrain))) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else {
            Log.i("LDA", "Error setting layer with name " + theLayerName);
        }
    }

    protected void startLocationUpdates() {
        // Either fine or coarse permission is enough. With neither one, no updates are requested,
        // and no permission prompt is shown here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The flag stops a second registration when onConnected runs again after a reconnect.
            if (!this.locationUpdatesRequested) {
                LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this);
                this.locationUpdatesRequested = true;
            }
        }
    }

    private void updateLocationOverlay(LatLng theLatLng, float theAccuracy) {
        // location updates may arrive before the map is ready
        if (this.googleMap == null) {
            return;
        }
        // The first call creates the circle with its radius in meters. For example, a fix with
        // 12.5 m accuracy gives a 12.5 m circle with a faint blue fill (alpha 10 of 255) and no
        // outline.
        if (this.accuracyCircle == null) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(theLatLng)   //set center
                    .radius(theAccuracy)   //set radius in meters
                    .fillColor(Color.argb(10, 0, 0, 255))
                    .strokeWidth(0);
            this.accuracyCircle = this.googleMap.addCircle(circleOptions);
        } else {
            // Later calls change the center and radius only when the new values differ.
            if ((this.accuracyCircle.getCenter().latitude != theLatLng.latitude) ||
                    (this.accuracyCircle.getCenter().longitude != theLatLng.longitude)) {
                this.accuracyCircle.setCenter(theLatLng);
            }
            if (this.accuracyCircle.getRadius() != theAccuracy) {
                this.accuracyCircle.setRadius(theAccuracy);
            }
        }

        // Both markers are created on the first call with the map ready. They are flat, so they
        // lie on the map surface and their rotation is measured against the map rather than the
        // screen.
        if (this.locationMarker == null) {
            this.locationMarker = this.googleMap.addMarker(new MarkerOptions()
                    .position(theLatLng)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.new_blue_dot)).getBitmap())));
            this.directionMarker = this.googleMap.addMarker(new MarkerOptions()
                    .position(theLatLng)
                    .anchor(0.5f, 0.5f)
                    .rotation(this.bearing)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.new_direction_pointer)).getBitmap())));
        } else {
            this.locationMarker.setPosition(theLatLng);
            this.directionMarker.setPosition(theLatLng);
            // Applies the latest bearing, which a sensor callback may have changed since the last
            // fix.
            this.directionMarker.setRotation(this.bearing);
        }

        if (this.followCamera) {
            // While following, each fix recenters the camera at zoom 18, overriding any zoom the
            // user set.
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(theLatLng, 18));
        }
    }

    @Override
    public void onRotationChanged(float bearing) {
        // Only stored here; the direction marker turns at the next location update.
        this.bearing = bearing;
    }

    private void showNotificationSettingDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.find_my_car);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_find_my_car_notification_setting, null);

        final Switch notificationSwitch = (Switch) dialogView.findViewById(R.id.switch_notification);
        final ImageView notificationImage = (ImageView) dialogView.findViewById(R.id.img_notification);

        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // The switch and the dialog image start from the saved preference, which defaults to on.
        if (preference.getBoolean("pref_show_find_my_car_notification", true)) {
            notificationSwitch.setChecked(true);
            notificationImage.setImageResource(R.drawable.notification_on);
        } else {
            notificationSwitch.setChecked(false);
            notificationImage.setImageResource(R.drawable.notification_off);
        }

        notificationSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each toggle is written at once with apply.
                        preference.edit().putBoolean("pref_show_find_my_car_notification", isChecked).apply();

                        if (isChecked) {
                            notificationImage.setImageResource(R.drawable.notification_on);
                            // Updates the activity's button icon along with the dialog image, so
                            // the button shows the new setting without reopening the screen.
                            notificationButton.setImageResource(R.drawable.mycar);
                            notificationButton.invalidate();
                        } else {
                            notificationImage.setImageResource(R.drawable.notification_off);
                            notificationButton.setImageResource(R.drawable.ic_alert);
                            notificationButton.invalidate();
                        }
                    }
                }
        );
        builder.setView(dialogView);
        builder.create().show();
    }
}
