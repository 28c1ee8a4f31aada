/*
 * Worker-thread body of a month delete. It loops summary.count times, each time reading the row
 * just after the month header at summary.position+1, looking up its track in the adapter's map by
 * index, deleting the file and database rows, and removing it from the map. After the loop it
 * rebuilds the items, rewrites the XML backup and queues the UI refresh.
 */
package luo.digitaldashboardgps;

class DeleteDayTask implements Runnable {
    final DeleteDayClickListener listener;

    DeleteDayTask(DeleteDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        for (int i = 0; i < listener.summary.count; i++) {
            String trackId = listener.activity.adapter.getTrackInfos().get(listener.activity.adapter.getItem(listener.summary.position+1).index).getType()+"";
            String startTime = listener.activity.adapter.getTrackInfos().get(listener.activity.adapter.getItem(listener.summary.position+1).index).getStartTime();
            listener.activity.deleteTrackFiles(listener.activity.database, trackId, startTime);
            listener.activity.adapter.getTrackInfos().remove(listener.activity.adapter.getItem(listener.summary.position+1).index);
        }
        listener.activity.adapter.rebuildItems(false);
        listener.activity.scanGpxFolder();
        listener.activity.runOnUiThread(new RefreshAfterDayDeleteTask(this));
    }
}
