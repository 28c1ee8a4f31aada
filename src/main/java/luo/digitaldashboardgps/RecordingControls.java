/*
 * Keeps the recording menu items in step with the App's recording and paused flags. Start is shown
 * only when idle, stop only while recording, and pause or resume while recording depending on the
 * pause flag. Each recording item becomes state changes on the App, its tracker and LocalService.
 * Every change ends with invalidateOptionsMenu, so prepareMenu runs again.
 */
package luo.digitaldashboardgps;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;

import app.gps.TrackSaver;
import app.service.LocalService;
import luo.app.App;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * The dashboard's recording controls (menu/record). Stop pauses the trip while SaveTrackDialog
 * asks whether to save it, discard it or go on recording (cancel).
 */
public class RecordingControls {

    public static void prepareMenu(Menu menu, App app) {
        boolean on = app.isRecording();
        menu.findItem(R.id.menu_record_start).setVisible(!on);
        menu.findItem(R.id.menu_record_pause).setVisible(on && !app.isPaused());
        menu.findItem(R.id.menu_record_resume).setVisible(on && app.isPaused());
        menu.findItem(R.id.menu_record_stop).setVisible(on);
    }

    /** Returns false for an item that is not a recording control. */
    public static boolean onItemSelected(final Activity activity, final App app, int id) {
        if (id == R.id.menu_record_start) {
            // The tracker is reset before the flags are set, so a new trip begins from a cleared
            // tracker.
            app.getTracker().reset();
            app.setPaused(false);
            app.startRecording();
            LocalService.startTracking(activity, true);
        } else if (id == R.id.menu_record_pause || id == R.id.menu_record_resume) {
            // One branch serves both items: pause sets the flag and resume clears it.
            app.setPaused(id == R.id.menu_record_pause);
        } else if (id == R.id.menu_record_stop) {
            // Saved so that cancelling the dialog restores the earlier state; for example, a trip
            // that was paused before stop stays paused.
            final boolean wasPaused = app.isPaused();
            app.setPaused(true);
            TrackSaver.showSaveDialog(activity, app.getTracker(), app.getUnit(), new Runnable() {
                @Override
                public void run() {
                    // This teardown runs after onItemSelected has already returned, so it
                    // refreshes the menu again itself.
                    LocalService.stopTracking(activity);
                    app.getTracker().reset();
                    app.setPaused(false);
                    app.stopRecording();
                    activity.invalidateOptionsMenu();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The menu is refreshed again here, because the earlier refresh ran while the
                    // trip was forced into the paused state.
                    app.setPaused(wasPaused);
                    activity.invalidateOptionsMenu();
                }
            });
        } else {
            return false;
        }
        activity.invalidateOptionsMenu();
        return true;
    }
}
