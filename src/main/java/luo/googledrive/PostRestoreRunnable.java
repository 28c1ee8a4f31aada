/*
 * Runs on a background thread after the last download. It imports the downloaded GPX files from
 * the listener's local folder into the fragment's GPX tree, then posts ShowCloseRunnable to the UI
 * thread.
 */
package luo.googledrive;

import app.track.TrackXmlBackup;

class PostRestoreRunnable implements Runnable {
    final RetrieveCompleteListener listener;

    PostRestoreRunnable(RetrieveCompleteListener retrieveListener) {
        listener = retrieveListener;
    }

    @Override
    public void run() {
        TrackXmlBackup.restoreTracksFromGpx(listener.localFolderPath, listener.fragment.gpxPath);
        // Show close button
        listener.fragment.getActivity().runOnUiThread(new ShowCloseRunnable(this));
    }
}
