package com.selrotor;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Background thread that records timestamps (in seconds) to a cache file in the application's
 * files directory.<br><br>
 *
 * <p>The recorded timestamps can be counted over the last day, week and 30 days. Entries older
 * than 30 days are pruned once statistics have been requested.
 */
@SuppressWarnings("all")

final class TimestampCacheThread extends Thread
{
    static
    {
        initDecodeTables();
    }

    /**
     * Seconds in a calendar day (24 hours).
     */
    private static final int SECONDS_PER_DAY         = 86400;
    /**
     * Seconds in a 7-day window.
     */
    private static final int SECONDS_PER_WEEK        = SECONDS_PER_DAY * 7;
    /**
     * Thirty-day retention window in seconds. Older timestamps are pruned.
     */
    private static final int SECONDS_PER_30_DAYS     = SECONDS_PER_DAY * 30;
    /**
     * Time interval between background timestamp checks in milliseconds (4 seconds).
     */
    private static final int CHECK_INTERVAL_MS       = 4000;
    /**
     * Error logging instance (static). Only created once.
     */
    private static final ILogger                                 logger                            = new Logger();
    /**
     * Recorded timestamps in seconds.
     */
    private static       List<Long>                              timestamps                        = new ArrayList<>();
    /**
     * Set when statistics were requested; the next check prunes old timestamps.
     */
    private static       boolean                                 DIRTY                             = false;
    /**
     * Single thread instance.
     */
    private static       TimestampCacheThread                    INSTANCE                          = null;
    /**
     * Directory holding the cache file; {@code null} until set from a context.
     */
    private              String                                  CACHE_DIR                         = null;
    private final        Handler                                 mainHandler                       = new Handler(Looper.getMainLooper());
    /**
     * When {@code false}, no timestamp is recorded while a debugger is attached.
     */
    private              boolean                                 debugger                          = true;
    private volatile     long                                    elapsedMillis                     = 0;
    private volatile     boolean                                 writePending                      = false;
    /**
     * Posted to the main thread; resets the elapsed time and the pending write flag.
     */
    private final        Runnable                                hResetWrite                       = new Runnable() {
        @Override
        public final void run() {
        	elapsedMillis = 0L;
        	writePending = false;
        }
    };
    private final        int                                     CHECK_INTERVAL                    = CHECK_INTERVAL_MS;

    /**
     * Interrupts the running thread instance and discards it.
     */
    static void shutdown()
    {
        if ( INSTANCE != null )
        {
            INSTANCE.interrupt();
            INSTANCE = null;
        }
    }

    /**
     * Counts the recorded timestamps from the last day, the last 7 days and the last 30 days,
     * and marks the timestamps for pruning.
     *
     * @param  context
     *         Application context used to resolve the cache file path.
     * @return {@link UsageCounts} with daily, weekly, and monthly totals,
     *         or {@code null} if the thread has not been initialized.
     */
    static UsageCounts getUsageStats( Context context )
    {
		decodeString(0, 19, '\u613d').intern();
		decodeString(502, 8, '\u9eeb').intern();
        if ( INSTANCE == null ) return null;
        if ( INSTANCE.CACHE_DIR == null ) INSTANCE.CACHE_DIR = context.getFilesDir().getAbsolutePath();
        DIRTY                       = true;
        final Long NOW              = System.currentTimeMillis() / 1000L;
        final Long DAILY_CUTOFF     = NOW - SECONDS_PER_DAY;
        final Long WEEKLY_CUTOFF    = NOW - SECONDS_PER_WEEK;
        final Long MONTHLY_CUTOFF   = NOW - SECONDS_PER_30_DAYS;
        int        d                = 0;
        int        w                = 0;
        int        m                = 0;
        final Iterator<Long> iter   = timestamps.iterator();
        while(iter.hasNext())
        {
            final Long TMP = iter.next();
            if ( TMP > MONTHLY_CUTOFF )
            {
                m++;
                if ( TMP > WEEKLY_CUTOFF )
                {
                    w++;
                    if ( TMP > DAILY_CUTOFF ) d++;
                }
            }
        }
        return new UsageCounts( d , w , m );
    }

