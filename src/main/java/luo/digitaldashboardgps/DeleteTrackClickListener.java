/*
 * OK handler for a single-track delete. It keeps the activity, the id and start time used to
 * remove the file and database rows, and the row used for the adapter lookup. It then shows the
 * spinner and runs DeleteTrackTask on a new thread.
 */
package luo.digitaldashboardgps;

import android.content.DialogInterface;

import app.track.TrackListAdapter2;

class DeleteTrackClickListener implements DialogInterface.OnClickListener {
    final DisplayTrackInfoMonthActivity activity;
    final String trackId;
    final String startTime;
    final TrackListAdapter2.TrackRow track;

    DeleteTrackClickListener(DisplayTrackInfoMonthActivity activity, String trackId, String startTime, TrackListAdapter2.TrackRow track) {
        this.activity = activity;
        this.trackId = trackId;
        this.startTime = startTime;
        this.track = track;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingDialog.show();
        new Thread(new DeleteTrackTask(this)).start();
    }
}
