/*
 * Imports tracks from an XML document into the track table and, when copyGpx is set, copies each
 * track's GPX file from baseFolder to gpxFolder. One database transaction spans the whole
 * document: startDocument begins it and endDocument commits it. Inner elements fill per-track
 * fields from the shared text buffer. The end of each track element inserts a row from the current
 * field values, then does the optional copy.
 */
package app.track;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.gps.FileUtils;

public class TrackImportHandler extends DefaultHandler {

	private StringBuilder temp = new StringBuilder();
    private boolean copyGpx = false;
    private String baseFolder = "";
    private String gpxFolder = "";
	/**
	 * These fields are not cleared between track elements, so each keeps its last value until an
	 * element of the same name overwrites it.
	 */
	private String vehicle;
	private String startTime;
	private String endTime;
	private String duration;
	private String description;
	private String distance;
	private String maxSpeed;
	private String avgSpeed;
	private String startLatitude;
	private String startLongitude;
	private String endLatitude;
	private String endLongitude;
    private SQLiteDatabase database = null;
    
     
    public TrackImportHandler(String baseFolder, String gpxFolder, boolean copyGpx) { 
    	this.baseFolder = baseFolder;
    	this.gpxFolder = gpxFolder;
    	this.copyGpx = copyGpx;
    } 

    public void startDocument() throws SAXException {
    	// The same tag is passed to closeDatabase in endDocument, pairing this open with its
    	// close.
    	this.database = DatabaseManager.getInstance().openDatabase("TrackXmlContentHandlerTracks");
    	this.database.beginTransaction();
    }

    public void endDocument() throws SAXException {
    	// Marking success before endTransaction commits all inserts from this document together.
    	this.database.setTransactionSuccessful();
    	this.database.endTransaction();
    	this.database = null;
		DatabaseManager.getInstance().closeDatabase("TrackXmlContentHandlerTracks");
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    	temp.delete(0, temp.length());
    }
    
    public void characters(char[] ch, int start, int length) throws SAXException {
    	temp.append(new String(ch, start, length));
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	if (localName.equals("vehicle")) {
    		vehicle = temp.toString();
    	} else if (localName.equals("startTime")) {
    		startTime = temp.toString(); 
    	} else if (localName.equals("endTime")) {
    		endTime = temp.toString();
    	} else if (localName.equals("duration")) {
    		duration = temp.toString();
    	} else if (localName.equals("description")) {
    		description = temp.toString();
    	} else if (localName.equals("distance")) {
    		distance = temp.toString();
    	} else if (localName.equals("maxSpeed")) {
    		maxSpeed = temp.toString();
    	} else if (localName.equals("avgSpeed")) {
    		avgSpeed = temp.toString();
    	} else if (localName.equals("startLatitude")) {
    		startLatitude = temp.toString();
    	} else if (localName.equals("startLongitude")) {
    		startLongitude = temp.toString();
    	} else if (localName.equals("endLatitude")) {
    		endLatitude = temp.toString();
    	} else if (localName.equals("endLongitude")) {
    		endLongitude = temp.toString();
    	} else if(localName.equals("track")) {
			// The subquery's placeholder takes startTime to look up the _id of a row with the same
			// start time, or NULL if there is none. The twelve following placeholders take the
			// array's remaining values in column order, which is why startTime is bound twice.
			String insertTrackSql = "insert or ignore into track values(" +
					"(select _id from track where start_time=?)," +
					"?,?,?,?,?,?,?,?,?,?,?,?)";
			System.out.println(insertTrackSql);
			database.execSQL(insertTrackSql, new Object[] {
					startTime,
					vehicle,
					startTime,
					endTime,
					duration,
					avgSpeed,
					maxSpeed,
					distance,
					startLatitude,
					startLongitude,
					endLatitude,
					endLongitude,
					description });
			
			if(copyGpx == true) {
				// Assumes startTime has the form yyyy-MM-dd HH:mm:ss: year and month are cut from
				// fixed offsets, and the file name swaps the space for an underscore and colons
				// for hyphens. That gives yyyy/MM/yyyy-MM-dd_HH-mm-ss.gpx under the base folder. A
				// start time shorter than seven characters makes substring throw.
				String year = startTime.substring(0, 4);
				String month = startTime.substring(5, 7);
				String gpxFileName = startTime.replace(" ", "_").replace(":", "-") + ".gpx";
		        String fileGPXFrom = this.baseFolder + File.separator + year + File.separator + month + File.separator + gpxFileName;
		        System.out.println("fileGPXFrom:" + fileGPXFrom);
		        // The copy happens only when each derived piece is a single path component and the
		        // source file exists; otherwise the row is stored without copying.
		        if(isPlainName(year) && isPlainName(month) && isPlainName(gpxFileName)
		        		&& FileUtils.fileExists(fileGPXFrom)) {
			        String folderGPXToYearDay = this.gpxFolder + File.separator + year + File.separator + month + File.separator;
			        System.out.println("folderGPXToYearDay:" + folderGPXToYearDay);
		        	// The year/month destination folder is created on demand before the copy.
		        	if(!FileUtils.fileExists(folderGPXToYearDay)) {
		        		FileUtils.createDirectory(folderGPXToYearDay);
		        	} 
		        	FileUtils.copyFile(new File(fileGPXFrom), new File(folderGPXToYearDay + File.separator + gpxFileName), false);
		        }
			}
		}
    }

    /**
     * Rejects empty names, "." and "..", and any name containing a forward or back slash, the
     * platform separator or a NUL character.
     */
    private static boolean isPlainName(String name) {
    	return name.length() > 0 && !name.equals(".") && !name.equals("..")
    			&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
    			&& name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
    }
}
