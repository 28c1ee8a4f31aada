/*
 * Serializes a recorded track to a GPX 1.1 file with Android's XmlPull serializer, replacing any
 * earlier content. A metadata block carries the TrackInfo summary plus the chosen vehicle and the
 * free-text description. One trkseg then holds the first pointCount entries of the list, followed
 * by TrackInfo.lastPoint as a separate trkpt. Each trkpt carries ele, speed, currentdistance,
 * elapsed-time and time children, the names GpxParser reads back. Durations are held in
 * milliseconds and pass through GeoUtils.formatDuration after division by 1000.
 */
package app.gps;

import android.content.Context;
import android.text.format.Time;
import android.util.Xml;

import com.huawei.hms.pay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class GpxWriter {
    /**
     * Used only for starttime and endtime, which are written with a space between date and time,
     * unlike the T-separated createtime and point times.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context mContext;

    public GpxWriter(Context context) {
        mContext = context;
    }

    /**
     * When trkpts is non-empty it must hold at least currentTrackInfo.pointCount entries, or
     * get(i) throws IndexOutOfBoundsException, which this method does not catch.
     */
    public void writeGpx(File gpxFile, List<TrackPoint> trkpts, TrackInfo currentTrackInfo,
            String vehicleType, String description) {

        try {
            System.out.println("Update gpx");

            // 使用PULL解析器生成XML文件
            XmlSerializer serializer = Xml.newSerializer();
            // append is false, so each call truncates an existing file and rewrites it in full.
            FileOutputStream fileos = new FileOutputStream(gpxFile, false);
            Time time = new Time();
            // The output must be set before startDocument; the document is declared UTF-8 and
            // standalone.
            serializer.setOutput(fileos, "UTF-8");
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "gpx");
            serializer.attribute("", "version", "1.1");
            // The creator attribute carries the app_name string resource.
            serializer.attribute("", "creator", mContext.getResources().getString(R.string.app_name));
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1");
            serializer.attribute("", "xsi:schemaLocation",
                    "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd");
            serializer.startTag("", "metadata");
            // One Time object is reused: it is set to now here for createtime, then reset to each
            // point's time below.
            time.set(System.currentTimeMillis());
            serializer.startTag("", "createtime");
            // Time.format takes strftime codes, T and Z are literal characters, and the fields
            // come from the Time object's zone, which is the device default for a new Time().
            serializer.text(time.format("%Y-%m-%dT%H:%M:%SZ"));
            serializer.endTag("", "createtime");
            serializer.startTag("", "starttime");
            serializer.text(dateFormat.format(currentTrackInfo.startTime));
            serializer.endTag("", "starttime");
            serializer.startTag("", "endtime");
            serializer.text(dateFormat.format(currentTrackInfo.endTime));
            serializer.endTag("", "endtime");
            serializer.startTag("", "distance");
            serializer.text(String.valueOf(currentTrackInfo.distance));
            serializer.endTag("", "distance");
            serializer.startTag("", "duration");
            // elapsed is in milliseconds, so 3725000 becomes 3725 seconds and the text 01:02:05.
            serializer.text(GeoUtils.formatDuration(currentTrackInfo.elapsed / 1000));
            serializer.endTag("", "duration");
            serializer.startTag("", "maxspeed");
            serializer.text(String.valueOf(currentTrackInfo.maxSpeed));
            serializer.endTag("", "maxspeed");
            serializer.startTag("", "avgspeed");
            serializer.text(String.valueOf(currentTrackInfo.avgSpeed));
            serializer.endTag("", "avgspeed");
            serializer.startTag("", "vehicle");
            serializer.text(vehicleType);
            serializer.endTag("", "vehicle");
            serializer.startTag("", "description");
            serializer.text(description);
            serializer.endTag("", "description");
            serializer.endTag("", "metadata");
            serializer.startTag("", "trk");

            serializer.startTag("", "trkseg");
            // An empty list skips the loop even when pointCount is positive; otherwise pointCount
            // bounds the loop, not the list size, so any extra list entries are left out.
            if (!trkpts.isEmpty()) {
                for (int i = 0; i < currentTrackInfo.pointCount; i++) {
                    serializer.startTag("", "trkpt");
                    // Coordinates are written as stored in TrackPoint.latLng, with lat before lon,
                    // the order that GpxParser depends on.
                    serializer.attribute("", "lat", String.valueOf(trkpts.get(i).latLng.latitude));
                    serializer.attribute("", "lon", String.valueOf(trkpts.get(i).latLng.longitude));
                    serializer.startTag("", "ele");
                    serializer.text(String.valueOf(trkpts.get(i).elevation));
                    serializer.endTag("", "ele");
                    serializer.startTag("", "speed");
                    serializer.text(String.valueOf(trkpts.get(i).speed));
                    serializer.endTag("", "speed");
                    serializer.startTag("", "currentdistance");
                    serializer.text(String.valueOf(trkpts.get(i).distance));
                    serializer.endTag("", "currentdistance");
                    serializer.startTag("", "timeelapsed");
                    // Integer division drops the sub-second part, so 1999 ms is written as
                    // 00:00:01.
                    serializer.text(GeoUtils.formatDuration(trkpts.get(i).elapsed / 1000));
                    serializer.endTag("", "timeelapsed");
                    time.set(trkpts.get(i).time);
                    serializer.startTag("", "time");
                    serializer.text(time.format("%Y-%m-%dT%H:%M:%SZ"));
                    serializer.endTag("", "time");
                    serializer.endTag("", "trkpt");
                }
            }

            // The last point of the track is written separately
            if (currentTrackInfo.lastPoint != null) {
                serializer.startTag("", "trkpt");
                serializer.attribute("", "lat",
                        String.valueOf(currentTrackInfo.lastPoint.latLng.latitude));
                serializer.attribute("", "lon",
                        String.valueOf(currentTrackInfo.lastPoint.latLng.longitude));
                serializer.startTag("", "ele");
                serializer.text(String.valueOf(currentTrackInfo.lastPoint.elevation));
                serializer.endTag("", "ele");
                serializer.startTag("", "speed");
                serializer.text(String.valueOf(currentTrackInfo.lastPoint.speed));
                serializer.endTag("", "speed");
                serializer.startTag("", "currentdistance");
                serializer.text(String.valueOf(currentTrackInfo.lastPoint.distance));
                serializer.endTag("", "currentdistance");
                // This point's element is spelled timeelapased, unlike the loop's timeelapsed;
                // GpxParser accepts both, so renaming either one here requires a matching change
                // in the parser.
                serializer.startTag("", "timeelapased");
                serializer.text(GeoUtils.formatDuration(currentTrackInfo.lastPoint.elapsed / 1000));
                serializer.endTag("", "timeelapased");
                time.set(currentTrackInfo.lastPoint.time);
                serializer.startTag("", "time");
                serializer.text(time.format("%Y-%m-%dT%H:%M:%SZ"));

                serializer.endTag("", "time");
                serializer.endTag("", "trkpt");
            }
            serializer.endTag("", "trkseg");
            serializer.endTag("", "trk");
            serializer.endTag("", "gpx");
            serializer.endDocument();
            // flush pushes any buffered XML into the stream before it is closed.
            serializer.flush();
            fileos.close();
            System.out.println("Gpx file updated!");
        } catch (IllegalStateException e) {
            // Serializer state errors and I/O errors are logged and swallowed, so the method
            // returns normally either way; other runtime exceptions, such as an out-of-range get,
            // propagate to the caller.
            System.out.println("IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("IOException");
            e.printStackTrace();
        }
    }
}
