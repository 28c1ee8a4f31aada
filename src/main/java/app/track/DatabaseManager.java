/*
 * Shares one SQLiteDatabase among callers by reference counting. initialize must run once before
 * getInstance. Each openDatabase call must be paired with a closeDatabase call. The connection
 * opens when the count goes from 0 to 1 and closes when it drops back to 0. The string argument
 * only labels the log line.
 */
package app.track;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper openHelper;
    
    private AtomicInteger openCount=new AtomicInteger();
    
    public static synchronized void initialize(SQLiteOpenHelper helper){
        // Later calls are ignored, so the first helper passed in stays in use.
        if(instance==null){
            instance=new DatabaseManager();
            openHelper=helper;
        }
    }
    
    public static synchronized DatabaseManager getInstance(){
        if(instance==null){
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()+" is not initialized, call initializeInstance(..) method first.");
            
        }
        return instance;
    }
    
    private SQLiteDatabase database;
    
    public synchronized SQLiteDatabase openDatabase(String rtn){
        int count=openCount.incrementAndGet();
        System.out.println(rtn+":openDatabase-->"+count);
        // Only the opener that raises the count to 1 gets a fresh connection from the helper.
        // Callers at counts 2, 3 and so on receive that same open connection.
        if(count==1){
            database=openHelper.getWritableDatabase();
        }
        return database;
    }
    public synchronized void closeDatabase(String rtn){
        int count=openCount.decrementAndGet();
        System.out.println(rtn+":closeDatabase-->"+count);
        // Only the last holder's release closes the connection. A later open at count 1 then
        // reopens it through the helper.
        if(count==0){
            database.close();
        }
    }
}
