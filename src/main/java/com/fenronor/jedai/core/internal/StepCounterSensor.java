/*
 * Step-counter sensor whose start does not register at once but schedules a RegistrationTimeout
 * one minute ahead on the injected EventSink. When that callback fires it unregisters the listener
 * and registers it again, batching readings for up to 30 seconds where the platform allows. The
 * registration field is the state shared by start, stop and the callback: start refuses while it
 * is set, and stop cancels and clears it.
 */
package com.fenronor.jedai.core.internal;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class StepCounterSensor extends SensorBase {
    private static final JedAILogger log;
    private final EventSink timeoutScheduler;
    /**
     * Set by start and cleared only by stop; the callback leaves it set after firing, so start
     * keeps returning false until stop runs.
     */
    private RegistrationTimeout registration;

    static {
        initKeys();
        log = JedAILogger.getLogger(StepCounterSensor.class);
    }

    @Inject
    @SuppressLint("InlinedApi")
    public StepCounterSensor(
            SensorManager sensorManager,
            ReceiverRegistry receiverRegistry,
            @Named("manager") Handler handler,
            EventSink timeoutScheduler) {
        super(sensorManager, receiverRegistry, Sensor.TYPE_STEP_COUNTER, handler);
        this.timeoutScheduler = timeoutScheduler;
    }

    @Override
    public final String describe() {
        return decryptString(true, new int[] {}, "").intern();
    }

    @Override
    public final boolean start(Candidate candidate) {
        if (!super.start(candidate)) {
            return false;
        }

        if (registration != null) {
            log.info(decryptString(true, new int[] {}, "").intern());
            return false;
        }

        registration = new RegistrationTimeout();
        // TimeUnit.MINUTES.toMillis(1) is 60000 ms, the delay before the sensor is first
        // registered.
        timeoutScheduler.schedule(registration, TimeUnit.MINUTES.toMillis(1));
        return true;
    }

    @Override
    public final boolean stop() {
        if (!super.stop()) {
            return false;
        }

        // With nothing scheduled, stop logs and returns false even though super.stop has already
        // succeeded.
        if (registration == null) {
            log.info(decryptString(false, new int[] {}, "").intern());
            return false;
        }

        timeoutScheduler.cancel(registration);
        registration = null;
        return true;
    }

    private void unregisterSensor() {
        log.finest(decryptString(false, new int[] {}, "").intern());
        sensorManager.unregisterListener(listenerHolder.get());
    }

    private void registerSensor() {
        if (sensor != null) {
            log.finest(decryptString(true, new int[] {}, null).intern());
            // API level 19 added the registerListener overload with a maximum report latency;
            // TimeUnit.SECONDS.toMicros(30) is 30000000 microseconds, which fits in an int. Older
            // versions get the plain registration without batching.
            if (Build.VERSION.SDK_INT >= 19) {
                sensorManager.registerListener(
                        listenerHolder.get(),
                        sensor,
                        SensorManager.SENSOR_DELAY_NORMAL,
                        (int) TimeUnit.SECONDS.toMicros(30),
                        handler);
                return;
            }
            sensorManager.registerListener(
                    listenerHolder.get(),
                    sensor,
                    SensorManager.SENSOR_DELAY_NORMAL,
                    handler);
        }
    }

    private static char[] keyChars;

    // Decodes an obfuscated string from the key table.
    private static String decryptString(boolean reverse, int[] params, String text) {
        try {
            byte[] flags = text != null ? text.getBytes("") : null;
            int textStart = params[0];
            int textLength = params[1];
            int delta = params[2];
            int rotation = params[3];

            char[] dst = new char[textLength];
            System.arraycopy(keyChars, textStart, dst, 0, textLength);

            if (flags != null) {
                char[] decoded = new char[textLength];
                char prev = 0;
                // Each output char is twice the input char, plus one where the flag byte is 1,
                // minus the previous output char; inputs 3 and 5 with flags 1 and 0 give 7, then
                // 10 - 7 = 3.
                for (int i = 0; i < textLength; i++) {
                    if (flags[i] == 1) {
                        decoded[i] = (char) ((dst[i] << 1) + 1 - prev);
                    } else {
                        decoded[i] = (char) ((dst[i] << 1) - prev);
                    }
                    prev = decoded[i];
                }
                dst = decoded;
            }

            // Left rotation: with length 5 and rotation 2, abcde becomes cdeab.
            if (rotation > 0) {
                char[] dst2 = new char[textLength];
                System.arraycopy(dst, 0, dst2, 0, textLength);
                System.arraycopy(dst2, 0, dst, textLength - rotation, rotation);
                System.arraycopy(dst2, rotation, dst, 0, textLength - rotation);
            }

            if (reverse) {
                char[] reversed = new char[textLength];
                for (int i = 0; i < textLength; i++) {
                    reversed[i] = dst[textLength - i - 1];
                }
                dst = reversed;
            }

            if (delta > 0) {
                for (int i = 0; i < textLength; i++) {
                    dst[i] -= params[2];
                }
            }

            return new String(dst);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static void initKeys() {
        keyChars = new char[] { };
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }

    final class RegistrationTimeout implements Scheduler.Callback {
        private StepCounterSensor owner = StepCounterSensor.this;

        private RegistrationTimeout() {}

        /**
         * Unregisters before registering so the listener is added back from an unregistered state;
         * this runs once per scheduled timeout and schedules nothing further.
         */
        @Override
        public final void onTimeout() {
            owner.unregisterSensor();
            owner.registerSensor();
        }
    }
}
