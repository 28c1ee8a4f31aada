/*
 * Turns JedAI activity events into a saved parking spot and a notification. setupJedAi sets up the
 * SDK and registers the listener; startJedAi and stopJedAi then turn tracking on and off. All
 * three do nothing below API 15. When a type-32 event reports activity type 4 with a location, the
 * listener stores the coordinates in static fields and preferences and calls
 * showFindMyCarNotification. That method looks up an address and downloads a static map image on a
 * worker thread, then posts message 1 (failure) or 2 (success, with the bitmap) to
 * ParkingNotificationHandler, which builds and posts the notification. The static coordinate and
 * address fields are shared by the listener, the worker thread and the handler.
 */
package app.tracking.parking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.activity.ActivityEvent;
import com.fenronor.jedai.common.poi.Point;
import com.fenronor.jedai.core.api.JedAI;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import analytics.EventLogger;

import app.geocode.ReverseGeocoder;
import app.gps.MapRegionChecker;
import app.tracking.events.JedAiEventRegistry;

import h.a0;
import h.x;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import luo.digitaldashboardgps.GoogleMapFindMyCarActivity;
import luo.digitaldashboardgps_pro.huawei.R;

public class ParkingTracker {

    /**
     * Replaced on every parking notification. Handler's no-argument constructor binds it to the
     * Looper of the thread that constructs it.
     */
    private static ParkingNotificationHandler handler;
    /**
     * Raw coordinates from the last in-vehicle event, before the Baidu conversion;
     * showFindMyCarNotification and its worker thread read them instead of taking arguments.
     */
    private static double parkLatitude;
    private static double parkLongitude;
    /**
     * Set on the worker thread and read by the handler as the notification text and summary.
     */
    private static String  parkAddress;


