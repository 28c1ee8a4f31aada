/*
 * Runs a foreground service that keeps a GPS track updated once per second while the app is in the
 * background. onCreate posts the ongoing notification, resets the location client and starts
 * UpdateThread; onStartCommand switches location updates on or off from the extra that
 * startTracking sets; onDestroy stops location and asks the thread to end. Each pass, the thread
 * reads the recorder's current values and replaces them with fresh fix data. It then decides
 * whether the fix becomes a saved point, computes moving time and average speed, hands everything
 * back through addSample and refreshes the notification text. Pause state comes from the
 * application object and is folded into the recorder's pause time when recording resumes.
 */
package app.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.huawei.hms.pay.R;

import app.gps.GeoUtils;
import app.gps.TrackPoint;
import app.gps.TripRecorder;
import gps.GpsTracker;

import java.util.List;
import java.util.Locale;

import luo.app.App;

public class LocalService extends BaseService {
    /**
     * Intent extra read by onStartCommand: true starts location updates, false stops them.
     */
    public static String TURN_ON_GPS_EXTRA = "turn_on_gps";

    private App app;
    private GpsTracker gpsTracker;
    private TripRecorder trackRecorder;
    private List<TrackPoint> trackPoints;
    private UpdateThread updateThread;
    private Resources resources;
    /**
     * Speed of the previous fix and highest fix speed seen since the track's first point; only the
     * update thread writes them.
     */
    private float lastSpeed, maxSpeed = 0;
    /**
     * lastLat/lastLng mark the last saved point and set the spacing for the next one;
     * prevLat/prevLng mark where distance was last added, so the total grows only while moving.
     */
    private double lastLat, lastLng, prevLat, prevLng;
    private String appName;
    private String backgroundText;
    private String pauseText;
    private String gpsDisabledText;
    private String satelliteNormalText;
    private String searchingText;
    /**
     * pauseStartTime is the second-rounded time a pause began; pausePending stays set until a
     * resumed, recording tick adds the paused span to the pause time.
     */
    private long pauseStartTime;
    private boolean pausePending = false;
    /**
     * Tick timestamp shared by every step of one loop pass, so moving time, pause time and the
     * point all use the same instant.
     */
    private long now;
    private String channelId;
    private NotificationHelper notifier;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        app = (App) getApplication(); resources = getResources();
        appName = resources.getString(R.string.app_name);
        backgroundText = resources.getString(luo.digitaldashboardgps_pro.huawei.R.string.background);
        channelId = resources.getString(luo.digitaldashboardgps_pro.huawei.R.string.background);

        loadStrings(resources);
        notifier = new NotificationHelper(this);
        // Going foreground first, before the tracker and thread are set up, meets the platform
        // rule that a service started with startForegroundService must call startForeground soon
        // after it starts.
        notifier.showForeground(1314, appName, backgroundText, channelId, backgroundText);
        gpsTracker = app.getLocationClient();
        // The tracker is reset before the thread exists, so no tick can read it before the reset.
        gpsTracker.reset();
        // The point list is fetched once and checked on every tick; while it is empty the thread
        // treats the next fix as the start of a track.
        trackRecorder = app.getTracker(); trackPoints = trackRecorder.getPoints();

        // An interval of 1000 ms gives one track update and one notification refresh per second.
        updateThread = new UpdateThread(1000); updateThread.start();

        Log.i("Service", "onCreate");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Log.i("Service", "onUnbind");
        return false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("Service", "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Service", "onStartCommand");

        // A null intent leaves location updates as they were.
        if (intent != null) {
            if (intent.getBooleanExtra(TURN_ON_GPS_EXTRA, false)) {
                gpsTracker.startLocation();
            } else {
                gpsTracker.stopLocation();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        gpsTracker.stopLocation();

        if (updateThread != null) {
            // The thread sees the flag only after its current sleep, so it may run one more pass;
            // it then cancels the notification itself.
            updateThread.stopRequested = true;
            updateThread = null;
        }

        // 移除前台通知
        notifier.removeForeground();

        Log.i("Service", "onDestroy");
    }

    private void loadStrings(Resources res) {
        pauseText = res.getString(luo.digitaldashboardgps_pro.huawei.R.string.pause); gpsDisabledText = res.getString(luo.digitaldashboardgps_pro.huawei.R.string.GPS_is_disabled);
        satelliteNormalText = res.getString(luo.digitaldashboardgps_pro.huawei.R.string.Satellite_signal_is_normal); searchingText = res.getString(luo.digitaldashboardgps_pro.huawei.R.string.Searching_Satellite);
    }

    /**
     * From Android 8.0 an app must use startForegroundService here, which onCreate answers by
     * calling showForeground; passing false starts the service with location updates off.
     */
    public static void startTracking(Context ctx, boolean turnOnGps) {
        Intent intent = new Intent(ctx, LocalService.class);
        intent.putExtra(LocalService.TURN_ON_GPS_EXTRA, turnOnGps);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(intent);
        } else {
            ctx.startService(intent);
        }
    }