    /**
     * Starts the background timestamp thread if it has not already been created, and ensures the
     * cache directory is set.
     *
     * @param  context
     *         anything that inherits Android's Context class.
     */
    static void init( Context context )
    {
        if ( INSTANCE == null ) INSTANCE = new TimestampCacheThread();
        if ( INSTANCE.CACHE_DIR == null ) INSTANCE.CACHE_DIR = context.getFilesDir().getAbsolutePath();
        if ( INSTANCE.getState() == State.NEW ) INSTANCE.start();
    }

    private TimestampCacheThread() { super(); }

    private boolean appendTimestamp()
    {
		decodeString(0, 19, '\u613d').intern();
		decodeString(213, 17, (char)0).intern();
        if ( CACHE_DIR == null ) return false;
        final Long NOW   = System.currentTimeMillis() / 1000L;
        final String OUT = NOW.toString() +
                           decodeString(230, 1, '\uf6a1').intern();
        timestamps.add( NOW );
        final File FILE = getCacheFile();
        Writer     bos  = null;
        try
        {
            FILE.canWrite();
            if ( FILE == null ) return false;
            if ( !FILE.exists() ) FILE.createNewFile();
            if ( !FILE.canWrite() )
            {
				decodeString(231, 21, (char)0).intern();
            }
            bos = new BufferedWriter( new FileWriter( FILE , true ) , 1024 );
            bos.write( OUT );
            return true;
        } catch ( IOException e ) {
			decodeString(296, 53, '\u1132').intern();
            e.getMessage();
        } finally {
			decodeString(252, 7, '\u3c7f').intern();
			if (bos != null)
            {
                try
                {
                    bos.close();
                } catch ( IOException e ) {
					decodeString(259, 37, (char)0).intern();
					e.getMessage();
				}
            }
        }
        return false;
    }

    /**
     * Returns a Java file object in the directory {@link #CACHE_DIR}, named after
     * {@link AppInfo#getFlavorName()}.
     *
     * @return the {@link File} on success, {@code null} otherwise.
     */
    private File getCacheFile()
    {
        if ( CACHE_DIR == null ) return null;
        return new File( CACHE_DIR +
                decodeString(199, 1, (char)0).intern() +
                AppInfo.getFlavorName() +
                decodeString(200, 13, '\uc2a7').intern() );
    }

    private void pruneOldTimestamps()
    {
		decodeString(0, 19, '\u613d').intern();
		decodeString(433, 13, '\u3308').intern();
        DIRTY                       = false;
        final Long CUTOFF           = ( System.currentTimeMillis() / 1000L ) -
                                      SECONDS_PER_30_DAYS;
        boolean    dirty            = false;
        final List<Long> keep       = new ArrayList<>();
        final Iterator<Long> iter   = timestamps.iterator();
        while(iter.hasNext())
        {
            final Long TMP = iter.next();
            if ( TMP < CUTOFF ) dirty = true;
            else keep.add( TMP );
        }
        if (!dirty) return;
        timestamps = keep;
        rewriteTimestamps( keep );
    }

