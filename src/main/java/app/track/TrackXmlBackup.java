/*
 * Backs up and restores the track table of the app's SQLite database as an XML file named DB.xml,
 * and copies recorded GPX files alongside it. The two export methods walk a cursor over the track
 * rows in ascending _id order and stream one track element per row through an XmlSerializer. The
 * append method instead loads an existing DB.xml into a DOM, adds the newest row and writes the
 * file back. Restore works from the GPX files: it scans a folder tree, parses each file with
 * TrackDetailHandler, copies it into a year/month layout and inserts one row per file, while
 * import hands DB.xml to TrackImportHandler. Each database open through DatabaseManager is paired
 * with a close under the same caller tag.
 */
package app.track;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import app.gps.FileUtils;
import app.track.TrackDetailHandler.TrackRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * All members are static and the class keeps no fields, so every call works only from its
 * arguments, the database and the files on disk.
 */
public class TrackXmlBackup
{
	
	/**
	 * Writes every track row to folderBackTo/DB.xml, replacing any earlier file. For each row it
	 * also copies the GPX file named after its start_time from gpxDirStr into the matching folder
	 * under folderBackTo. Rows and GPX files are matched only through that naming scheme, so a
	 * file renamed by hand is not copied.
	 */
	@SuppressWarnings("null")
	public final static void exportAndBackupTracks(String gpxDirStr,String folderBackTo) throws IllegalArgumentException,
	IllegalStateException, IOException{
		
		System.out.println("folderBackTo:"+folderBackTo);
		
		//通过代码获取从数据库取出track记录
		DatabaseManager mDbManager= DatabaseManager.getInstance();
		// The same tag is handed to closeDatabase at the end of the method, pairing this open with
		// its close.
		String caller = "DatabaseToXML:exportAllDataBaseToXMLUseXmlSerializer";
		SQLiteDatabase db = mDbManager.openDatabase(caller);
		// _id is selected but never read below. The other names, including the spellings
		// start_lantitude, end_lantitude and time_elapased, are looked up again with
		// getColumnIndex and must match the table's column names exactly.
		String[] mTrackColumns = new String[] { "_id", "vehicle",
			"start_time", "end_time",
			"time_elapased", "distance",
			"max_speed", "avg_speed",
			"description",  "start_lantitude",  "start_longitude",
				"end_lantitude",  "end_longitude"
						};
		
			Cursor mCursor = db.query("track", mTrackColumns, null, null, null, null, "_id asc");
		

			//把资料弄到XML文件中
			/**生成XML文件：
			* 使用XmlSerializer来生成XML文件
			*/
		        XmlSerializer serializer = Xml.newSerializer();//创建一个XmlSerializer
		        
		        String name="DB.xml";
		        
		        File file=FileUtils.createFile(folderBackTo+File.separator+name);
		        

		        // Passing false for append truncates the file, so the export replaces DB.xml
		        // instead of adding to it.
		        FileOutputStream os=new FileOutputStream(file,false);
		        serializer.setOutput(os, "UTF-8");
		        // The second argument writes standalone="yes" into the XML declaration.
		        serializer.startDocument("UTF-8", true);
		        serializer.startTag("", "database");
		       
		        int count=0;
		        // With no rows the file still gets a database root element, just an empty one.
		        if(mCursor != null && mCursor.getCount() > 0)
		        {
		        	mCursor.moveToFirst();
		        	// count serves as both the loop counter and the 1-based track number, and
		        	// moveToNext at the end of each pass keeps the cursor position equal to count
		        	// at the top of the loop. For example, with 3 rows the elements get count 1, 2
		        	// and 3, and the loop stops once count reaches 3.
		        	while(count<mCursor.getCount())
		       {
		        	String vehicletype=mCursor.getString(mCursor.getColumnIndex("vehicle")); 
		        	String starttime=mCursor.getString(mCursor.getColumnIndex("start_time"));
		        	String endtime=mCursor.getString(mCursor.getColumnIndex("end_time"));
		        	String duration=mCursor.getString(mCursor.getColumnIndex("time_elapased"));
		        	String description=mCursor.getString(mCursor.getColumnIndex("description"));
		        	
		        	float distance=mCursor.getFloat(mCursor.getColumnIndex("distance"));
		        	float maxspeed=mCursor.getFloat(mCursor.getColumnIndex("max_speed"));
		        	float avgspeed=mCursor.getFloat(mCursor.getColumnIndex("avg_speed"));
		        	
		        	double startLatitude=mCursor.getDouble(mCursor.getColumnIndex("start_lantitude"));
		        	double startLongitude=mCursor.getDouble(mCursor.getColumnIndex("start_longitude"));
		        	double endLatitude=mCursor.getDouble(mCursor.getColumnIndex("end_lantitude"));
		        	double endLongitude=mCursor.getDouble(mCursor.getColumnIndex("end_longitude"));
		        
		        // XML标签
		            serializer.startTag("", "track");
		            // XML属性
		            count++;
		            serializer.attribute("", "count",""+count);//track number in Xml file
		           
		            serializer.startTag("", "vehicle");//vehicle type
		            serializer.text(vehicletype);
		            serializer.endTag("", "vehicle");
		          
		            serializer.startTag("", "startTime");//start time
		            serializer.text(starttime);
		            serializer.endTag("", "startTime");
		           
		            serializer.startTag("", "endTime");//end time
		            serializer.text(endtime);
		            serializer.endTag("", "endTime");
		           
		            serializer.startTag("", "duration");//duration
		            serializer.text(duration);
		            serializer.endTag("", "duration");
		           
		            
		            serializer.startTag("", "distance");//distance
		            // Numbers are written with String.valueOf, so a float distance of 12.5 becomes
		            // the text 12.5 and a whole value such as 3 becomes 3.0.
		            serializer.text(String.valueOf(distance));
		            serializer.endTag("", "distance");
		           
		            serializer.startTag("", "maxSpeed");//max speed
		            serializer.text(String.valueOf(maxspeed));
		            serializer.endTag("", "maxSpeed");
		           
		            serializer.startTag("", "avgSpeed");//average speed
		            serializer.text(String.valueOf(avgspeed));
		            serializer.endTag("", "avgSpeed");
		          
		            
		            serializer.startTag("", "startLatitude");//start latitude
		            serializer.text(String.valueOf(startLatitude));
		            serializer.endTag("", "startLatitude");
		          
		            serializer.startTag("", "startLongitude");//start longitude
		            serializer.text(String.valueOf(startLongitude));
		            serializer.endTag("", "startLongitude");
		          
		            serializer.startTag("", "endLatitude");//end latitude
		            serializer.text(String.valueOf(endLatitude));
		            serializer.endTag("", "endLatitude");
		           
		            serializer.startTag("", "endLongitude");//end longitude
		            serializer.text(String.valueOf(endLongitude));
		            serializer.endTag("", "endLongitude");
		          
		           
		            serializer.startTag("", "description");
		            serializer.text(description);
		            serializer.endTag("", "description");
		          
		         // XML标签结束
		            serializer.endTag("", "track");
		         
		         //拷贝gpx数据文件到备份目录
		         
		         String year=starttime.substring(0, 4);
		         String day=starttime.substring(5,7);
		         // Spaces become underscores and colons become hyphens, so the derived file name
		         // contains no colon or space.
		         String filename=starttime.replace(" ", "_");
		         filename=filename.replace(":", "-");
		         filename+=".gpx";
		         // For a start_time shaped yyyy-MM-dd HH:mm:ss, year takes characters 0-3 and day
		         // takes characters 5-6, giving gpxDirStr/yyyy/MM/yyyy-MM-dd_HH-mm-ss.gpx. A
		         // start_time shorter than 7 characters makes substring throw
		         // StringIndexOutOfBoundsException.
		         String fileBackupFrom=gpxDirStr + File.separator+year+File.separator+day+File.separator
		        				 +filename;
		         
		         System.out.println("fileBackupFrom:"+fileBackupFrom);
		         
		         // A row whose GPX file is missing is still written to DB.xml; only the copy is
		         // skipped.
		         if(FileUtils.fileExists(fileBackupFrom))
		         {
		        	
		        	 String backupToFolderYearDayPath=folderBackTo + File.separator+year+File.separator+day+File.separator;
		        
		        	 System.out.println("backupToFolderYearDayPath:"+backupToFolderYearDayPath);
		        	 // The destination year/month folder is created the first time a row needs it
		        	 // and is reused for later rows of the same month.
		        	 if(!FileUtils.fileExists(backupToFolderYearDayPath))
		        			 FileUtils.createDirectory(backupToFolderYearDayPath);
		        	 
		         
		        	 FileUtils.copyFile(new File(fileBackupFrom),
							new File(backupToFolderYearDayPath+ File.separator
										+ filename), true);
		         }
		            mCursor.moveToNext();
		            
		        }
		       
		        }
		       // endDocument closes any tags still open and flushes the serializer. The output
		       // stream is closed only after that, so no buffered XML is lost.
		       serializer.endTag("", "database");
		       serializer.endDocument();
		        //将XML内容写到文件里面
		        serializer.flush();
		        
		        //关闭输出流
		        os.close();
		     //关闭游标
		        mCursor.close();
			
		 // Releases the handle taken under the same caller tag at the start.
		 mDbManager.closeDatabase(caller);


            
	}

	
	