    public static void startJedAi() {
        // The same API 15 gate guards setup, start and stop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            JedAI jedAI = JedAI.getInstance();

            // If the instance is null, start is skipped without an error.
            if (jedAI != null) {
                jedAI.start();
            }
        }
    }

    public static void stopJedAi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            JedAI jedAI = JedAI.getInstance();

            if (jedAI != null) {
                jedAI.stop();
            }
        }
    }

    public static void setupJedAi(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Captured by the listener so that each parking event can be saved.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // when a new JedAIEvent is generated, we handle the event in jedAIEventListener
            JedAIEventListener jedAIEventListener = new JedAIEventListener() {
                @Override
                public void onEvent(final JedAIEvent jedAIEvent) {
                    // Geofence and visit events are only logged; only type 32 leads to any further
                    // action.
                    if (jedAIEvent.getType() == 4L ||
                            jedAIEvent.getType() == 8L) {
                        Log.e("jedAi", "Received GEOFENCE EVENT");
                    } else if (jedAIEvent.getType() == 1L ||
                            jedAIEvent.getType() == 2L) {
                        Log.e("jedAi", "Received VISIT EVENT");
                    } else if (jedAIEvent.getType() == 16L ||
                            jedAIEvent.getType() == 32L) {
                        Log.e("jedAi", "Received ACTIVITY EVENT");
                        if (jedAIEvent.getType() == 32L) {
                            // The cast requires type-32 events to be ActivityEvent instances; any
                            // other class would throw ClassCastException here.
                            ActivityEvent activityEvent = ((ActivityEvent) jedAIEvent);
                            int myCurrentUserActivityType = activityEvent.getActivityType();
                            // 4: in-vehicle activity
                            if (myCurrentUserActivityType == 4) {
                                Point location = activityEvent.getLocation();

                                if (location != null) {
                                    // get the location expressed as Latitude, Longitude
                                    Log.e("jedAi", "IN_VEHICLE event end - parking location is: Lat=" + location.getLatitude() +
                                            " Lon" + location.getLongitude());

                                    parkLatitude = location.getLatitude();
                                    parkLongitude = location.getLongitude();
                                    long parkTime =  System.currentTimeMillis();

                                    // Three separate asynchronous apply calls save the record. The
                                    // time is in epoch milliseconds, and the coordinates are
                                    // stored as Double.toString text (for example "1.25"), so
                                    // readers must parse them.
                                    preferences.edit().putLong("pref_park_time", parkTime).apply();
                                    preferences.edit().putString("pref_park_lat", Double.toString(parkLatitude)).apply();
                                    preferences.edit().putString("pref_park_lon", Double.toString(parkLongitude)).apply();

                                    // show find my car notification when parking is detected
                                    showFindMyCarNotification(context);

                                }
                            }
                        }
                    }
                }
            };
            // Registration comes after setup and the key because registerListener quietly skips
            // when JedAI.getInstance returns null.
            JedAI.setup(context);
            JedAI.setApiKey("YOUR_JEDAI_API_KEY");
            JedAiEventRegistry.registerListener(jedAIEventListener);
        }
    }

    private static void showFindMyCarNotification(final Context context) {
        EventLogger.logEvent2("FIND_MY_CAR_NOTIFICATION", "FIND_MY_CAR_NOTIFICATION", context);

        // Converting WGS84 coordinates to Baidu coordinates.
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(parkLatitude,parkLongitude));
        // The converted point is used only for the map image and the region 1 lookup; the Android
        // Geocoder path uses the raw coordinates.
        LatLng desLatLng = converter.convert();
        // Latitude first, "lat,lon", which is the form passed to ReverseGeocoder; the image URL
        // below puts longitude first.
        final String position = desLatLng.latitude + "," + desLatLng.longitude;

        // Requests a 512×256 image at zoom 18, centred on the car with one marker there.
        String url = "https://api.map.baidu.com/staticimage/v2?ak=" + "YOUR_BAIDU_MAP_AK"
                + "&copyright=1&dpiType=ph"
                + "&width=" + 512
                + "&height=" + 256
                + "&zoom=" + 18 + "&center="
                + desLatLng.longitude + "," + desLatLng.latitude
                + "&markers=" +  desLatLng.longitude + "," + desLatLng.latitude
                + "&markerStyles=l,P,0xffff00";
        final String imgUrl = url;

        handler = new ParkingNotificationHandler(context);

        Thread thread = new Thread() {
            @Override
            public void run() {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                // Fallback text when no address is found: latitude 1.5 and longitude 2.25 give
                // "1.5  2.25", joined by two spaces.
                parkAddress = parkLatitude + "  " + parkLongitude;

                // Region 0 uses the Android Geocoder, region 1 uses ReverseGeocoder, and any other
                // value keeps the fallback text and stores no address.
                int region = MapRegionChecker.getRegion(context);
                if (region == 0) {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    try {
                        // Retrieve single result
                        List<Address> listAddresses = geocoder.getFromLocation(parkLatitude, parkLongitude, 1);

                        // Only a non-empty result replaces the fallback and is saved; on an
                        // IOException the fallback text stays.
                        if(listAddresses.size() > 0){
                            parkAddress = listAddresses.get(0).getAddressLine(0);

                            preferences.edit().putString("pref_park_address", parkAddress).apply();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (region == 1) {
                    // The returned string is used and saved as is, with no check.
                    parkAddress = ReverseGeocoder.reverseGeocode(position);

                    preferences.edit().putString("pref_park_address", parkAddress).apply();
                }

                // The address is looked up and saved before this check, so it is stored even when
                // the notification is turned off; if the setting was never saved, the notification
                // is shown.
                boolean showParkingNotification = preferences.getBoolean("pref_show_find_my_car_notification", true);

                // do not show Find My Car notification if the user doesn't want to
                if(!showParkingNotification){
                    return;
                }

                EventLogger.logEvent2("FIND_MY_CAR_STATIC_IMAGE", "FIND_MY_CAR_STATIC_IMAGE", context);

                Bitmap mnBitmap;
                try {
                    x client = new x();
                    a0.a request = new a0.a();
                    request.b(imgUrl);

                    // download and decode image
                    mnBitmap = BitmapFactory.decodeStream(client.a(request.a()).h().h().h());
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = mnBitmap;
                    handler.sendMessage(msg);
                    System.out.println("download OK");
                }
                catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("download error" + e.toString());
                    // A failed download still produces a notification, only without the picture;
                    // message 1 carries no bitmap.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        };
        // Runs the geocoding and the network download off the calling thread, and posts the result
        // back through the handler.
        thread.start();
    }

    /**
     * Builds and posts the parking notification on the handler's thread, using parkAddress and,
     * when what is 2, the bitmap in msg.obj.
     */
    static class ParkingNotificationHandler extends Handler {
        private Context context;

        ParkingNotificationHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            android.app.NotificationManager notificationManager;
            // This one string serves as the channel ID, the channel name and the notification
            // title.
            final String NOTIFICATION_CHANNEL_ID = context.getResources().getString(R.string.find_my_car);

            notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = null;
            NotificationCompat.Builder notificationBuilder;

            // From API 26 the builder needs a channel ID. Older builders get low priority instead,
            // matching the low-importance channel created below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            } else {
                notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            }

            // Tapping the notification opens GoogleMapFindMyCarActivity with its parent stack, so
            // Back goes to the declared parent.
            Intent resultIntent = new Intent(context.getApplicationContext(), GoogleMapFindMyCarActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(GoogleMapFindMyCarActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent
            // for every parking notification.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);
            notificationBuilder.setSmallIcon(R.drawable.ic_local_parking_48px);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.mycar));
            notificationBuilder.setContentText(parkAddress);
            notificationBuilder.setContentTitle(NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setAutoCancel(true);
            // The big picture is added only on success and only on API 16 or higher, where
            // BigPictureStyle is available.
            if (msg.what == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(NOTIFICATION_CHANNEL_ID)
                        .setSummaryText(parkAddress)
                        .bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.mycar))
                        .bigPicture((Bitmap) msg.obj);
                notificationBuilder.setStyle(bigPictureStyle);
            }
            // Three API ranges apply: 14–15 use getNotification, 16–25 use build, and 26+ create
            // the channel and then build. Below API 14 the notification stays null and nothing is
            // posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = notificationBuilder.getNotification();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification = notificationBuilder.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on every notification; creating a channel with an
                // existing ID does not add a second channel.
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID,
                        android.app.NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
                notification = notificationBuilder.build();
            }

            // A fixed ID means each new parking notification replaces the previous one.
            int NOTIFICATION_ID = 1316;
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }
}
