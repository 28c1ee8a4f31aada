/*
 * Answers questions about the device, the app and its connectivity directly from Android system
 * services, Build constants and clocks, using a context the caller passes in. Only the device id
 * is kept between calls. Methods that fetch a system service return false or null when that
 * service is absent. StorageModule binds this class as the SDK's DeviceInfoSource.
 */
package com.fenronor.jedai.core.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/** Device and app facts, read from the platform. */
public final class Repository implements DeviceInfoSource {
    private String deviceId;

    /**
     * Empty injectable constructor so Dagger can build the single instance that StorageModule
     * hands out.
     */
    @Inject
    public Repository() {
    }

    @Override
    public boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on, so a device with only one of
        // them enabled still counts.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both give false, and so does a network that exists
        // but is still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public Boolean isDebuggable(Context context) {
        // Tests the debuggable bit in the application flags and boxes the result as a Boolean.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isAppInstalled(Context context, String packageName) {
        // The package manager throws NameNotFoundException for an unknown package, and that is
        // turned into false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also accepts a grant held by a process calling in over
        // binder, not only this app's own grant.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String[] getInstalledPackages(Context context) {
        // Copies only the package names, in the package manager's order.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        String[] names = new String[packages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = packages.get(i).packageName;
        }
        return names;
    }

    @Override
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @Override
    public synchronized String getDeviceId() {
        // Synchronized so concurrent first calls share one id; the UUID lives only in this object,
        // so a new process gets a new one.
        if (deviceId == null) {
            deviceId = java.util.UUID.randomUUID().toString();
        }
        return deviceId;
    }

    @Override
    public String getAppVersion(Context context) {
        try {
            // versionName of this app's own package, or null if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** No advertising id without Google Play services. */
    @Override
    public String getAdvertisingId(Context context) {
        return null;
    }

    @Override
    public String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    @Override
    public long getFreeStorage() {
        // Bytes free for the app on the data partition.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    @Override
    public String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // MCC plus MNC of the registered network, or null without a telephony service.
        return tm == null ? null : tm.getNetworkOperator();
    }

    @Override
    public String getOsName() {
        return "Android";
    }

    @Override
    public long getTotalMemory() {
        // Runtime.maxMemory, the largest heap this process may use, in bytes.
        return Runtime.getRuntime().maxMemory();
    }

    @Override
    public long getLastBootTime() {
        // Wall-clock time minus time since boot gives the boot instant in epoch milliseconds. For
        // example, now = 1,000,000 and 400,000 since boot give 600,000. Changing the system clock
        // shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    @Override
    public String getLocale(Context context) {
        return Locale.getDefault().toString();
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getSimOperator(Context context) {
        // MCC plus MNC of the SIM, or null without a telephony service.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperator();
    }
}
