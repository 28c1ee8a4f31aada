/*
 * Reads one XML document into a single TrackRecord: startElement clears the shared text buffer,
 * characters fills it, and endElement copies it into the field named by the element. Callers parse
 * first, then call getRecord.
 */
package app.track;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TrackDetailHandler extends DefaultHandler {

	private StringBuilder temp = new StringBuilder();
    /**
     * The record lives as long as the handler, so parsing again overwrites only the fields that
     * document contains.
     */
    private TrackRecord record = new TrackRecord();
    
    public TrackRecord getRecord() {
    	return record;
    }
    
    public TrackDetailHandler() {

    } 

    public void startDocument() throws SAXException {
			
    }

    public void endDocument() throws SAXException {

    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    	temp.delete(0, temp.length()); //empty string 
    }
    
    /**
     * SAX may split one element's text over several calls, so each chunk is appended rather than
     * assigned.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
    	temp.append(new String(ch, start, length));
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	// Matches localName exactly and in lower case; any other element is ignored.
    	if (localName.equals("vehicle")) {
    		record.vehicle = temp.toString();
    	} else if (localName.equals("starttime")) {
    		record.startTime = temp.toString(); 
    	} else if (localName.equals("endtime")) {
    		record.endTime = temp.toString();
    	} else if (localName.equals("distance")) {
    		record.distance = temp.toString();
    	} else if (localName.equals("duration")) {
    		record.duration = temp.toString();
    	} else if (localName.equals("maxspeed")) {
    		record.maxSpeed = temp.toString();
    	} else if (localName.equals("avgspeed")) {
    		record.avgSpeed = temp.toString();
    	} else if (localName.equals("description")) {
    		record.description = temp.toString();
    	}
    }
    
    /**
     * Fields start as empty strings, so an absent element leaves "" rather than null; this handler
     * never sets filePath.
     */
    public class TrackRecord {
    	public String vehicle = "";
    	public String startTime = "";
    	public String endTime = "";
    	public String duration = "";
    	public String description = "";
    	public String distance = "";
    	public String maxSpeed = "";
    	public String avgSpeed = "";
    	public String filePath = "";
    }
}
