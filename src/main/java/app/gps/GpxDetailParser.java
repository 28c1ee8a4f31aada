package app.gps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Google-map twin of GpxParser: the same elements, with the points kept as WGS84. One GPX
 * document per instance.
 */
public class GpxDetailParser extends DefaultHandler {

    private StringBuilder textBuffer = new StringBuilder();

    public class TrackPoint {
        public float distance, elevation, speed;
        public String time, elapsed;
    }

    private List<TrackPoint> points = new ArrayList<TrackPoint>();
    private List<LatLng> path = new ArrayList<LatLng>();
    private TrackPoint currentPoint;
    private boolean legacyFormat = true;

    /** True while no currentdistance element has been seen. */
    public boolean isLegacyFormat() {
        return legacyFormat;
    }

    public List<LatLng> getPath() {
        return path;
    }

    public List<TrackPoint> getPoints() {
        return points;
    }

    /** After this the getters return null. */
    public void clearData() {
        if (points != null) {
            points.clear();
            points = null;
            path.clear();
            path = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
        String text = textBuffer.toString();
        if (sName.equals("ele")) {
            currentPoint.elevation = Float.parseFloat(text);
        } else if (sName.equals("speed")) {
            currentPoint.speed = Float.parseFloat(text);
        } else if (sName.equals("currentdistance")) {
            currentPoint.distance = Float.parseFloat(text);
            legacyFormat = false;
        } else if (sName.equals("timeelapased") || sName.equals("timeelapsed")) {
            currentPoint.elapsed = text;
        } else if (sName.equals("currenttime") || sName.equals("time")) {
            // "yyyy-MM-ddTHH:mm:ssZ" becomes "yyyy-MM-dd HH:mm:ss".
            currentPoint.time = text.replace('Z', ' ').replace('T', ' ').trim();
        } else if (sName.equals("trkpt")) {
            points.add(currentPoint);
        }
    }

    @Override
    public void startElement(String namespaceURI, String lName, String qName, Attributes attrs)
            throws SAXException {
        if (lName.equals("trkpt")) {
            currentPoint = new TrackPoint();
            // lat before lon, as GpxWriter writes them.
            path.add(new LatLng(Double.parseDouble(attrs.getValue(0)), Double.parseDouble(attrs.getValue(1))));
        }
        textBuffer.setLength(0);
    }
}
