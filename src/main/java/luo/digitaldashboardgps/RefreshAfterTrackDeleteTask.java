/*
 * UI-thread end of a single-track delete, with the same steps as the month refresh. It switches to
 * the empty view when no rows remain, otherwise closes the open right view. Then it redraws the
 * list and header, hides the spinner and clears deleteDialog so delete prompts can open again.
 */
package luo.digitaldashboardgps;

import android.view.View;

class RefreshAfterTrackDeleteTask implements Runnable {
    final DeleteTrackTask task;

    RefreshAfterTrackDeleteTask(DeleteTrackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener.activity.adapter.getCount() == 0) {
            task.listener.activity.emptyView.setVisibility(View.VISIBLE);
            task.listener.activity.trackListView.setVisibility(View.GONE);
        } else {
            task.listener.activity.trackListView.hideRightView();
        }
        task.listener.activity.adapter.notifyDataSetChanged();
        task.listener.activity.headerView.setText(task.listener.activity.adapter.getSummary());
        task.listener.activity.loadingDialog.dismiss();
        task.listener.activity.deleteDialog = null;
    }
}
