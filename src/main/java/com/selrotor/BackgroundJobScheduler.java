/*
 * Drives a periodic background check. scheduleAlarm arms a one-hour TimeService alarm when none is
 * pending and counts these runs in shared preferences. On runs below twelve it asks
 * shouldRescheduleJob whether it may stop; otherwise, while ServiceChecker reports the service
 * running, it cancels and resets the tagged jobs. On the twelfth run fetchRemoteValue queues a GET
 * whose numeric reply BackgroundJobScheduler$4 stores, and the count restarts. All strings come
 * from decodeString over a static table, and two static counters, stepped throughout, choose
 * between some branches.
 */
package com.selrotor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.selrotor.com.evernote.android.job.JobApi;
import com.selrotor.com.evernote.android.job.JobConfig;
import com.selrotor.com.evernote.android.job.JobManager;
import com.selrotor.com.evernote.android.job.JobRequest;
import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.network.GetRequestWithByteArrayResponse;
import com.selrotor.core.network.INetworkManager;
import com.selrotor.core.network.NetworkManager;
import com.selrotor.core.storage.ISharedPreferences;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class BackgroundJobScheduler {
    /**
     * oneAdditionTotal is the multiplier that decodeString mixes into each character. The two int
     * counters are shared static state kept modulo 128, and their parity picks branches such as
     * the resource lookup in checkResourceEntry and the count reset in scheduleAlarm.
     * networkManager is created lazily by fetchRemoteValue and reused by this instance.
     */
    private static long oneAdditionTotal = ( -2190732134755446521L); static int oneMultiplicationTotal =0;static int sixMultiplicationTotal =1;private INetworkManager networkManager;
    /**
     * Character table read by decodeString and filled once in the static block.
     */
    private static char[] oneAdditionAndMultiplicationTotal;

    static {
        try {
            char[] cArr = new char[872];
            // The literal's bytes are read through a big-endian char view, two bytes per char,
            // into exactly 872 chars. Any failure leaves class initialization unchecked through
            // rethrow.
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(cArr, 0, 872);
            oneAdditionAndMultiplicationTotal = cArr;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    final ILogger logger = new Logger();

    /**
     * Returns true when the caller should skip resetting jobs. That happens when the long stored
     * under the first decoded key is zero or missing, or when some job ran within half the
     * configured interval. When no job ran recently, it may also force the job library onto API 14
     * and record the channel.
     */
    private static boolean shouldRescheduleJob(Context context) {
        int i = oneMultiplicationTotal + 33;
        sixMultiplicationTotal = i % 128;
        int i1 = i % 2;
        try {
            ISharedPreferences preferences = JobUtils.getPreferences(context);
            boolean z2 = preferences.getLong(decodeString(134, 4, '\ua63a').intern(), Long.valueOf(0)).longValue() == 0;
            // The interval is stored in seconds with a default of 28800, so by default it becomes
            // 28,800,000 ms, or eight hours.
            long longValue = preferences.getLong(decodeString(138, 4, '\u738d').intern(), 28800L).longValue() * 1000;
            JobRequest jobRequest = null;
            long j2 = 0;
            // find the job request with the shortest time since its last run
            for (JobRequest jobRequest2 : JobManager.create(context).getAllJobRequests()) {
                // Each job's last-run time is stored under its tag plus a decoded suffix. A
                // missing or zero time gives an elapsed value of 0.
                Long valueOf = preferences.getLong(new StringBuilder().append(jobRequest2.getTag()).append(decodeString(126, 8, '\0').intern()).toString(), 0L);
                long j = valueOf.longValue() > 0 ? System.currentTimeMillis() - valueOf.longValue() : 0;
                // A zero running minimum is always replaced, so a request with elapsed 0 is kept
                // only when no later request follows it.
                if (j2 == 0 || j2 > j) {
                    jobRequest = jobRequest2;
                    j2 = j;
                }
            }
            // With the default interval, half is 14,400,000 ms (four hours). A closest run three
            // hours ago (10,800,000 ms) makes z true; one five hours ago makes it false. With no
            // job requests j2 stays 0, so z is true for any positive interval.
            boolean z = ((double) longValue) * 0.5d > ((double) j2);
            decodeString(142, 42, '\0').intern();
            if (jobRequest != null) {
                int i3 = oneMultiplicationTotal + 7;
                sixMultiplicationTotal = i3 % 128;
                if (i3 % 2 != 0) {
                    jobRequest.getTag();
                } else {
                    jobRequest.getTag();
                    int i4 = 11 / 0;
                }
            }
            (z ? decodeString(184, 7, '\u207f') : decodeString(191, 6, '\0')).intern();
            // If no job ran recently, the API 14 implementation is forced before the caller resets
            // jobs. Both branches record the channel through storeFlavorState.
            if (!z) {
                if (JobConfig.isForceAllowApi14() && JobConfig.isApiEnabled(JobApi.V_14)) {
                    if (JobConfig.isForceAllowApi14()) {
                        storeFlavorState(context);
                        decodeString(657, 97, '\0').intern();
                    }
                } else {
                    // Enables and forces the API 14 path, then records the channel just as the
                    // other branch does.
                    JobConfig.setForceAllowApi14(true);
                    JobConfig.forceApi(JobApi.V_14);
                    storeFlavorState(context);
                    decodeString(554, 63, '\u72df').intern();
                    (checkResourceEntry(context) ? decodeString(617, 11, '\0') : decodeString(628, 29, '\0')).intern();
                }
            }
            // Gives false only when the stored long is non-zero and no job ran within half the
            // interval. If the stored value is zero, the result is true even when z is false.
            if (!z2) {
                int i5 = oneMultiplicationTotal + 81;
                sixMultiplicationTotal = i5 % 128;
                int i6 = i5 % 2;
                if (!z) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th2) {
            // Any failure, including one inside the job library, counts as true, so scheduleAlarm
            // returns without touching jobs.
            ExceptionManager.handleCaughtException(th2, SDKSection.DC.getValue());
            return true;
        }
    }

    /**
     * Returns true only when a resource with a decoded name and type exists in the package named
     * by a reflective no-argument call on the context, and applyPackageInfo also succeeds. Counter
     * parity picks which decoded name, type, class and method are used. Any failure is reported
     * and gives false.
     */
    private static boolean checkResourceEntry(Context context) {
        int i = sixMultiplicationTotal + 39;
        oneMultiplicationTotal = i % 128;
        int i2 = i % 2;
        try {
            Resources resources;
            String intern;
            String intern2;
            if (i2 != 0) {
                resources = context.getResources();
                intern = decodeString(4352, 123, '\0').intern();
                intern2 = decodeString(8552, 51, '\0').intern();
            } else {
                resources = context.getResources();
                intern = decodeString(334, 41, '\0').intern();
                intern2 = decodeString(375, 6, '\0').intern();
            }
            int i3 = sixMultiplicationTotal + 11;
            oneMultiplicationTotal = i3 % 128;
            Object invoke;
            try {
                if (i3 % 2 != 0) {
                    Class forName = Class.forName(decodeString(4, 104, '\u686b').intern());
                    invoke = forName.getMethod(decodeString(25965, 102, '\0').intern(), null).invoke(context, null);
                } else {
                    Class forName2 = Class.forName(decodeString(5, 23, '\u686b').intern());
                    invoke = forName2.getMethod(decodeString(381, 14, '\0').intern(), null).invoke(context, null);
                }
            } catch (Throwable th) {
                // report the exception raised by the invoked method itself
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // getIdentifier returns 0 for an absent resource, so an id of 0 or less means there is
            // no entry.
            if (resources.getIdentifier(intern, intern2, (String) invoke) <= 0) {
                return false;
            }
            int i4 = oneMultiplicationTotal + 97;
            sixMultiplicationTotal = i4 % 128;
            int i5 = i4 % 2;
            boolean applyPackageInfo = applyPackageInfo(context);
            int i6 = sixMultiplicationTotal + 43;
            oneMultiplicationTotal = i6 % 128;
            int i7 = i6 % 2;
            return applyPackageInfo;
        } catch (Throwable th) {
            ExceptionManager.handleCaughtException(th, SDKSection.DC.getValue());
            decodeString(395, 159, '\uab1b').intern();
            return false;
        }
    }

    /**
     * Reflectively obtains an object from the context, then calls a decoded method taking a String
     * and an int on it, passing a decoded name and 8252. A normal return gives true and a
     * NameNotFoundException gives false. Any other failure is rethrown unchecked and ends in
     * checkResourceEntry's catch.
     */
    private static boolean applyPackageInfo(Context context) {
        try {
            int i = sixMultiplicationTotal + 87;
            oneMultiplicationTotal = i % 128;
            int i1 = i % 2;
            Object invoke;
            try {
                invoke = Class.forName(decodeString(5, 23, '\u686b').intern()).getMethod(decodeString(197, 17, '\0').intern(), null).invoke(context, null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            String intern = decodeString(214, 19, '\0').intern();
            int i2 = sixMultiplicationTotal + 45;
            oneMultiplicationTotal = i2 % 128;
            int i3 = i2 % 2;
            try {
                Class.forName(decodeString(233, 33, '\u06d1').intern()).getMethod(decodeString(266, 14, '\u7035').intern(), String.class, Integer.TYPE).invoke(invoke, intern, 8252);
                return true;
            } catch (Throwable th) {
                try {
                    // The reflective call wraps the target's exception, so its cause is rethrown;
                    // that is what lets the NameNotFoundException catch below match.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                } catch (PackageManager.NameNotFoundException e) {
                    // package not found: report false below
                }
            }
            decodeString(280, 54, '\0').intern();
            return false;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Queues a GET request for a remote value and returns true once it is queued, not once it is
     * answered; BackgroundJobScheduler$4 stores the answer. Returns false when no model is stored,
     * when interrupted while waiting for start-up, or on an IllegalAccessException.
     */
    private boolean fetchRemoteValue(Context context) {
        PrefsReader prefsReader = new PrefsReader(context);
        if (prefsReader.getModel() == null) {
            decodeString(838, 34, '\ud5db').intern();
            return false;
        }
        // The URL is the stored region followed directly by the model, with no separator added.
        String configUrl = new StringBuilder().append(prefsReader.getRegion()).append(prefsReader.getModel()).toString();
        GetRequestWithByteArrayResponse getRequestWithByteArrayResponse = new GetRequestWithByteArrayResponse(configUrl, new BackgroundJobScheduler$4(this, context), false);
        boolean z = false;
        try {
            if (networkManager == null) {
                // Created once per scheduler instance and kept for later calls. If creation yields
                // null, nothing is queued and the method returns false.
                networkManager = NetworkManager.createInstance(decodeString(62, 4, '\0').intern());
            }
            if (networkManager != null) {
                int i = oneMultiplicationTotal + 113;
                sixMultiplicationTotal = i % 128;
                int i1 = i % 2;
                if (!networkManager.isStarted()) {
                    // wait up to 10 seconds for the network manager to start
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    networkManager.start(context, new BackgroundJobScheduler$2(this, countDownLatch));
                    // await returns false on timeout, but that result is ignored, so the request
                    // is still queued even if start-up has not finished.
                    countDownLatch.await(10, TimeUnit.SECONDS);
                    int i2 = sixMultiplicationTotal + 65;
                    oneMultiplicationTotal = i2 % 128;
                    int i3 = i2 % 2;
                }
            }
            INetworkManager manager = networkManager;
            if (manager != null) {
                // Context and device data are refreshed before the headers are built, so each
                // request carries current basic info.
                DeviceInfoCollector instance = DeviceInfoCollector.getInstance();
                instance.setContext(new ContextHolder(context));
                instance.setDeviceData(DeviceDataReader.read(context));
                getRequestWithByteArrayResponse.setRequestHeaders(DeviceInfoCollector.getInstance().buildBasicInfo());
                manager.addToRequestQueue(getRequestWithByteArrayResponse);
                int i4 = oneMultiplicationTotal + 13;
                sixMultiplicationTotal = i4 % 128;
                int i5 = i4 % 2;
                z = true;
            }
            int i6 = oneMultiplicationTotal + 97;
            sixMultiplicationTotal = i6 % 128;
            int i7 = i6 % 2;
            return z;
        } catch (IllegalAccessException e) {
            CaughtExceptionManager.handleException(e);
            return false;
        } catch (InterruptedException e6) {
            ExceptionManager.handleCaughtException(e6, SDKSection.DC.getValue());
            return false;
        }
    }

    /**
     * Picks one of two decoded channel names based on checkResourceEntry, sets it on
     * DeviceInfoCollector and saves it under a decoded key in the job preferences. applyAllValues
     * then writes the pending value.
     */
    private static void storeFlavorState(Context context) {
        DeviceInfoCollector instance = DeviceInfoCollector.getInstance();
        String intern;
        int i;
        if (checkResourceEntry(context)) {
            intern = decodeString(96, 4, '\0').intern();
            i = oneMultiplicationTotal + 69;
        } else {
            intern = decodeString(100, 3, '\uc3f8').intern();
            i = oneMultiplicationTotal + 73;
        }
        sixMultiplicationTotal = i % 128;
        int i2 = i % 2;
        instance.setChannel(intern);
        ISharedPreferences preferences = JobUtils.getPreferences(context);
        preferences.putStringValue(decodeString(103, 19, '\u2555').intern(), intern);
        preferences.applyAllValues();
        int i3 = oneMultiplicationTotal + 33;
        sixMultiplicationTotal = i3 % 128;
        if (i3 % 2 == 0) {
            ((BackgroundJobScheduler) null).hashCode();
        }
    }

    /**
     * Arms a one-shot TimeService alarm if none is pending, then counts the run in a preferences
     * file. Runs 1 to 11 may cancel and reset jobs, and the twelfth triggers a remote fetch and
     * restarts the count. Checked exceptions are rethrown unchecked.
     */
    final void scheduleAlarm(Context context) {
        try {
            int i = sixMultiplicationTotal + 123;
            oneMultiplicationTotal = i % 128;
            int i1 = i % 2;
            String intern = decodeString(0, 5, '\u4ee5').intern();
            Object invoke;
            try {
                // Gets a system service by a decoded name through a reflective call on the
                // context, and the result is cast to AlarmManager below.
                invoke = Class.forName(decodeString(5, 23, '\u686b').intern()).getMethod(decodeString(28, 16, '\ud69c').intern(), String.class).invoke(context, intern);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            AlarmManager alarmManager = (AlarmManager) invoke;
            // A null service means nothing is scheduled and nothing is counted.
            if (alarmManager != null) {
                Intent intent = new Intent(context, TimeService.class);
                // FLAG_NO_CREATE: only looks up an already scheduled alarm
                PendingIntent service = PendingIntent.getService(context, 0, intent, 536870912);
                // If an alarm is already pending, this call does nothing more, so the run count
                // only advances when a new alarm is set.
                if (service != null) {
                    int i2 = sixMultiplicationTotal + 117;
                    oneMultiplicationTotal = i2 % 128;
                    int i3 = i2 % 2;
                } else {
                    service = PendingIntent.getService(context, 1, intent, 0);
                    // Type 0 is RTC_WAKEUP. The alarm fires once, 3,600,000 ms (one hour) from
                    // now, and does not repeat.
                    alarmManager.set(0, System.currentTimeMillis() + 3600000, service);
                    decodeString(44, 18, '\0').intern();
                    decodeString(754, 26, '\0').intern();
                    SharedPreferences sharedPreferences = context.getSharedPreferences(decodeString(66, 15, '\0').intern(), 0);
                    // Stored count plus one: a missing count gives 1, and a stored 11 gives 12,
                    // which takes the fetch path below instead.
                    int i4 = sharedPreferences.getInt(decodeString(122, 4, '\ude7c').intern(), 0) + 1;
                    Locale.getDefault();
                    decodeString(780, 24, '\0').intern();
                    if (i4 < 12) {
                        int i5 = oneMultiplicationTotal + 33;
                        sixMultiplicationTotal = i5 % 128;
                        if (i5 % 2 == 0) {
                            saveRunCount(sharedPreferences, i4);
                            boolean z = shouldRescheduleJob(context);
                            Object[] objArr = null;
                            int length = objArr.length;
                            if (z) {
                                return;
                            }
                        } else {
                            // The new count is stored before asking whether to skip the reset, and
                            // a true answer returns with jobs untouched.
                            saveRunCount(sharedPreferences, i4);
                            if (shouldRescheduleJob(context)) {
                                return;
                            }
                        }
                        decodeString(804, 34, '\0').intern();
                        // Jobs are cancelled and reset only while ServiceChecker reports the
                        // service running. cancelAllContainingTag is skipped when no JobManager
                        // instance exists yet.
                        if (ServiceChecker.isRunning(context)) {
                            if (JobManager.hasInstance()) {
                                JobManager.instance().cancelAllContainingTag(JobUtils.getFlavorName());
                            }
                            JobUtils.resetJobs(context);
                            int i6 = oneMultiplicationTotal + 85;
                            sixMultiplicationTotal = i6 % 128;
                            int i7 = i6 % 2;
                        }
                        return;
                    }
                    // The count is reset only if the request was queued. A failed fetch leaves the
                    // stored count unchanged, so the next new alarm computes 12 again and retries.
                    // Counter parity chooses whether the count restarts at 1 or 0.
                    if (fetchRemoteValue(context)) {
                        int i5 = sixMultiplicationTotal + 95;
                        oneMultiplicationTotal = i5 % 128;
                        if (i5 % 2 != 0) {
                            saveRunCount(sharedPreferences, 1);
                        } else {
                            saveRunCount(sharedPreferences, 0);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Writes the run count under the same decoded key that scheduleAlarm reads, asynchronously
     * through apply.
     */
    private static void  saveRunCount(SharedPreferences sharedPreferences, int  runCount) {
        int i = sixMultiplicationTotal + 11;
        oneMultiplicationTotal = i % 128;
        int i1 = i % 2;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(decodeString(122, 4, '\ude7c').intern(), runCount);
        edit.apply();
        int i2 = oneMultiplicationTotal + 43;
        sixMultiplicationTotal = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 31 / 0;
        }
    }

    // decodes a string from the static character table
    static String decodeString(int startPosition, int length, char key) {
        // startPosition plus length must not exceed the table's 872 chars, or an
        // ArrayIndexOutOfBoundsException is thrown.
        char[] cArr = new char[length];
        int arrayIndex = 0;
        int oneMultiplicationTotal3 = BackgroundJobScheduler.oneMultiplicationTotal + 103;
        BackgroundJobScheduler.sixMultiplicationTotal = oneMultiplicationTotal3 % 128;
        int multiplication3 = oneMultiplicationTotal3 % 2;
        while (arrayIndex < length) {
            // Each output char is the table char XOR (index times the long multiplier) XOR key,
            // truncated to 16 bits, so at index 0 only the key applies.
            cArr[arrayIndex] = (char) (int) (oneAdditionAndMultiplicationTotal[startPosition + arrayIndex] ^ arrayIndex * oneAdditionTotal ^ key);
            arrayIndex++;
            int oneMultiplicationTotal5 = BackgroundJobScheduler.sixMultiplicationTotal + 73;
            BackgroundJobScheduler.oneMultiplicationTotal = oneMultiplicationTotal5 % 128;
            int multiplication4 = oneMultiplicationTotal5 % 2;
        }
        // Each call builds a new string, which callers then intern.
        return new String(cArr);
    }

    /**
     * Throws the given throwable unchanged, checked or not, through an unchecked generic cast. The
     * RuntimeException return type only lets callers write throw rethrow(th); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
