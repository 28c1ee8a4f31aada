/*
 * Foreground service that draws a floating speedometer over other apps and feeds it speed from a
 * location client. Start and stop requests arrive as intents from the static helpers startService
 * and notifyPrefChange and are read in onStartCommand. A start with overlay permission begins
 * location updates and builds the view once; any other request tears everything down and stops the
 * service. Each location fix goes through updateSpeedometer, which scales the raw speed to the
 * chosen unit and turns it into a percentage of the dial's full scale. The last fix is kept so a
 * preference change can redraw without waiting for the next one.
 */
package luo.floatingwindow;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.huawei.hms.pay.R;

import app.gps.GeoUtils;

import luo.app.App;
import luo.floatingwindow.overlay.FloatWindowPermission;
import app.service.BaseService;
import app.service.NotificationHelper;

/**
 * Service class which displays floating window.
 */
public class FloatWindowService extends BaseService
{
    private Resources resources;
    private NotificationHelper notification;
    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener;


    // 表盘满刻度对应的速度，用于计算百分比
    public static float speedometerSize = 260.0f;
    private FloatingSpeedometer floatView;
    private BDLocation lastLocation;
    /**
     * Unit code read from the app in onStartCommand; 2 is only the value used before the first
     * start.
     */
    private int speedUnitType = 2;
    /**
     * Factor applied to the raw speed to convert it to the chosen unit, taken from GeoUtils.
     */
    private float speedScale = 1.0f;

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void startLocationClient()
    {
        System.out.println("FloatWindowService:startLocationClient");

        // The null check makes repeated start requests reuse the running client instead of
        // registering a second listener.
        if (locationClient == null)
        {
            locationClient = new LocationClient(getApplicationContext());
            LocationClientOption clientOption = new LocationClientOption();

            locationListener = new BDAbstractLocationListener()
            {
                @Override
                public void onReceiveLocation(BDLocation location)
                {
                    updateSpeedometer(location);
                }
            };

            locationClient.registerLocationListener(locationListener);

            // Uses device sensors only, asks for a fix every 1000 ms with GPS on; each fix reaches
            // updateSpeedometer.
            clientOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
            clientOption.setCoorType("bd09ll");
            clientOption.setScanSpan(1000);
            clientOption.setOpenGps(true);
            locationClient.setLocOption(clientOption);
            locationClient.start();
        }
    }