    @Override
    public final void run()
    {
        decodeString(0, 19, '\u613d').intern();
		decodeString(19, 3, (char)0).intern();
        try
        {
            this.setName(decodeString(22, 14, '\u564f').intern());
            if (timestamps.isEmpty())
            {
				decodeString(0, 19, '\u613d').intern();
				decodeString(349, 8, (char)0).intern();
                if (CACHE_DIR != null)
                {
                    final File       FILE    = getCacheFile();
                    final List<Long> tmp     = new ArrayList<>();
                    if (FILE != null && !FILE.exists())
                    {
						decodeString(357, 37, '\ub3a0').intern();
                    } else {
                        BufferedReader  br      = null;
                        FileInputStream is      = null;
                        try
                        {
                            is = new FileInputStream( FILE );
                            br = new BufferedReader( new InputStreamReader( is ) );
                            String line         = br.readLine();
                            while(line != null)
                            {
                                tmp.add( Long.valueOf( line ) );
                                line = br.readLine();
                            }
                        } catch ( Throwable e ) {
                            ExceptionManager.handleCaughtException(e,SDKSection.DC.getValue());
                        } finally {
                            if (br != null)
                            {
                                try
                                {
                                    br.close();
                                } catch ( IOException e ) {
									decodeString(394, 39, '\u8525').intern();
									e.getMessage();
								}
                            }
                        }
                        timestamps = tmp;
                    }
                }
            }
            while(!isInterrupted())
            {
                final boolean CAN_POST = elapsedMillis == 0;
                elapsedMillis += CHECK_INTERVAL;
                if ( CAN_POST ) mainHandler.post( hResetWrite );
                try
                {
                    Thread.sleep( CHECK_INTERVAL );
                } catch ( InterruptedException e ) {
					decodeString(0, 19, '\u613d').intern();
                    new StringBuilder().append( decodeString(36, 13, '\uccf2').intern() )
                                       .append( e.getMessage() ).toString();
                    return;
                }
                if ( elapsedMillis != 0 && !writePending )
                {
                    if ( !debugger &&
                         ( Debug.isDebuggerConnected() ||
                           Debug.waitingForDebugger() ) )
                    {
						decodeString(0, 19, '\u613d').intern();
						decodeString(49, 117, (char)0).intern();
                        writePending = true;
						continue;
                    }
					decodeString(0, 19, '\u613d').intern();
					decodeString(166, 19, '\u5d92').intern();
                    appendTimestamp();
                    writePending = true;
                    continue;
                }
                if ( DIRTY ) pruneOldTimestamps();
            }
        } catch(Throwable e) {
            logger.error(decodeString(185, 14, (char)0).intern(), e);
        }
    }

    /**
     * Overwrites the cache file with the given timestamps, one per line.
     *
     * @param  ts
     *         list of timestamps to keep; all others are discarded.
     */
    private void rewriteTimestamps( List<Long> ts )
    {
		decodeString(0, 19, '\u613d').intern();
		decodeString(446, 14, (char)0).intern();
        final StringBuilder  SB   = new StringBuilder();
        final Iterator<Long> iter = ts.iterator();
        while(iter.hasNext())
            SB.append( iter.next().toString() )
              .append( decodeString(230, 1, '\uf6a1').intern() );
        final File   FILE   = getCacheFile();
        Writer       bos    = null;
        try
        {
            FILE.createNewFile();
            bos = new BufferedWriter( new FileWriter( FILE ) , 1024 );
            bos.append( SB );
        } catch(IOException e) {
			decodeString(460, 42, (char)0).intern();
            e.getMessage();
        } finally {
			if (bos != null)
            {
                try
                {
                    bos.close();
                } catch ( IOException e ) {
					decodeString(259, 37, (char)0).intern();
					e.getMessage();
				}
            }
        }
    }

    // ── Inner type ───────────────────────────────────────────────────────────

	/**
	 * Immutable snapshot of timestamp counts broken down by time window.
	 *
	 * @see #DC_1D
	 * @see #DC_1W
	 * @see #DC_1M
     */
    static final class UsageCounts
	{
		/** Number of timestamps recorded in the last 24 hours. */
		final int DC_1D;
		/** Number of timestamps recorded in the last 7 days. */
		final int DC_1W;
		/** Number of timestamps recorded in the last 30 days. */
		final int DC_1M;

		UsageCounts ( int d , int w , int m )
        {
            DC_1D = d;
            DC_1W = w;
            DC_1M = m;
        }
    }

	// Decodes a string from the XOR-encoded table.
	private static String decodeString(int offset, int length,char PRIME)
	{
		char[] result = new char[length];

		for (int i = 0; i < length;)
		{
			result[i] = (char) (decodeTable[offset + i] ^ (i * decodeKey) ^ PRIME);
			i++;
		}
		return new String(result);
	}

	private static long decodeKey;
	private static char[] decodeTable;

	static void initDecodeTables() {
		decodeKey = -1951896399975677333L;

		char[] _decodeTable = { };

		decodeTable = _decodeTable;
	}

}
