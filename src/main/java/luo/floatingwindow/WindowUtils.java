/*
 * Static helpers for floating-window code: dp-to-pixel conversion, the overlay window type for the
 * running API level, a linear string search, and a display size swapped to match a requested
 * orientation. The methods share no state and can be called in any order.
 */
package luo.floatingwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import java.util.List;

public class WindowUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context act,float dp)
    {
        final float scale = act.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

   public static  int getOverlayWindowType()
    {
        int windowFlag;
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 (O) on; earlier versions get
        // TYPE_SYSTEM_ALERT.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            windowFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            windowFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return windowFlag;
    }
    /**
     * Compares with equals, so list elements must be non-null. The loop stops at the first match
     * and returns false for an empty list.
     */
    public static boolean contains(List<String> mList,String mItem)
    {
        boolean isContains =false;
        for(int i=0;i<mList.size();i++)
        {
            if(mList.get(i).equals(mItem))
            {
                isContains = true;
                break;
            }
        }
        return isContains;
    }
    public static Point getScreenSize(Context context,int orientaion){
        WindowManager w = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        w.getDefaultDisplay().getSize(screenSize);
        int xx =screenSize.x;
        int yy = screenSize.y;

        // Swaps width and height so that portrait yields x <= y and landscape yields x >= y. A
        // 1920x1080 reading requested as portrait comes back as 1080x1920, and any other
        // orientation value keeps the size as read.
        if(orientaion== Configuration.ORIENTATION_PORTRAIT)
        {
            if(xx>yy)
            {
                screenSize.x=yy;
                screenSize.y=xx;
            }
        }else   if(orientaion== Configuration.ORIENTATION_LANDSCAPE)
        {
            if(xx<yy)
            {
                screenSize.x=yy;
                screenSize.y=xx;
            }
        }

        System.out.println("getScreenSize:orientation="+orientaion);
        System.out.println("getScreenSize:screenSize"+screenSize.toString());
       return screenSize;
    }
}
