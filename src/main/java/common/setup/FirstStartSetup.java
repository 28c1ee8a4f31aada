package common.setup;

import android.app.Activity;
import android.content.res.Resources;

import java.io.File;

import app.gps.FileUtils;

import luo.digitaldashboardgps_pro.huawei.R;

/**
 * One-time setup on the first launch: makes the folder the recorded tracks are saved in.
 */
public class FirstStartSetup {

    private Activity activity;

    public FirstStartSetup(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Resources resources = activity.getResources();
        FileUtils.createDirectory(FileUtils.getSdcardRoot(activity) + resources.getString(R.string.app_floder)
            + File.separator + resources.getString(R.string.gpx_floder));
    }
}
