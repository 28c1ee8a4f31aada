/*
 * Fills an empty track table once, on the first launch. A background thread first imports tracks
 * from a DB.xml backup in the app's GPX folder on external storage. If the table is still empty,
 * it copies a bundled demo GPX file from assets into a demo subfolder and restores tracks from it.
 * The database is borrowed through DatabaseManager, which must already be initialized. When the
 * work ends, the listener is called on the UI thread; on later launches it is called at once.
 */
package app.track;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import luo.digitaldashboardgps_pro.huawei.R;

import org.xml.sax.SAXException;

import app.gps.FileUtils;

public class FirstRunRestorer {

	public void restoreOnFirstStart(final Activity activity) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		boolean isFirstStart = pref.getBoolean("isFirstStartForBackup", true);
		SharedPreferences.Editor editor = pref.edit();
		// The flag is cleared before the restore starts, so a launch that fails or is interrupted
		// midway does not retry it.
		editor.putBoolean("isFirstStartForBackup", false);
		editor.commit();
		if (isFirstStart) {// first start
			new Thread(new Runnable() {

				@Override
				public void run() {
					SQLiteDatabase db = DatabaseManager.getInstance()
							.openDatabase("RestoreForFirstTime");
					Cursor cursor = db.query("track", null, null, null, null, null, null);
					// The XML import runs only when the table has no rows and DB.xml exists.
					if (cursor.getCount() == 0) {
						String gpxFloderPath=FileUtils.getSdcardPath()+activity.getResources().getString(R.string.app_floder)+File.separator+activity.getResources().getString(R.string.gpx_floder);
						String xmlPath=gpxFloderPath+File.separator+"DB.xml";
						if(FileUtils.fileExists(xmlPath)){
							try {
								// Exceptions are only printed; the thread then continues to the
								// demo fallback below.
								TrackXmlBackup.importTracksFromXml(gpxFloderPath, gpxFloderPath, false);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ParserConfigurationException e) {
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
							}
						}
					}
					cursor.close();
					
					// The table is queried again because the import may have added rows; the demo
					// is used only if the backup produced none.
					cursor = db.query("track", null, null, null, null, null, null);
					if(cursor.getCount()==0){
						String gpxFloderPath=FileUtils.getSdcardPath()+activity.getResources().getString(R.string.app_floder)+File.separator+activity.getResources().getString(R.string.gpx_floder);
						String demoPath=gpxFloderPath+File.separator+"demo";
						String demoGpx="2016-07-30_12-49-37.gpx";
						FileUtils.copyAssets(activity, demoPath, "demo", demoGpx, true); 
						TrackXmlBackup.restoreTracksFromGpx(demoPath, gpxFloderPath);
					}
					cursor.close();
					// Releases the connection taken at the start, keeping DatabaseManager's open
					// count balanced.
					DatabaseManager.getInstance().closeDatabase(
							"RestoreForFirstTime");
					// Posted to the UI thread so the listener may update views.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// listener is read when this callback runs, so on first launch it may
							// be set after restoreOnFirstStart returns. In the else branch it must
							// already be set.
							if (listener != null) {
								listener.onRestoreFinished();
							}
						}
					});
				}
			}).start();

		} else {
			if (listener != null) {
				listener.onRestoreFinished();
			}
		}

	}

	private RestoreListener listener;

	public void setListener(RestoreListener listener) {
		this.listener = listener;
	}

	public interface RestoreListener {
		public void onRestoreFinished();
	}
}
