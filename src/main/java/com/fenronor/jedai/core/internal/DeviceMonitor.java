/*
 * Tracks device signals for a tracking session: step-counter readings, Bluetooth broadcasts and a
 * switch callback are written into the TrackingSession's tracker state and thresholds, and a
 * scheduled tick recomputes speed and accuracy limits. Callers must call setSession and
 * setStateListener before register, which builds the TrackingSession, registers the broadcast
 * receiver and sensor listener and schedules ticks; unregister undoes these. Every callback first
 * passes through isReady, so events arriving before register or after unregister are logged and
 * dropped. Broadcasts reach onIntentReceived through IntentReceiver, which runs them on the
 * BatteryMonitor's handler thread.
 */
package com.fenronor.jedai.core.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.nio.ByteBuffer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceMonitor implements SensorEventListener, Service2, CallbackHolder.Callback {

    /**
     * Filled once by loadStrings; decode reads slices of it, so every offset plus length used must
     * stay within its 519 entries.
     */
    private static char[] encodedChars;
    private static long xorKey;

    static {
        // Runs before the logger field below is initialised, so the table exists before any decode
        // call.
        loadStrings();
    }

    private static final JedAILogger logger = JedAILogger.getLogger(DeviceMonitor.class);

    private final Context context;
    private final LocationService listenerRegistry;
    private final DeviceInfoSource permissionChecker;
    private final EventSink scheduler;
    private final ConfigProvider2 configProvider;
    private final LastLocationTracker activityState;
    private final CrashReporter eventSource;

    /**
     * Set by setSession and required by both register and isReady.
     */
    private ScanSession session = null;
    private Service2.StateListener stateListener = null;
    /**
     * Non-null only between register and unregister; package-private, so other classes in this
     * package may read it.
     */
    TrackingSession trackingSession = null;

    /**
     * Package-private so IntentReceiver can reach its handler and decide which thread handles a
     * broadcast.
     */
    final BatteryMonitor handler;
    private final BroadcastReceiver receiver = new IntentReceiver(this);

    @Inject
    public DeviceMonitor(final Context context, final LocationService listenerRegistry, final DeviceInfoSource permissionChecker,
                         final EventSink scheduler, final ConfigProvider2 configProvider,
                         final LastLocationTracker activityState, final CrashReporter eventSource,
                         final BatteryMonitor handler) {
        this.context = context;
        this.listenerRegistry = listenerRegistry;
        this.permissionChecker = permissionChecker;
        this.scheduler = scheduler;
        this.configProvider = configProvider;
        this.activityState = activityState;
        this.eventSource = eventSource;
        this.handler = handler;
    }

    /**
     * Returns false, with a warning, when setSession has not supplied a session or when register
     * has not built the tracking session yet or unregister has cleared it.
     */
    final boolean isReady() {
        if (session == null) {
            logger.warning(decode(312, '\uc7d8', 51).intern());
            return false;
        }

        if (trackingSession == null) {
            logger.warning(decode(363, '\0', 47).intern());
            return false;
        }

        return true;
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (!isReady()) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a float total; the cast truncates it, e.g. 1234.0 becomes
            // 1234.
            final int steps = (int) event.values[0];
            // The timestamp comes from the injected tracker's clock, not from the sensor event.
            final long now = activityState.clock.now();
            final LocationState state = trackingSession.tracker.state;
            state.stepCount = steps;
            state.timestamp = now;
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

    }

    @Override
    public final void onSwitchChanged(final int switchIndex, final boolean switchOn) {

        if (!isReady()) {
            return;
        }

        // Switch changes are ignored while the session is inactive.
        if (!session.active) {
            return;
        }

        // Index 0 mirrors its on/off state into the charging flag; any other index only clears the
        // flag when turned on, e.g. (1, true) sets it false and (1, false) leaves it unchanged.
        if (switchIndex == 0) {
            trackingSession.tracker.thresholds.charging = switchOn;
        } else if (switchOn) {
            trackingSession.tracker.thresholds.charging = false;
        }
    }

    @Override
    public final void setStateListener(final Service2.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public final void clearStateListener() {
        stateListener = null;
    }

    final void onIntentReceived(final Intent intent) {

        if (!isReady()) {
            return;
        }

        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action != null) {

            if (action.equals(decode(0, '\0', 45).intern())) {
                final BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(decode(139, '\u3d2d', 37).intern());
                // A missing device extra leaves both flags as they are.
                if (device != null) {

                    // Only the two classes noted inline set both flags; any other device class
                    // leaves them untouched.
                    final int klass = device.getBluetoothClass().getDeviceClass();
                    if (klass == 1032/*Device.AUDIO_VIDEO_HANDSFREE*/ || klass == 1056/*Device.AUDIO_VIDEO_CAR_AUDIO*/) {

                        trackingSession.tracker.thresholds.bluetoothConnected = true;
                        trackingSession.tracker.thresholds.headsetConnected = true;
                    }
                }
            } else if (action.equals(decode(45, '\ua00e', 48).intern())) {
                // This action clears both flags regardless of which device it concerns.
                trackingSession.tracker.thresholds.bluetoothConnected = false;
                trackingSession.tracker.thresholds.headsetConnected = false;
            } else if (action.equals(decode(93, '\u752b', 46).intern())) {
                // A missing extra yields BluetoothAdapter.ERROR and falls to the default branch;
                // only STATE_OFF clears the flags, and states such as STATE_ON leave them as they
                // were.
                switch (intent.getIntExtra(decode(176, '\0', 37).intern(), BluetoothAdapter.ERROR)) {

                    case BluetoothAdapter.STATE_OFF:
                        trackingSession.tracker.thresholds.bluetoothConnected = false;
                        trackingSession.tracker.thresholds.headsetConnected = false;
                        break;

                    default:
                        break;

                }
            }
        }
    }

    @Override
    public final void register() {
        // Both values must be set first, since they are passed into the TrackingSession built
        // below.
        if (session == null) {
            throw new IllegalStateException(decode(213, '\0', 39).intern());
        }
        if (stateListener == null) {
            throw new IllegalStateException(decode(252, '\0', 60).intern());
        }

        final IntentFilter intentFilter = new IntentFilter();
        // Without the permission the filter gets no actions, so none of the three actions handled
        // in onIntentReceived is subscribed, yet the receiver is still registered.
        if (permissionChecker.hasPermission(context, decode(410, '\ue987', 28).intern())) {

            logger.info(decode(438, '\0', 37).intern());
            intentFilter.addAction(decode(0, '\0', 45).intern());
            intentFilter.addAction(decode(45, '\ua00e', 48).intern());
            intentFilter.addAction(decode(93, '\u752b', 46).intern());
        } else {
            logger.info(decode(475, '\0', 44).intern());
        }

        context.registerReceiver(receiver, intentFilter);

        listenerRegistry.registerSensorListener(this);

        // Built after the receiver and sensor listener are registered, so callbacks arriving in
        // between are dropped by isReady until this assignment.
        trackingSession = new TrackingSession(session, configProvider, stateListener, activityState);

        // Ticks start only once the tracking session exists; onTick still checks isReady.
        scheduler.schedule(DeviceMonitor.this, 30_000L);
    }

    @Override
    public final void unregister() {

        // Cancels ticks and clears the session before detaching listeners, so late callbacks see
        // isReady false; Android throws IllegalArgumentException from unregisterReceiver if
        // register was never called.
        scheduler.cancel(DeviceMonitor.this);
        trackingSession = null;
        context.unregisterReceiver(receiver);
        listenerRegistry.unregisterSensorListener(DeviceMonitor.this);
    }

    @Override
    public final void setSession(final ScanSession session) {
        this.session = session;
    }

    @Override
    public final void onTick() {
        if (!isReady()) {
            return;
        }
        // Local copies keep one session and tracker for the whole tick.
        final TrackingSession tracking = trackingSession;
        final LastLocationTracker tracker = tracking.tracker;
        final long now = tracker.clock.now();
        final String prefix = LastLocationTracker.decode(0, '\0', 32).intern();
        final boolean refreshDue;
        // Refreshes at most once per minute
        if (now - tracker.lastRefreshTime < 60000L) {
            // Within the window nothing is recomputed; e.g. lastRefreshTime 100000 and now 130000
            // give 30000, below 60000, so only the elapsed gap is logged.
            final String message = prefix + LastLocationTracker.decode(32, '\uda6f', 57).intern();
            LastLocationTracker.logger.fine(message + LastLocationTracker.decode(89, '\uc804', 18).intern()
                    + String.valueOf(now - tracker.lastRefreshTime) + LastLocationTracker.decode(107, '\u1503', 20).intern());
            refreshDue = false;
        } else {
            LastLocationTracker.logger.fine(prefix + LastLocationTracker.decode(127, '\u127e', 8).intern());
            // E.g. now 170000 is 70000 past 100000, so the refresh runs and the window restarts at
            // 170000.
            tracker.lastRefreshTime = now;
            refreshDue = true;
        }
        if (refreshDue) {

            // Thresholds and state are logged before and after the update so the change can be
            // compared.
            TrackingSession.logger.fine(TrackingSession.decode("", 36, 187, true, 19).intern(), tracking.tracker.thresholds.toString());
            TrackingSession.logger.fine(TrackingSession.decode("", 38, 187, false, 38).intern(), tracking.tracker.state.toString());

            final DetectionState detector = tracker.thresholds;
            // minSpeed and maxSpeed take the estimate for two different keys with the flag true;
            // maxAccuracy takes the larger of the same two keys with the flag false.
            detector.minSpeed = tracker.estimateAccuracy(LastLocationTracker.decode(312, '\u2018', 3).intern(), true);
            detector.maxSpeed = tracker.estimateAccuracy(LastLocationTracker.decode(680, '\u9925', 7).intern(), true);
            detector.maxAccuracy = Math.max(tracker.estimateAccuracy(LastLocationTracker.decode(312, '\u2018', 3).intern(), false),
                    tracker.estimateAccuracy(LastLocationTracker.decode(680, '\u9925', 7).intern(), false));

            // The session's start time advances to its next value on every refresh.
            tracking.startTime = tracking.startTime.next();

            TrackingSession.logger.fine(TrackingSession.decode("", 35, 187, true, 18).intern(), tracking.tracker.thresholds.toString());
            TrackingSession.logger.fine(TrackingSession.decode("", 37, 187, true, 6).intern(), tracking.tracker.state.toString());
        }
    }

    // Decodes an obfuscated string from the character table
    static String decode(final int offset, final char key, final int length) {
        // Each output char is the table entry XORed with i times xorKey and with key, keeping only
        // the low 16 bits; offset through offset+length-1 must lie in the table, e.g. offset 475
        // with length 44 ends exactly at entry 518.
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(chars);
    }

    static void loadStrings() {
        try {
            final char[] chars = new char[519];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 519);
            encodedChars = chars;
            xorKey = 235200691701044929L;
        } catch (Throwable thrown) {
            // Any failure while filling the table is rethrown unchecked, so class initialisation
            // fails instead of leaving the table null.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass without a throws clause; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
