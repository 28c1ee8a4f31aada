/*
 * Runs SQL on a database handle supplied by the caller, so opening and closing it stays with the
 * caller; the class holds no state. It covers the track table (list, delete and update by _id) and
 * the share_uuid table, which maps a track id to a uuid string.
 */
package app.track;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TrackDao {


    public void insertShareUuid(SQLiteDatabase db, String trackId, String uuid){
		ContentValues cv = new ContentValues();
		cv.put("track_id", trackId);
		cv.put("uuid",uuid);
		// Inserts unconditionally, so an existing row for the same track is kept alongside the new
		// one.
		db.insert("share_uuid", null, cv);
    }
    
    public void deleteShareUuid(SQLiteDatabase db, String trackId){
    	
    	// Removes every share_uuid row for that track.
    	db.delete("share_uuid", "track_id=?", new String[]{trackId});
    }
    
    public  String getShareUuid(SQLiteDatabase db, String trackId){
    	String uuid=null;
    	
    	// Returns the first matching row's uuid, or null when no row matches.
    	Cursor cursor=db.query("share_uuid", new String[]{"uuid"}, "track_id=?", new String[]{trackId}, null, null, null);
    	if(cursor!=null){
    		if(cursor.moveToNext()){
    			uuid=cursor.getString(cursor.getColumnIndex("uuid"));
    		}
    		cursor.close();
    	}
    	return uuid;
    }
    
    public ArrayList<TrackInfo> getAllTracks(SQLiteDatabase db) {
        ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();

        Cursor cursor = db.query("track", new String[]{"_id", "vehicle",
                "start_time","end_time","time_elapased","distance","description"}, null, null, null, null,
                "datetime(start_time) desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TrackInfo track = new TrackInfo();
                track.setType(cursor.getInt(cursor.getColumnIndex("_id")));
                track.setVehicle(cursor.getString(cursor
                        .getColumnIndex("vehicle")));
                    track.setStartTime(cursor.getString(cursor
                            .getColumnIndex("start_time")));

                track.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
              track.setEndTime(cursor.getString(cursor
                        .getColumnIndex("time_elapased")));
        
                track.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                tracks.add(track);
            }
            cursor.close();
        }
        
      
        return tracks;
    }

 

  
    public void deleteTrack(SQLiteDatabase db, String trackId) {
        db.delete("track", "_id=?", new String[]{trackId});
    }


    /**
     * row maps column names to new values; only those columns change, and a trackId with no row
     * changes nothing.
     */
    public void updateTrack(SQLiteDatabase db,String trackId,ContentValues row){
        db.update("track", row, "_id=?", new String[]{trackId});

    }
}
