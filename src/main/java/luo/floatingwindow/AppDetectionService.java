/*
 * Accessibility service that watches which app is in front and turns the floating speedometer on
 * or off to match the saved app selection. An event counts only when it comes from an activity;
 * the service then compares its package with the one from the previous counted event and sends a
 * start or stop request to FloatWindowService. A static instance reference, set on connect and
 * cleared on destroy, lets the selection screen make it reload the allowed packages.
 */
package luo.floatingwindow;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * This is a services which gets called on new screen.
 */
public class AppDetectionService extends AccessibilityService
{
    private static AppDetectionService instance;
    /**
     * Loaded on connect and reloaded on demand; when still null, the next event loads it.
     */
    private List<String> allowedPackages;

    private String previousPackage = null;
    private String currentPackage = null;
    private String currentClass = null;

    public static AppDetectionService getInstance()
    {
        return instance;
    }

    public void refreshAllowedPackages()
    {
        allowedPackages = FloatWindowPrefs.getSelectedPackages(AppDetectionService.this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        System.out.println("event.toString() = " + event.toString());
        System.out.println("AppDetectionService:" + Thread.currentThread().getName());

        if (allowedPackages == null)
        {
            refreshAllowedPackages();
        }

        currentPackage = event.getPackageName() != null ? event.getPackageName().toString() : null;
        currentClass = event.getClassName() != null ? event.getClassName().toString() : null;

        System.out.println("AppDetectionService:previousPackageName:" + previousPackage);
        System.out.println("AppDetectionService:currentPackageName:" + currentPackage);

        // Events with no package or class name, or that arrive while the selection is still null,
        // are ignored and leave previousPackage as it was.
        if (event.getPackageName() != null && event.getClassName() != null && allowedPackages != null)
        {
            ComponentName componentName = new ComponentName(
                    currentPackage,
                    currentClass
            );

            // An event counts only if the class name contains "activity" or the class resolves
            // to an activity. Other events return early and leave previousPackage unchanged.
            boolean isActivity = componentName.getClassName().toLowerCase().contains("activity") || getActivityInfoOrNull(componentName) != null;
            if (!isActivity)
            {
                return;
            }

            boolean isFloatingSettings = currentPackage.equals("luo.digitaldashboardgps_pro.huawei") &&
                    currentClass.equals("luo.floatingwindow.ActivityFloatingViewPermissions");
            // For the first counted event, the overlay starts only if the app is allowed; nothing
            // is stopped because there is no previous app.
            if (previousPackage == null)
            {
                if (WindowUtils.contains(allowedPackages, currentPackage))
                {
                    FloatWindowService.startService(this, true);
                }

            } else if (!currentPackage.equals(previousPackage))
            {
                // On a switch, entering an allowed app starts the overlay, and leaving an allowed
                // app for one that is not allowed stops it, except when the new screen is the
                // floating-window settings activity. With allowed {A}, going from A to B stops it
                // and going from B to A starts it.
                if (WindowUtils.contains(allowedPackages, currentPackage))
                {
                    FloatWindowService.startService(this, true);

                } else if (WindowUtils.contains(allowedPackages, previousPackage) && !isFloatingSettings)
                {
                    FloatWindowService.startService(AppDetectionService.this, false);
                }
            }

            // Only activity events reach this point, so other events inside the same app never
            // count as a switch.
            previousPackage = currentPackage;
        }

    }

    @Override
    public void onInterrupt()
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();
        instance = this;

        allowedPackages = FloatWindowPrefs.getSelectedPackages(AppDetectionService.this);
    }

    private ActivityInfo getActivityInfoOrNull(ComponentName componentName)
    {
        try
        {
            // NameNotFoundException means the class is not a known activity, which is reported as
            // null.
            return getPackageManager().getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }



}
