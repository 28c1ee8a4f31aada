/*
 * Gives access to an application ContextWrapper and its ActivityManager and PackageManager;
 * ContextHelper implements it.
 */
package com.selrotor.core.util;

import android.app.ActivityManager;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public interface IContext {

	public ContextWrapper getContext();
	
	public ActivityManager getActivityManager();
	
	public PackageManager getPackageManager();
	
}
