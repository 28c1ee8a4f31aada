/*
 * Creates and migrates the SQLite schema that holds recorded tracks and per-track share uuids. A
 * fresh install runs onCreate and gets both tables at version 3 directly. An existing file runs
 * onUpgrade instead, which applies the steps between its old version and the target version.
 */
package app.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A helper class to manage database creation and version management.
 *
 */
public class TrackDatabaseHelper extends SQLiteOpenHelper {


    
    // Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    	System.out.println(TrackDatabaseHelper.CREATE_TABLE_STATEMENT);
    	// Both tables are created here, so new databases need no upgrade step.
    	db.execSQL(TrackDatabaseHelper.CREATE_TABLE_STATEMENT);
    	
    	System.out.println(createShareUuidSql);
    	db.execSQL(createShareUuidSql);
    }
    
    private String renameTableSql ="alter table track rename to _temp_table";
    /**
     * _id is not copied, so copied rows receive new autoincrement ids. The new description column
     * is filled with each track's start_time, which TrackListAdapter later recognises as a default
     * description.
     */
    private  String copyTableSql="insert into track(vehicle,start_time,end_time,time_elapased,avg_speed,max_speed,distance,start_lantitude,start_longitude,end_lantitude,end_longitude,description) select vehicle,start_time,end_time,time_elapased,avg_speed,max_speed,distance,start_lantitude,start_longitude,end_lantitude,end_longitude,start_time from _temp_table";  
    private String dropTempTableSql="drop table _temp_table";
    private String createShareUuidSql="create table share_uuid("
    		+"_id INTEGER not null primary key autoincrement,"
    		+"track_id INTEGER,"
    		+"uuid varchar(64)"
    		+")";
    /**
     * Rebuilds track with the current definition in four steps: rename the old table aside, create
     * the new one, copy the rows, drop the old copy. The rename must come first because the new
     * table reuses the name track.
     */
    private void upgradeFromV1ToV2(SQLiteDatabase db){
    	System.out.println("upgradeFromV1ToV2:");
    	
    	db.execSQL(renameTableSql);
		System.out.println(renameTableSql);
		
		db.execSQL(CREATE_TABLE_STATEMENT);
		System.out.println(CREATE_TABLE_STATEMENT);
		
		db.execSQL(copyTableSql);
		System.out.println(copyTableSql);
		
		db.execSQL(dropTempTableSql);
		System.out.println(dropTempTableSql);
    }
    
    /**
     * Version 3 only adds share_uuid and leaves track unchanged.
     */
    private void upgradeFromV2ToV3(SQLiteDatabase db){
    	System.out.println("upgradeFromV2ToV3:");
    	
    	System.out.println(createShareUuidSql);
    	db.execSQL(createShareUuidSql);
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldSubversion, int newSubversion) {
    	System.out.println("update a Database:");
    	System.out.println("oldVersion:"+oldSubversion);
    	System.out.println("newVersion:"+newSubversion);

    	// Steps are chosen by target version. For example, old 1 to new 3 runs both steps in
    	// order, and old 2 to new 3 runs only the second. Other combinations do nothing.
    	switch(newSubversion){
    		case 2:
    			upgradeFromV1ToV2(sqLiteDatabase);
    			break;
    		case 3:
    			if(oldSubversion==1){
    				upgradeFromV1ToV2(sqLiteDatabase);
    				upgradeFromV2ToV3(sqLiteDatabase);
    			}
    			else if(oldSubversion==2){
    				upgradeFromV2ToV3(sqLiteDatabase);
    			}
    			break;
    	}
    }

    public TrackDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public TrackDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Uses DATABASE_VERSION, so opening an older file through this constructor triggers onUpgrade.
     */
    public TrackDatabaseHelper(Context context, String name) {
        this(context, name, DATABASE_VERSION);
    }

    /**
     * upgradeFromV1ToV2 reuses this statement, so changing it also changes what that step creates.
     */
    public static final String CREATE_TABLE_STATEMENT = 
			"create table track(" 
    			+ "_id INTEGER not null primary key autoincrement,"
    			+ "vehicle varchar(5),"
    			+ "start_time varchar(19)," 
    			+ "end_time varchar(19)," 
    			+ "time_elapased varchar(9)," 
    			+ "avg_speed float,"
    			+ "max_speed float," 
    			+ "distance float," 
    			+ "start_lantitude double," 
    			+ "start_longitude double," 
    			+ "end_lantitude double," 
    			+ "end_longitude double," 
    			+ "description text"
    		+ ")";

    
    public final static int DATABASE_VERSION = 3;
}
