/*
 * Checks and requests the permission to draw overlay windows, choosing a route by API level and by
 * which ROM family RomDetector reports. Below API 23 (M), checkPermission and requestPermission
 * try the ROM-specific helpers in the fixed order D, C, B, F, E and use the first whose detector
 * matches. Otherwise they fall to the standard route, which reads Settings.canDrawOverlays or
 * opens the system overlay settings screen for this package, both reached through reflection. ROM
 * C goes through its own helper on every API level. getInstance serves one shared instance, which
 * holds no state.
 */
package luo.floatingwindow.overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;

import luo.floatingwindow.overlay.rom.RomDetector;
import luo.floatingwindow.overlay.rom.RomPermissionB;
import luo.floatingwindow.overlay.rom.RomPermissionC;
import luo.floatingwindow.overlay.rom.RomPermissionD;
import luo.floatingwindow.overlay.rom.RomPermissionE;
import luo.floatingwindow.overlay.rom.RomPermissionF;

public class FloatWindowPermission {
    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to threads
     * that skip the synchronized block.
     */
    private static volatile FloatWindowPermission instance = null;
    public static FloatWindowPermission getInstance() {
        if(instance == null){
            synchronized(FloatWindowPermission.class){
                if(instance == null){
                    instance = new FloatWindowPermission();
                }
            }
        }
        return instance;
    }

    /*****************权限申请 begin********************/

    private void requestPermissionRomE(Context context) {
        RomPermissionE.requestPermission(context);
    }

    private void requestPermissionRomF(Context context) {
        RomPermissionF.requestPermission(context);
    }

    private void requestPermissionRomD(Context context) {
        RomPermissionD.requestPermission(context);
    }

    private void requestPermissionRomC(Context context) {
        RomPermissionC.requestPermission(context);
    }

    private void requestPermissionRomB(Context context) {
        RomPermissionB.requestPermission(context);
    }

    /**
     * Runs after the pre-M block of requestPermission on every API level. Below M it acts only
     * when ROM C is detected, since the settings screen is opened only from M on. Reflection
     * failures are printed and swallowed, so the caller gets no error.
     */
    private void requestPermissionMarshmallow(Context context) {
        if (RomDetector.usesRomPermissionC()) {
            requestPermissionRomC(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                openOverlaySettings(context);
            }catch (NoSuchFieldException ne){
                ne.printStackTrace();
            }catch (IllegalAccessException ae){
                ae.printStackTrace();
            }
        }
    }

    /**
     * The action constant is read by reflection (field.get(null), as it is static), so this throws
     * NoSuchFieldException where Settings lacks it. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start the screen, and the package: URI points it at this app's own entry.
     */
    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field field =  Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get(null).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 本地方法判断权限
     * 判断是否开启了悬浮窗权限
     */
    private boolean checkCanDrawOverlays(Context context) {
        if (RomDetector.usesRomPermissionC()) {
            return checkPermissionRomC(context);
        }
        // Starts as true, so below M, and whenever the reflective call throws, the check reports
        // the permission as granted; the error is only logged.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                result =(Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            } catch (Exception e) {
                String error = Log.getStackTraceString(e);
                Log.e("FloatWindowService", error);
            }
        }
        return result;
    }
    private boolean checkPermissionRomE(Context context) {
        return RomPermissionE.checkPermission(context);
    }
    private static boolean checkPermissionRomF(Context context) {
        return RomPermissionF.checkPermission(context);
    }
    private boolean checkPermissionRomD(Context context) {
        return RomPermissionD.checkPermission(context);
    }

    private boolean checkPermissionRomC(Context context) {
        return RomPermissionC.checkPermission(context);
    }

    private boolean checkPermissionRomB(Context context) {
        return RomPermissionB.checkPermission(context);
    }

    public void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomDetector.usesRomPermissionD()) {
                requestPermissionRomD(context);
            } else if (RomDetector.usesRomPermissionC()) {
                requestPermissionRomC(context);
            } else if (RomDetector.usesRomPermissionB()) {
                requestPermissionRomB(context);
            }  else if (RomDetector.usesRomPermissionF()) {
                requestPermissionRomF(context);
            } else if (RomDetector.usesRomPermissionE()) {
                requestPermissionRomE(context);
            }

        }
        // Runs on every API level, including after a ROM-specific request below M.
        requestPermissionMarshmallow(context);
    }

    public boolean checkPermission(Context context) {
        // The first matching detector wins, so a device matching several families is checked by
        // the earliest one in this chain. With no match, or from M on, the result comes from
        // checkCanDrawOverlays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomDetector.usesRomPermissionD()) {
                return checkPermissionRomD(context);
            } else if (RomDetector.usesRomPermissionC()) {
                return checkPermissionRomC(context);
            } else if (RomDetector.usesRomPermissionB()) {
                return checkPermissionRomB(context);
            } else if (RomDetector.usesRomPermissionF()) {
                return checkPermissionRomF(context);
            } else if (RomDetector.usesRomPermissionE()) {
                return checkPermissionRomE(context);
            }
        }
       return checkCanDrawOverlays(context);
    }
}
