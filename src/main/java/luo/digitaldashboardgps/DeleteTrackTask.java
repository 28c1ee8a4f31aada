/*
 * Worker-thread body of a single-track delete. It removes the file and database rows, drops the
 * track from the adapter's map by the entry's index, rebuilds the items, rewrites the XML backup,
 * and queues RefreshAfterTrackDeleteTask on the UI thread.
 */
package luo.digitaldashboardgps;

class DeleteTrackTask implements Runnable {
    final DeleteTrackClickListener listener;

    DeleteTrackTask(DeleteTrackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.deleteTrackFiles(listener.activity.database, listener.trackId, listener.startTime);
        listener.activity.adapter.getTrackInfos().remove(listener.activity.adapter.getItem(listener.track.position).index);
        listener.activity.adapter.rebuildItems(false);
        listener.activity.scanGpxFolder();
        listener.activity.runOnUiThread(new RefreshAfterTrackDeleteTask(this));
    }
}
