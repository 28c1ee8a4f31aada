/*
 * OK handler for the month delete dialog; it shows the shared spinner and runs DeleteDayTask on a
 * new thread, keeping the activity and month summary for it.
 */
package luo.digitaldashboardgps;

import android.content.DialogInterface;

import app.track.TrackListAdapter2;

class DeleteDayClickListener implements DialogInterface.OnClickListener
{
	final DisplayTrackInfoMonthActivity activity;
	final TrackListAdapter2.MonthSummary summary;

	DeleteDayClickListener(DisplayTrackInfoMonthActivity activity, TrackListAdapter2.MonthSummary summary)
	{
		this.activity = activity;
		this.summary = summary;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.loadingDialog.show();
		new Thread(new DeleteDayTask(this)).start();
	}
}