    public static void stopTracking(Context ctx) {
        // Stopping the service runs onDestroy, which ends location updates and the update thread.
        ctx.stopService(new Intent(ctx, LocalService.class));
    }

    /**
     * Loop that, until stopRequested is set, recomputes the trip state and the notification once
     * every interval milliseconds.
     */
    public class UpdateThread extends Thread {
        private int interval = 1000;
        /**
         * Starts true so the first paused tick records the pause start; it is then false, so later
         * paused ticks keep that start time.
         */
        private boolean wasTracking = true;
        public boolean stopRequested = false;

        // 传入更新位置的间隔
        public UpdateThread(int interval) {
            super();
            this.interval = interval;
        }

        @Override
        public void run() {
            while (!stopRequested) {
                // Rounded down to a whole second, e.g. 12345 ms becomes 12000, so all times
                // advance in full seconds.
                now = (System.currentTimeMillis() / 1000) * 1000;

                if (app.isPaused()) {
                    // 暂停中,记录暂停开始的时间
                    if (wasTracking) {
                        pauseStartTime = now;
                        pausePending = true;
                        wasTracking = false;
                    }
                } else {
                    // 未暂停,更新轨迹数据
                    wasTracking = true;

                    // 先获取最近的记录
                    long moveTime = trackRecorder.getDuration();
                    // These start as the recorder's stored values; the code below overwrites only
                    // what it can update on this tick.
                    long startTime = trackRecorder.getStartTime();
                    long pauseTime = trackRecorder.getPauseTime();
                    float curAltitude = trackRecorder.getAltitude();
                    float curSpeed = trackRecorder.getSpeed();
                    float curBearing = trackRecorder.getBearing();
                    float curMaxSpeed = trackRecorder.getMaxSpeed();
                    float curDistance = trackRecorder.getDistance();
                    float curAvgSpeed = trackRecorder.getAverageSpeed();
                    TrackPoint lastPoint = trackRecorder.getLastPoint();
                    TrackPoint point = null;

                    // 如果轨迹已开始记录,更新运动时间
                    if (trackRecorder.isRecording()) {
                        // The paused span is added once, on the first recording tick after a
                        // pause: paused from 20000 to 30000 adds 10000 ms.
                        if (pausePending) {
                            // 如果刚从暂停的状态继续
                            pauseTime += now - pauseStartTime;
                            pausePending = false;
                        }

                        // Moving time leaves out pauses: start 0, now 60000 and pause time 10000
                        // give 50000 ms.
                        moveTime = now - startTime - pauseTime;
                    }

                    // Without a fix, speed is reported as 0 and no point is made.
                    if (gpsTracker.isGpsFixed()) {
                        if (gpsTracker.isFirstFixReceived()) {
                            final double latitude = gpsTracker.getLatitude(), longitude = gpsTracker.getLongitude();
                            curAltitude = gpsTracker.getAltitude();
                            curSpeed = gpsTracker.getSpeed();
                            curBearing = gpsTracker.getBearing();

                            // An empty point list means no track yet, so the else branch starts
                            // one.
                            if (trackPoints.size() > 0) {
                                // 计算最高速度
                                if (curSpeed > maxSpeed) {
                                    maxSpeed = curSpeed;
                                }

                                // 计算curDistance(距离)
                                if (curSpeed > 0 || lastSpeed > 0) {
                                    // Distance is added only while this or the previous fix shows
                                    // movement, so a still device's position jitter is not summed;
                                    // the reference then moves to the current fix.
                                    float curDistance2 = GeoUtils.distanceMeters(prevLat, prevLng, latitude, longitude);
                                    prevLat = latitude; prevLng = longitude;
                                    curDistance += curDistance2;
                                }

                                // 更新point
                                point = new TrackPoint(new LatLng(latitude, longitude), curAltitude, curSpeed,
                                        curDistance, moveTime, now);

                                // 不保存的点作为lastPoint传入
                                lastPoint = null;
                                // Distance to the last saved point decides whether the candidate
                                // is saved and passed as point, or passed only as lastPoint.
                                final double distance = GeoUtils.distanceMeters(lastLat, lastLng, latitude, longitude);
                                double distanceLimitm = app.getDistance();//metres(米),表示记录一个点需要的距离
                                // With a 10 m limit, a fix 12 m away is saved and moves the
                                // reference, one 8 m away is not; the adaptive value -1 always
                                // passes this test, so its own checks decide.
                                if (distance >= distanceLimitm) {
                                    // 如果位移超过限制,记录为一个点
                                    if (distanceLimitm == -1) {
                                        // 自适应,若没动则不会记录同一个点多次
                                        if (curSpeed > 0 || lastSpeed > 0) {
                                            // Adaptive mode saves a point only when moving and at
                                            // least 15 m from the last saved point, so a stopped
                                            // device adds no points.
                                            if (distance < 15) {
                                                // 上次与本次位置相差15m以内,视为同一点
                                                lastPoint = point;
                                                point = null;
                                            } else {
                                                // 刷新位置
                                                lastLat = latitude;
                                                lastLng = longitude;
                                            }
                                        } else {
                                            lastPoint = point;
                                            point = null;
                                        }
                                    } else {
                                        // 非自适应,用户根据需要自己设定,-1为自适应模式
                                        lastLat = latitude;
                                        lastLng = longitude;
                                    }
                                } else {
                                    lastPoint = point;
                                    point = null;
                                }

                            } else {
                                lastPoint = null;
                                // 刚开始接收到定位数据,处理首个点
                                point = new TrackPoint(new LatLng(latitude, longitude), curAltitude, curSpeed,
                                        0, 0, now);
                                // The first point sets the track start to this tick, with zero
                                // distance and moving time, and puts both reference positions at
                                // the fix.
                                startTime = point.time;
                                maxSpeed = curSpeed;
                                curDistance = point.distance;
                                // 更新参考位置
                                lastLat = prevLat = latitude;
                                lastLng = prevLng = longitude;
                                // Clearing pausePending keeps a pause from before the start out of
                                // the pause time.
                                pausePending = false;
                                // 记录第一个起点
                                trackRecorder.start();
                                // Moving time starts at zero and the average speed equals the
                                // first fix speed; trackRecorder.start() has already run before
                                // this point reaches addSample.
                                moveTime = 0;
                                curAvgSpeed = curSpeed;
                            }
                        }

                        // Kept for the next tick's movement checks; it stays unchanged while there
                        // is no fix.
                        lastSpeed = curSpeed == 0 ? 0 : curSpeed;
                    } else {
                        curSpeed = 0;
                    }

                    if (moveTime > 0) {
                        // 计算平均速度
                        long moveTimeS = moveTime / 1000;
                        // Under one second is rounded up to 1 to avoid dividing by zero: 800 ms
                        // gives 1 s, while 100000 ms with a distance of 500 gives 5 per second.
                        if (moveTimeS == 0) moveTimeS = 1;

                        curAvgSpeed = curDistance / moveTimeS;
                        // The reported maximum is the larger of the average and the highest fix
                        // speed; when moveTime is 0, the recorder's stored average and maximum are
                        // kept.
                        curMaxSpeed = curAvgSpeed > maxSpeed ? curAvgSpeed : maxSpeed;
                    }

                    // 更新记录数据
                    trackRecorder.addSample(startTime, now, moveTime, pauseTime, curSpeed, curAvgSpeed,
                        curMaxSpeed, curDistance, curAltitude, curBearing, point, lastPoint);
                }

                // 更新Notification
                String notificationTitle = appName;
                // Status text priority: paused first, then GPS disabled, then fix acquired,
                // otherwise searching; this runs even while paused.
                String containText = app.isPaused() ? pauseText : (!gpsTracker.isGpsEnabled() ? gpsDisabledText :
                        (gpsTracker.isGpsFixed() ? satelliteNormalText : searchingText));
                String movingTime = GeoUtils.formatDuration(trackRecorder.getDuration() / 1000);
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the app language;
                // the distance is divided by 1000, scaled by the unit factor and shown with three
                // decimals.
                String totalDistance = String.format(Locale.ENGLISH, "%.3f", 1.0f * trackRecorder.getDistance() / 1000 * GeoUtils.getDistanceFactor(app.getUnit())) + GeoUtils.getDistanceUnit(app.getUnit());
                // The speed shown is the tracker's live value rather than the recorder's, scaled
                // by 3.6 and the unit factor and shown with two decimals.
                String totalDistance2 = String.format(Locale.ENGLISH, "%.2f", 1.0f * 3.6f * gpsTracker.getSpeed() * GeoUtils.getDistanceFactor(app.getUnit())) + GeoUtils.getSpeedUnit(app.getUnit());
                String notificationContent = movingTime + " , " + totalDistance  + " , " + totalDistance2;
                // Reposting under the foreground id replaces the text of the foreground
                // notification in place.
                notifier.postNotification(1314, containText, notificationContent, channelId, backgroundText);

                // An interrupted sleep is ignored; only stopRequested ends the loop.
                try {
                    Thread.sleep(interval);
                } catch (Exception e) {
                }
            }

            // Runs once the loop ends, removing the notification after onDestroy has asked the
            // thread to stop.
            notifier.cancelNotification(1314);
        }
    }
}