	// 从数据库导出来做XML文件
	public final static void exportTracksToXml(String folderBackupTo) throws IllegalArgumentException,
	IllegalStateException, IOException {
		// Performs the same DB.xml export as exportAndBackupTracks but copies no GPX files. Every
		// track row goes to folderBackupTo/DB.xml in ascending _id order, replacing any existing
		// file. appendLastTrackToXml falls back to this method when DB.xml is missing.
		System.out.println("folderBackupTo:"+folderBackupTo);
		
		
		
		
		//通过代码获取从数据库取出track记录
		DatabaseManager mDbManager= DatabaseManager.getInstance();
		String caller = "DatabaseToXML:exportAllDataBaseToXMLUseXmlSerializer";
		SQLiteDatabase db = mDbManager.openDatabase(caller);
		String[] mTrackColumns = new String[] { "_id", "vehicle",
			"start_time", "end_time",
			"time_elapased", "distance",
			"max_speed", "avg_speed",
			"description",  "start_lantitude",  "start_longitude",
				"end_lantitude",  "end_longitude"
						};
		
			Cursor mCursor = db.query("track", mTrackColumns, null, null, null, null, "_id asc");
		

			//把资料弄到XML文件中
			/**生成XML文件：
			* 使用XmlSerializer来生成XML文件
			*/
		        XmlSerializer serializer = Xml.newSerializer();//创建一个XmlSerializer
		        
		        String name="DB.xml";
		        
		        File file=FileUtils.createFile(folderBackupTo+File.separator+name);
		        

		        // append is false, so any previous DB.xml is overwritten.
		        FileOutputStream os=new FileOutputStream(file,false);
		        serializer.setOutput(os, "UTF-8");
		        serializer.startDocument("UTF-8", true);
		        serializer.startTag("", "database");
		       
		        int count=0;
		        if(mCursor != null && mCursor.getCount() > 0)
		        {
		        	mCursor.moveToFirst();
		        	// As in the backup export, count is both the loop counter and the 1-based
		        	// number written into each track's count attribute.
		        	while(count<mCursor.getCount())
		       {
		        	String vehicletype=mCursor.getString(mCursor.getColumnIndex("vehicle")); 
		        	String starttime=mCursor.getString(mCursor.getColumnIndex("start_time"));
		        	String endtime=mCursor.getString(mCursor.getColumnIndex("end_time"));
		        	String duration=mCursor.getString(mCursor.getColumnIndex("time_elapased"));
		        	String description=mCursor.getString(mCursor.getColumnIndex("description"));
		        	
		        	float distance=mCursor.getFloat(mCursor.getColumnIndex("distance"));
		        	float maxspeed=mCursor.getFloat(mCursor.getColumnIndex("max_speed"));
		        	float avgspeed=mCursor.getFloat(mCursor.getColumnIndex("avg_speed"));
		        	
		        	double startLatitude=mCursor.getDouble(mCursor.getColumnIndex("start_lantitude"));
		        	double startLongitude=mCursor.getDouble(mCursor.getColumnIndex("start_longitude"));
		        	double endLatitude=mCursor.getDouble(mCursor.getColumnIndex("end_lantitude"));
		        	double endLongitude=mCursor.getDouble(mCursor.getColumnIndex("end_longitude"));
		        
		        // XML标签
		            serializer.startTag("", "track");
		            // XML属性
		            count++;
		            serializer.attribute("", "count",""+count);//track number in Xml file
		           
		            serializer.startTag("", "vehicle");//vehicle type
		            serializer.text(vehicletype);
		            serializer.endTag("", "vehicle");
		          
		            serializer.startTag("", "startTime");//start time
		            serializer.text(starttime);
		            serializer.endTag("", "startTime");
		           
		            serializer.startTag("", "endTime");//end time
		            serializer.text(endtime);
		            serializer.endTag("", "endTime");
		           
		            serializer.startTag("", "duration");//duration
		            serializer.text(duration);
		            serializer.endTag("", "duration");
		           
		            
		            serializer.startTag("", "distance");//distance
		            serializer.text(String.valueOf(distance));
		            serializer.endTag("", "distance");
		           
		            serializer.startTag("", "maxSpeed");//max speed
		            serializer.text(String.valueOf(maxspeed));
		            serializer.endTag("", "maxSpeed");
		           
		            serializer.startTag("", "avgSpeed");//average speed
		            serializer.text(String.valueOf(avgspeed));
		            serializer.endTag("", "avgSpeed");
		          
		            
		            serializer.startTag("", "startLatitude");//start latitude
		            serializer.text(String.valueOf(startLatitude));
		            serializer.endTag("", "startLatitude");
		          
		            serializer.startTag("", "startLongitude");//start longitude
		            serializer.text(String.valueOf(startLongitude));
		            serializer.endTag("", "startLongitude");
		          
		            serializer.startTag("", "endLatitude");//end latitude
		            serializer.text(String.valueOf(endLatitude));
		            serializer.endTag("", "endLatitude");
		           
		            serializer.startTag("", "endLongitude");//end longitude
		            serializer.text(String.valueOf(endLongitude));
		            serializer.endTag("", "endLongitude");
		          
		           
		            serializer.startTag("", "description");
		            serializer.text(description);
		            serializer.endTag("", "description");
		          
		         // XML标签结束
		            
		            serializer.endTag("", "track");
		            // Moving to the next row at the end of each pass keeps the cursor in step with
		            // count.
		            mCursor.moveToNext();
		            
		        }
		       
		        }
		       // Ending the root element and the document before flushing and closing the stream
		       // gives a complete, well-formed file.
		       serializer.endTag("", "database");
		       serializer.endDocument();
		        //将XML内容写到文件里面
		        serializer.flush();
		        
		        //关闭输出流
		        os.close();
		     //关闭游标
		        mCursor.close();
		 mDbManager.closeDatabase(caller);
		
	}
	
	
	/**
	 * Rebuilds track rows from the GPX files themselves. Each .gpx file found anywhere under
	 * gpxDirStr is parsed, copied to folderBackupTo/yyyy/MM under a name built from its start
	 * time, and inserted into the track table, all inside one transaction.
	 */
	public final static void restoreTracksFromGpx(String gpxDirStr,String folderBackupTo)
	{
		
		ArrayList<TrackRecord> results = new ArrayList<TrackRecord>();
		
		// Fills results recursively with one record per GPX file that opened and parsed; files
		// that failed are simply absent.
		extractTrackListFromGPX(gpxDirStr,results);
		
		DatabaseManager mDbManager = DatabaseManager.getInstance();
		SQLiteDatabase mDb = mDbManager
					.openDatabase("restoreFromNoDBXML");
		
		// All inserts share one transaction, which is marked successful only after the loop
		// finishes.
		mDb.beginTransaction();// Database操作开始
		for(int i=0;i<results.size();i++)//根据提取的track记录的起始时间组合得到新的文件名
		{
			
			String startTime=results.get(i).startTime;
			// Exactly 19 characters is the length of yyyy-MM-dd HH:mm:ss. A record with any other
			// length is skipped entirely, with no copy and no insert.
			if(startTime.length()==19)//yyyy-MM-dd HH:mm:ss
			{
				String oldfilePath=results.get(i).filePath;
				
				String year=startTime.substring(0, 4);
				String months=startTime.substring(5, 7);
				String filename=startTime.replace(" ", "_");
				filename=filename.replace(":", "-");
				filename+=".gpx";
				// The month folder comes from characters 5-6 of the start time: yyyy-MM-dd
				// HH:mm:ss gives folderBackupTo/yyyy/MM and the file yyyy-MM-dd_HH-mm-ss.gpx.
				String newFilePathWithoutFileName=folderBackupTo+File.separator+year+File.separator+months;
				String newFilePath=newFilePathWithoutFileName+File.separator+filename;
				
				
				if(!FileUtils.fileExists(newFilePathWithoutFileName))
				{
					FileUtils.createDirectory(newFilePathWithoutFileName);
					System.out.println("create folder:"+newFilePathWithoutFileName);
				}
				// The third argument is false here, while exportAndBackupTracks passes true.
				FileUtils.copyFile(new File(oldfilePath), new File(newFilePath), false);
				
				
				// Empty values get defaults before the insert: vehicle becomes car and description
				// becomes the start time.
				if(results.get(i).vehicle.equals(""))
				{
					results.get(i).vehicle="car";//vehicle
				}
				
				if(results.get(i).description.equals(""))
				{
					results.get(i).description=results.get(i).startTime;
				}
				
				// Distance is divided by 1000 before storing, so a value of 2500 becomes 2.5.
				float singleDis=Float.valueOf(results.get(i).distance);//distance	
				singleDis=singleDis/1000.0f;
				results.get(i).distance=String.valueOf(singleDis);
				
				
				// Both speeds are multiplied by 3.6, the factor from metres per second to
				// kilometres per hour, so 10 becomes 36.0.
				float singleMaxSpeed=Float.valueOf(results.get(i).maxSpeed);//maxSpeed	
				singleMaxSpeed=singleMaxSpeed*3.6f;//TODO 速度单位是否m/s?
				results.get(i).maxSpeed=String.valueOf(singleMaxSpeed);
				
				float singleAvgSpeed=Float.valueOf(results.get(i).avgSpeed);//AvgSpeed	
				singleAvgSpeed=singleAvgSpeed*3.6f;//TODO 速度单位是否m/s?
				results.get(i).avgSpeed=String.valueOf(singleAvgSpeed);
				
				
				
				// The values are positional, so they must follow the table's own column order.
				// That order is: the _id of any row already holding this start_time (NULL when
				// none does), vehicle, start time, end time, duration, average speed, maximum
				// speed, distance, four zeros, then description. The speed and distance figures
				// are spliced into the SQL as float text, while the string fields are bound as ?
				// parameters. insert or ignore lets a conflicting row be skipped without failing
				// the transaction.
				mDb.execSQL("insert or ignore into track values((select _id from track where start_time=?),?,?,?,?,"
						+results.get(i).avgSpeed+","
						+results.get(i).maxSpeed+","
						+results.get(i).distance+","
						+0+","
						+0+","
						+0+","
						+0+",?)",
						new Object[] { results.get(i).startTime,
							results.get(i).vehicle,
							results.get(i).startTime,
							results.get(i).endTime,
							results.get(i).duration,
							results.get(i).description });
			}
		}
		
		// Marking success before endTransaction commits the inserts; ending without it would roll
		// them all back.
		mDb.setTransactionSuccessful();
		mDb.endTransaction();// 数据库操作结束
		
		mDbManager.closeDatabase("restoreFromNoDBXML");
	}
	
	
	/**
	 * Walks dirPath depth-first and appends one TrackRecord per .gpx file that parses, with
	 * filePath set to the file's full path. Each file is parsed with its own TrackDetailHandler
	 * instance. A missing or unlistable directory adds nothing.
	 */
	private final static void extractTrackListFromGPX(String dirPath,ArrayList<TrackRecord> result)
	{
		File dirFile=new File(dirPath);
		if(!dirFile.exists())
			return;
		File[] files=dirFile.listFiles();
		if(files==null)
			return;
		
		for(int i=0;i<files.length;i++)
		{
			if(files[i].isFile())
			{
				String extension=FileUtils.getFileExtension(files[i].getName());
				
				if(extension.equals("gpx"))
				{
					FileInputStream in=null;
				
					try {
							// If opening fails, the error is printed and in stays null, so that
							// file is skipped.
							in=FileUtils.openInputStream(dirPath+File.separator+files[i].getName());
						} catch (IOException e) {
							e.printStackTrace();
						}
					
					
					if(in!=null)
						{
							try {
									SAXParserFactory factory = SAXParserFactory.newInstance();
									factory.setNamespaceAware(true);
									SAXParser parser;
									parser = factory.newSAXParser();
									TrackDetailHandler handler=new TrackDetailHandler();	
									parser.parse(in, handler);
									in.close();
									// filePath is filled in after parsing, because the handler
									// only receives the stream and not its location. Restore later
									// copies from this path.
									handler.getRecord().filePath=dirPath+File.separator+files[i].getName();
									System.out.println("found filepath:"+handler.getRecord().filePath);
									result.add(handler.getRecord());//appendTrackRecord
								
								} 
								catch(Exception e)  
								  {  
								     
								  }  
							
						}
				}
			}
			else
			{
				// Any entry that is not a regular file is descended into as a directory, with its
				// path built from dirPath and the entry name.
				extractTrackListFromGPX(dirPath+File.separator+files[i].getName(),result);
			}
			
		}
			
	}
	
