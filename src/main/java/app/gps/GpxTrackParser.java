package app.gps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a legacy GPX file (points without the per-point statistics): the track's positions and
 * the times of its first and last point.
 */
public class GpxTrackParser extends DefaultHandler {

    private StringBuilder textBuffer = new StringBuilder();
    private List<LatLng> points = new ArrayList<LatLng>();
    private String firstTime, lastTime;
    private boolean inPoint;

    public List<LatLng> getPoints() {
        return points;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void startElement(String namespaceURI, String lName, String qName, Attributes attrs)
            throws SAXException {
        if (lName.equals("trkpt")) {
            inPoint = true;
            points.add(new LatLng(Double.parseDouble(attrs.getValue("lat")), Double.parseDouble(attrs.getValue("lon"))));
        }
        textBuffer.setLength(0);
    }

    @Override
    public void endElement(String namespaceURI, String lName, String qName) throws SAXException {
        if (lName.equals("trkpt")) {
            inPoint = false;
        } else if (inPoint && lName.equals("time")) {
            lastTime = textBuffer.toString().replace('Z', ' ').replace('T', ' ').trim();
            if (firstTime == null) {
                firstTime = lastTime;
            }
        }
    }
}
