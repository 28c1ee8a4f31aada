/*
 * Runs on the UI thread after a month delete. It shows the empty view if no rows are left,
 * otherwise closes any open right view. Then it notifies the list, updates the header summary,
 * hides the spinner and clears deleteDialog so another delete prompt can open.
 */
package luo.digitaldashboardgps;

import android.view.View;

class RefreshAfterDayDeleteTask implements Runnable {
    final DeleteDayTask task;

    RefreshAfterDayDeleteTask(DeleteDayTask task) {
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
