package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Provides device specific information.
 */
public interface DeviceInfoSource {
    /**
     * Checks if location services on the device are enabled.
     *
     * @param context the application context
     * @return true if location services are enabled, false otherwise
     */
    boolean isLocationEnabled(Context context);

    /**
     * Checks if a network is available.
     *
     * @param context the application context
     * @return true if a network is available, false otherwise
     */
    boolean isNetworkAvailable(Context context);

    /**
     * Checks if debugging is enabled on the device.
     *
     * @param context the application context
     * @return true if debugging is enabled, false otherwise
     */
    Boolean isDebuggable(Context context);

    /**
     * Checks if an application is installed on the device with the given package name.
     *
     * @param context     the application context
     * @param packageName the package name of the application to check
     * @return true if an application is installed with the given package name, false in every other case
     */
    boolean isAppInstalled(Context context, String packageName);

    /**
     * Checks if a specific permission is granted for the app.
     *
     * @param context    the application context
     * @param permission the permission name
     * @return true if the permission is granted, false otherwise
     */
    boolean hasPermission(Context context, String permission);

    /**
     * Checks if a specific permission is granted for the app.
     *
     * @param context    the application context
     * @param permission the permission name
     * @return true if permission is granted, false otherwise
     */
    boolean checkPermission(Context context, String permission);

    /**
     * @return the SDK version
     */
    int getSdkVersion();

    /**
     * @return the time in milliseconds since the device is running
     */
    long getElapsedTime();

    /**
     * @return a String array of all the packages installed on the device
     */
    String[] getInstalledPackages(Context context);

    /**
     * @return the Android version on the device
     */
    String getAndroidVersion();

    /**
     * @return the name of the application
     */
    String getAppName(Context context);

    /**
     * @return a device identifier
     */
    public String getDeviceId();

    /**
     * @return the version of the application
     */
    String getAppVersion(Context context);

    /**
     * @return the advertising id, may be null
     */
    @Nullable
    String getAdvertisingId(Context context);

    /**
     * @return the name of the carrier
     */
    String getCarrierName(Context context);

    /**
     * @return the size of free storage in bytes
     */
    long getFreeStorage();

    /**
     * @return the manufacturer name of the device
     */
    String getManufacturer();

    /**
     * @return the model name of the device
     */
    String getDeviceModel(Context context);

    /**
     * @return the MCC and MNC code of the device's network
     */
    String getNetworkOperator(Context context);

    /**
     * @return the operating system name of the device
     */
    String getOsName();

    /**
     * @return the total amount of RAM in bytes
     */
    long getTotalMemory();

    /**
     * @return a time of reboot in milliseconds
     */
    long getLastBootTime();

    /**
     * @return the default locale set in the device
     */
    String getLocale(Context context);

    /**
     * @return the brand name of the Device, may be a manufacturer name too
     */
    String getBrand();

    /**
     * @return the MCC and MNC code of the device's SIM
     */
    String getSimOperator(Context context);
}
