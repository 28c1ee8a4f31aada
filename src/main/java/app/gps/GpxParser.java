/*
 * SAX handler that reads a GPX track back into memory. Each trkpt start converts its coordinates
 * from GPS to the Baidu map coordinate system and appends them to latLngs. The text of the child
 * elements fills a GpxTrkPoint, which goes into points when the trkpt closes. Text arrives through
 * characters into a shared buffer that startElement clears, so endElement sees only the text since
 * the last opening tag. An instance handles one document, because endDocument drops the buffer;
 * release then empties both lists.
 */
package app.gps;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GpxParser extends DefaultHandler {

    /**
     * Set to GPS input once in the constructor and reused for every point; calling coord and then
     * convert yields the converted LatLng.
     */
    private CoordinateConverter converter = new CoordinateConverter();
    private StringBuilder textBuffer = new StringBuilder();

    public class GpxTrkPoint {
        /**
         * Values parsed from a trkpt's children; a field whose element is absent stays 0 or null.
         */
        public float distance, elevation, speed;
        public String time, elapsed;
    }

    private List<GpxTrkPoint> points = new ArrayList<GpxTrkPoint>();
    public List<LatLng> latLngs = new ArrayList<LatLng>();
    private GpxTrkPoint currentPoint;
    private String currentLat, currentLon;
    /**
     * Stays true unless a currentdistance element is seen, so a file with per-point distances
     * leaves this false.
     */
    private boolean complete;

    public GpxParser() {
        complete = true;
        converter.from(CoordinateConverter.CoordType.GPS);
    }

    public boolean isComplete() {
        return complete;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public List<GpxTrkPoint> getPoints() {
        return points;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one element's text in several chunks, so the chunks are appended rather
        // than assigned.
        textBuffer.append(new String(ch, start, length));
    }

    /**
     * Afterwards getPoints and getLatLngs return null; the null check on points makes a second
     * call do nothing.
     */
    public void release() {
        if (points != null) {
            points.clear();
            points = null;
            latLngs.clear();
            latLngs = null;
            System.gc();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException {
        // This is a wrap-all method that's called after the entire document has been parsed.
        currentLat = null;
        currentLon = null;
        // With the buffer gone, giving this instance another document would fail in characters or
        // startElement.
        textBuffer = null;
        currentPoint = null;
        System.out.println("````````end````````");
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String namespaceURI, String sName, String qName) throws SAXException {

        // Matches on the local name, so the SAX parser has to report local names. These elements
        // must sit inside a trkpt, since currentPoint is null before the first one. An empty or
        // non-numeric number body makes parseFloat throw NumberFormatException.
        if (sName.equals("ele")) {
            currentPoint.elevation = Float.parseFloat(textBuffer.toString());
        } else if (sName.equals("speed")) {
            currentPoint.speed = Float.parseFloat(textBuffer.toString());
        } else if (sName.equals("currentdistance")) {
            currentPoint.distance = Float.parseFloat(textBuffer.toString());
            complete = false;
        } else if (sName.equals("timeelapased")) {
            // Both spellings are accepted because GpxWriter tags the final point with timeelapased
            // and the loop points with timeelapsed.
            currentPoint.elapsed = textBuffer.toString();
        } else if (sName.equals("timeelapsed")) {
            currentPoint.elapsed = textBuffer.toString();
        } else if (sName.equals("currenttime")) {
            currentPoint.time = textBuffer.toString().replace('Z', ' ').replace('T', ' ').trim();
        } else if (sName.equals("time")) {
            // A stamp shaped yyyy-MM-ddTHH:mm:ssZ becomes yyyy-MM-dd HH:mm:ss; time and
            // currenttime both fill the same field.
            currentPoint.time = textBuffer.toString().replace('Z', ' ').replace('T', ' ').trim();
        } else if (sName.equals("trkpt")) {
            // A point joins the list only when its closing tag arrives, after its children have
            // set its fields.
            points.add(currentPoint);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException {
        System.out.println("````````begin````````");

    }

    /**
     * {@inheritDoc}
     * 
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     *      java.lang.String,
     *      java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String namespaceURI, String lName, // local name
            String qName, // qualified name
            Attributes attrs) throws SAXException {

        if (lName.equals("trkpt")) {
            currentPoint = new GpxTrkPoint();
            // Latitude and longitude are taken by attribute position, not by name, so lat must
            // come before lon, which is the order GpxWriter writes them.
            currentLat = attrs.getValue(0);
            currentLon = attrs.getValue(1);
            converter.coord(new LatLng(Double.parseDouble(currentLat), Double
                    .parseDouble(currentLon)));
            latLngs.add(converter.convert());
        }

        // Clearing on every opening tag, not only on trkpt, keeps an enclosing element's text out
        // of the next child's value.
        textBuffer.delete(0, textBuffer.length());
    }
}