	/**
	 * Adds the newest track row, the one with the highest _id, to an existing DB.xml as one more
	 * track element. When DB.xml is missing it writes a full export instead, which already
	 * includes that row.
	 */
	public final static void appendLastTrackToXml(String folder) throws IllegalArgumentException,
	IllegalStateException, IOException
	{
		System.out.println("addXMLPath:"+folder);
		if(!FileUtils.fileExists(folder+File.separator+"DB.xml"))
		{		
			exportTracksToXml(folder);
		}
		else
		{
				//通过代码获取从数据库取出track记录
				DatabaseManager mDbManager= DatabaseManager.getInstance();
				String caller = "DatabaseToXML:addNodeToXML";
				SQLiteDatabase db = mDbManager.openDatabase(caller);
				String[] mTrackColumns = new String[] { "_id", "vehicle",
					"start_time", "end_time",
					"time_elapased", "distance",
					"max_speed", "avg_speed",
					"description",  "start_lantitude",  "start_longitude",
						"end_lantitude",  "end_longitude"
								};
									
				// Descending _id order puts the newest row first, so moveToFirst selects it.
				Cursor mCursor = db.query("track", mTrackColumns, null, null, null, null, "_id desc");
			
				if(mCursor != null && mCursor.getCount() > 0) 
				{
				
					mCursor.moveToFirst();
		        	String vehicletype=mCursor.getString(mCursor.getColumnIndex("vehicle")); 
		        	String starttime=mCursor.getString(mCursor.getColumnIndex("start_time"));
		        	String endtime=mCursor.getString(mCursor.getColumnIndex("end_time"));
		        	String duration=mCursor.getString(mCursor.getColumnIndex("time_elapased"));
		        	String description=mCursor.getString(mCursor.getColumnIndex("description"));
		        	
		        	float distance=mCursor.getFloat(mCursor.getColumnIndex("distance"));
		        	float maxspeed=mCursor.getFloat(mCursor.getColumnIndex("max_speed"));
		        	float avgspeed=mCursor.getFloat(mCursor.getColumnIndex("avg_speed"));
		        	
		        	double startLatitude=mCursor.getDouble(mCursor.getColumnIndex("start_lantitude"));
		        	double startLongitude=mCursor.getDouble(mCursor.getColumnIndex("start_longitude"));
		        	double endLatitude=mCursor.getDouble(mCursor.getColumnIndex("end_lantitude"));
		        	double endLongitude=mCursor.getDouble(mCursor.getColumnIndex("end_longitude"));
				
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					try{
						//得到DOM解析器对象
						DocumentBuilder builder = dbFactory.newDocumentBuilder();
						//不解析外部实体
						builder.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								// Every external entity resolves to empty input, so parsing DB.xml
								// never reads DTDs or entity content from outside the file.
								return new InputSource(new StringReader(""));
							}
						});
						File oldxml=FileUtils.createFile(folder+File.separator+"DB.xml");
						Document document = builder.parse(new FileInputStream(oldxml));
						Element root = document.getDocumentElement();
						Element newnode=document.createElement("track");
						// count is set to the number of rows in the table, for example 5 when the
						// table holds five tracks. This continues the 1-based numbering of a full
						// export when one track is added after each export.
						newnode.setAttribute("count", ""+mCursor.getCount());
						root.appendChild(newnode);
						//创建子节点标签
						Element newchild1=document.createElement("vehicle");
						newchild1.setTextContent(vehicletype);
						Element newchild2=document.createElement("startTime");
						newchild2.setTextContent(starttime);
						Element newchild3=document.createElement("endTime");
						newchild3.setTextContent(endtime);
						Element newchild4=document.createElement("duration");
						newchild4.setTextContent(duration);
						Element newchild10=document.createElement("description");
						newchild10.setTextContent(description);
						Element newchild5=document.createElement("distance");
						newchild5.setTextContent(String.valueOf(distance));
						Element newchild6=document.createElement("maxSpeed");
						newchild6.setTextContent(String.valueOf(maxspeed));
						Element newchild7=document.createElement("avgSpeed");
						newchild7.setTextContent(String.valueOf(avgspeed));
						Element newchild8=document.createElement("startLatitude");
						newchild8.setTextContent(String.valueOf(startLatitude));
						Element newchild9=document.createElement("startLongitude");
						newchild9.setTextContent(String.valueOf(startLongitude));
						Element newchild11=document.createElement("endLatitude");
						newchild11.setTextContent(String.valueOf(endLatitude));
						Element newchild12=document.createElement("endLongitude");
						newchild12.setTextContent(String.valueOf(endLongitude));
					// 父节点添加子节点
						newnode.appendChild(newchild1);
						newnode.appendChild(newchild2);
						newnode.appendChild(newchild3);
						newnode.appendChild(newchild4);
						newnode.appendChild(newchild5);
						newnode.appendChild(newchild6);
						newnode.appendChild(newchild7);
						newnode.appendChild(newchild8);
						newnode.appendChild(newchild9);
						newnode.appendChild(newchild11);
						newnode.appendChild(newchild12);
						// description is appended last, after the coordinates, matching the
						// element order of the serializer exports so appended and exported tracks
						// have the same layout.
						newnode.appendChild(newchild10);
					//保存对XML的修改
					TransformerFactory factory = TransformerFactory.newInstance();
					Transformer former = factory.newTransformer();
					//实例化DOM源
					DOMSource domSource = new DOMSource(document);
					former.transform(domSource, new StreamResult(folder+File.separator+"DB.xml"));
				  }
				  catch(ParserConfigurationException e){
					// Each failure here is only printed; the cursor and database are still closed
					// after the block.
					e.printStackTrace();
				  }
				  catch(TransformerConfigurationException e){
					e.printStackTrace();
				  }
				  catch(TransformerException e){
					e.printStackTrace();
				  }
				  catch(SAXException e){
					e.printStackTrace();
				  }
				  catch(IOException e){
					e.printStackTrace();
				  }
					
					
				}	
				mCursor.close();
			 mDbManager.closeDatabase(caller);
		}
	}
	/**
	 * Parses folderPath/DB.xml with a TrackImportHandler built from all three arguments. When
	 * DB.xml is absent the method returns without doing anything.
	 */
	public final static void importTracksFromXml(String folderPath,String trackContentRootPath,boolean overWriteSameGpxFiles) throws IOException, ParserConfigurationException, SAXException
	{
		TrackImportHandler importHandler=new TrackImportHandler(folderPath,trackContentRootPath,overWriteSameGpxFiles);
		
		FileInputStream in=null;
		
		if(FileUtils.fileExists(folderPath+File.separator+"DB.xml"))
		{
			System.out.println("read from xml");
			in=FileUtils.openInputStream(folderPath+File.separator+"DB.xml");
		}
		
			
		if(in!=null)
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parseur;
			
				parseur = factory.newSAXParser();
				// Parser errors and I/O errors propagate to the caller through the declared
				// exceptions.
				parseur.parse(in, importHandler);
			
			in.close();
		}
		
	}

}