    private void stopLocationClient()
    {
        System.out.println("FloatWindowService:stopLocationClient");


        if (locationClient != null)
        {
            // The listener is unregistered before stopping, and the client is reset to null so a
            // later start builds a fresh one.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (floatView != null)
        {
            // Screen size depends on orientation, so the view is given the new size and then asked
            // to reposition.
            int orientation = newConfig.orientation;
            floatView.setScreenSize(WindowUtils.getScreenSize(this, orientation));
            floatView.reposition();
        }

    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        resources = getResources();
        notification = new NotificationHelper(this);
        // The foreground notification is posted under id 1315, the same id that stopAll cancels.
        notification.showForeground(1315, resources.getString(R.string.app_name), resources.getString(luo.digitaldashboardgps_pro.huawei.R.string.map_overlay), resources.getString(luo.digitaldashboardgps_pro.huawei.R.string.map_overlay), resources.getString(luo.digitaldashboardgps_pro.huawei.R.string.map_overlay));
    }

    @Override
    public void onDestroy()
    {
        System.out.println("FloatWindowService:onDestroy:" + System.currentTimeMillis());
        stopAll();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        System.out.println("FloatWindowService:onStartCommand:" + System.currentTimeMillis());

        System.out.println("FloatWindowService:" + Thread.currentThread().getName());
        // A null intent carries no request and is passed straight to the base class.
        if (intent != null)
        {
            boolean startService = intent.getBooleanExtra("EXTRA_START_SERVICE", false);

            if (startService)
            {
                System.out.println("FloatWindowService:startService");

                // Location and the view start only while the overlay permission is held; otherwise
                // the service stops as on a stop request.
                boolean startLocation = FloatWindowPermission.getInstance().checkPermission(this);
                if (startLocation)
                {
                    startLocationClient();

                    // The view and its unit-dependent values are set up only when no view exists;
                    // later start requests leave them alone and only keep location running.
                    if (floatView == null)
                    {
                        speedUnitType = App.getInstance().getUnit();

                        //读取用户设置的速度种类，每次不同speedometerSize，用于计算图标比率。
                        switch (speedUnitType)
                        {
                            // Full-scale speed per unit code: 260 for 1 and for any unknown code,
                            // 180 for 2, 100 for 3. The field is static, so its value is shared
                            // across the class.
                            case 1:
                                speedometerSize = 260.0f;
                                break;
                            case 2:
                                speedometerSize = 180.0f;
                                break;
                            case 3:
                                speedometerSize = 100.0f;
                                break;
                            default:
                                speedometerSize = 260.0f;
                        }


                        speedScale = GeoUtils.getDistanceFactor(speedUnitType);
                        floatView = new FloatingSpeedometer(FloatWindowService.this, WindowUtils.getScreenSize(this, resources.getConfiguration().orientation));

                        floatView.setSpeedUnits(speedUnitType);
                    }
                } else
                {
                    // Without the overlay permission, a start request behaves like a stop.
                    stopAll();
                    stopSelf();
                }
            } else
            {
                System.out.println("FloatWindowService:stopService");
                stopAll();
                stopSelf();
            }

            boolean prefChanged = intent.getBooleanExtra("EXTRA_PREF_CHANGE", false);

            // Preferences are reapplied only on start requests and only while the view exists;
            // redrawing with lastLocation shows the change at once, and a null lastLocation is
            // skipped by updateSpeedometer.
            if (prefChanged && startService)
            {
                if (floatView != null)
                {
                    floatView.updatePreferences();

                    updateSpeedometer(lastLocation);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void stopAll()
    {
        stopLocationClient();

        if (floatView != null)
        {
            floatView.hide();
            floatView = null;
        }

        if (notification != null)
        {
            notification.removeForeground();
            notification.cancelNotification(1315);
            notification = null;
        }
    }

    private void updateSpeedometer(BDLocation location)
    {
        System.out.println("FloatWindowService:updateSpeedometer");

        if (location == null)
        {
            return;
        }

        if (location.hasSpeed())
        {
            double speed = location.getSpeed();

            // Negative speeds are shown as zero; others are multiplied by the unit factor.
            if (speed < 0)
            {
                speed = 0;
            } else
            {
                speed = speedScale * speed;
            }

            // Percentage of full scale, capped at 100: with a full scale of 180, a speed of 90
            // gives 50, and 300 against 260 gives about 115, which is cut to 100.
            double percent = (speed / speedometerSize) * 100;

            percent = percent > 100 ? 100 : percent;

            if (floatView != null)
            {
                // The speed is rounded to the nearest whole number for display.
                floatView.setSpeed((int) Math.round(speed), (float) percent);
            }

        } else
        {
            if (floatView != null)
            {
                // A fix without speed shows zero on the dial.
                floatView.setSpeed(0, 0);
            }
        }

        // Stored even when there is no view, so it can be redrawn after a preference change.
        lastLocation = location;
    }

    /**
     * Asks the Overlay Service to start or to stop.
     *
     * @param caller from which start of service is called.
     */
    public static void startService(Context caller, boolean startService)
    {
        Intent intent = new Intent(caller, FloatWindowService.class);
        intent.putExtra("EXTRA_START_SERVICE", startService);

        // On Android O and later the foreground variant is used, since the platform restricts
        // plain service starts from the background there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            caller.startForegroundService(intent);
        } else
        {
            caller.startService(intent);
        }

    }

    /**
     * Starts the service and makes it reload its preferences.
     *
     * @param caller from which notify is called.
     */
    public static void notifyPrefChange(Context caller)
    {
        // A null caller does nothing.
        if (caller != null)
        {
            Intent intent = new Intent(caller, FloatWindowService.class);

            // The start flag is set too, because onStartCommand applies a preference change only
            // together with a start request.
            intent.putExtra("EXTRA_START_SERVICE", true);
            intent.putExtra("EXTRA_PREF_CHANGE", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                caller.startForegroundService(intent);
            } else
            {
                caller.startService(intent);
            }
        }
    }
}
