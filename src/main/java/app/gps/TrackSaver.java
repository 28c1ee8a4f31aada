package app.gps;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.track.DatabaseManager;
import app.track.TrackXmlBackup;
import luo.digitaldashboardgps_pro.huawei.R;

/**
 * Saves a finished trip: the GPX file under app_floder/gpx_floder/yyyy/MM/, its `track` row, and
 * the row appended to DB.xml in the GPX folder.
 */
public class TrackSaver {

    /** The trip summary SaveTrackDialog shows and GpxWriter writes. */
    public static TrackInfo getTrackInfo(TripRecorder recorder) {
        TrackInfo info = new TrackInfo();
        info.startTime = recorder.getStartTime();
        info.endTime = recorder.getEndTime();
        info.elapsed = recorder.getDuration();
        info.distance = recorder.getDistance();
        info.maxSpeed = recorder.getMaxSpeed();
        info.avgSpeed = recorder.getAverageSpeed();
        info.pointCount = recorder.getPoints().size();
        info.lastPoint = recorder.getLastPoint();
        return info;
    }

    public static String getGpxFolder(Context context) {
        Resources res = context.getResources();
        return FileUtils.getSdcardRoot(context) + res.getString(R.string.app_floder) + File.separator
                + res.getString(R.string.gpx_floder);
    }

    /** Returns the GPX file written. Speeds go into the row in km/h and the distance in km. */
    public static File save(Context context, TripRecorder recorder, String vehicle, String description)
            throws IOException {
        TrackInfo info = getTrackInfo(recorder);
        List<TrackPoint> points = recorder.getPoints();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String startTime = format.format(info.startTime);
        String folder = getGpxFolder(context);
        File gpx = FileUtils.createFile(folder + File.separator + startTime.substring(0, 4) + File.separator
                + startTime.substring(5, 7) + File.separator + startTime.replace(" ", "_").replace(":", "-") + ".gpx");
        new GpxWriter(context).writeGpx(gpx, points, info, vehicle, description);

        TrackPoint first = points.isEmpty() ? info.lastPoint : points.get(0);
        TrackPoint last = info.lastPoint != null ? info.lastPoint
                : points.isEmpty() ? null : points.get(points.size() - 1);
        ContentValues row = new ContentValues();
        row.put("vehicle", vehicle);
        row.put("start_time", startTime);
        row.put("end_time", format.format(info.endTime));
        row.put("time_elapased", GeoUtils.formatDuration(info.elapsed / 1000));
        row.put("avg_speed", info.avgSpeed * 3.6f);
        row.put("max_speed", info.maxSpeed * 3.6f);
        row.put("distance", info.distance / 1000);
        if (first != null) {
            row.put("start_lantitude", first.latLng.latitude);
            row.put("start_longitude", first.latLng.longitude);
            row.put("end_lantitude", last.latLng.latitude);
            row.put("end_longitude", last.latLng.longitude);
        }
        row.put("description", description);
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase("TrackSaver");
        db.insert("track", null, row);
        manager.closeDatabase("TrackSaver");

        TrackXmlBackup.appendLastTrackToXml(folder);
        return gpx;
    }

    /**
     * Shows SaveTrackDialog for the recorder's trip. OK saves it and discard drops it; both then
     * run onDone. Cancel leaves the trip as it is and runs onCancel.
     */
    public static void showSaveDialog(final Context context, final TripRecorder recorder, int unit,
            final Runnable onDone, DialogInterface.OnCancelListener onCancel) {
        final SaveTrackDialog dialog = new SaveTrackDialog(context, getTrackInfo(recorder));
        dialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                try {
                    save(context, recorder, dialog.getVehicleType(), dialog.getDescription().getText().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                onDone.run();
            }
        });
        dialog.setDiscardListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onDone.run();
            }
        });
        dialog.setCancelListener(onCancel);
        dialog.showSaveDialog(unit, R.drawable.track_drive, "car");
    }
}
