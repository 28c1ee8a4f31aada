/*
 * Package and screen event kinds; each group has an "All" value that covers the group.
 */
package com.selrotor.core.util;

public enum GenericEventType {
    PackageInstalled, PackageRemoved, PackageUpdated, AllPackageEvents, ScreenOn, ScreenOnUser, ScreenOff, AllScreenEvents
}
