/*
 * Keeps one network manager per key in a shared registry. Each started manager owns a request
 * queue backed by a disk cache and an HTTP client stack, plus a worker thread whose handler
 * delivers responses. createInstance or getInstance hands out the instance for a key. start must
 * run before addToRequestQueue, which otherwise returns without queuing, and stop closes the
 * client, stops the queue and quits the thread. Starting also registers a local-message receiver
 * that, on a matching broadcast, stops the manager registered under this key from a short-lived
 * thread. Text comes from a packed char table that the static initializer fills before any other
 * member runs.
 */
package com.selrotor.core.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.async.ICallback;
import com.selrotor.core.async.SuccessCallback;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.messaging.LocalMessageReceiver;
import com.selrotor.core.messaging.LocalMessagesManager;
import com.selrotor.core.volley.DefaultRetryPolicy;
import com.selrotor.core.volley.ExecutorDelivery;
import com.selrotor.core.volley.Request;
import com.selrotor.core.volley.RequestQueue;
import com.selrotor.core.volley.toolbox.BasicNetwork;
import com.selrotor.core.volley.toolbox.DiskBasedCache;
import com.selrotor.core.volley.toolbox.HttpClientStack;
import com.selrotor.core.volley.toolbox.HttpStack;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strings.cipher.block.CharBlockCipher;

public class NetworkManager implements INetworkManager {
    // Fills the packed string table read by getNewString.
    static void initStringTable()
    {
        try
        {
            // stringKey and the table must both be set before getNewString runs, which is why the
            // static block calls this first.
            stringKey = 2735680130244183234L;
            char[] table = new char[535];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 535);
            stringTable = table;
        }
        catch(Throwable thrown)
        {
            // A non-Error throwable raised here surfaces as ExceptionInInitializerError when the
            // class loads.
            throw rethrow(thrown);
        }
    }

    // Decodes an entry of the packed string table.
    private static String getNewString(int offset, int length, char mask)
    {
        char chars[] = new char[length];
        for(int i = 0; i < length; i++)
        {
            // i * stringKey is a long, and the cast keeps only its low 16 bits. For i = 0 the key
            // term is zero, so the first char is just stringTable[offset] ^ mask.
            chars[i] = (char)(stringTable[offset + i] ^ i * stringKey ^ mask);
        }
        return new String(chars);
    }

    // Decodes a string stored as pairs of ints, two chars per int.
    private static String getBlockString(int[] data, int length)
    {
        char block[] = new char[4];
        // Each int yields two chars, so the output is twice the int count; the final length
        // argument trims any padding from the last block.
        char chars[] = new char[data.length << 1];
        // Works on a copy, so the shared blockKey stays as it was whatever process does with its
        // array.
        int keys[] = blockKey.clone();
        for(int i = 0; i < data.length; i += 2)
        {
            // High and low 16 bits of each int become two chars, e.g. 0x00410042 gives 'A' then
            // 'B'.
            block[0] = (char)(data[i] >> 16);
            block[1] = (char)data[i];
            block[2] = (char)(data[i + 1] >> 16);
            block[3] = (char)data[i + 1];
            CharBlockCipher.process(block, keys, false);
            int pos = i << 1;
            chars[pos] = block[0];
            chars[pos + 1] = block[1];
            chars[pos + 2] = block[2];
            chars[pos + 3] = block[3];
        }
        return new String(chars, 0, length);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the compiler accepts the throw without a throws clause. It
        // never returns normally, and callers write "throw rethrow(...)" to satisfy flow analysis.
        throw (T)thrown;
    }

    // Returns the exception thrown by a reflectively invoked method, if any.
    private static Throwable unwrap(Throwable thrown)
    {
        Throwable cause = thrown.getCause();
        // A reflective invoke wraps the called method's exception as the cause, so this returns
        // that inner exception.
        return cause != null ? cause : thrown;
    }

    protected static final String defaultUniqueIdentifier = "Default";
    protected static final String USER_AGENT = "CoreUtils/0";
    /**
     * Plain HashMap; createInstance, getInstance and removeInstance reach it only under the class
     * lock.
     */
    private static final Map<String, INetworkManager> instances;
    
    protected final String uniqueKey;

    protected Context ctx;
    /**
     * Volatile so that addToRequestQueue and isRunning on other threads see changes made by start
     * and stop.
     */
    private volatile boolean running;
    private volatile boolean starting;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private RequestQueue mRequestQueue;
    private AndroidHttpClient httpClient;
    
	public static final String CERTIFICATE_CHANGE_KEY = "";
    protected static final ILogger logger;

    
    static {
    initStringTable();
    logger = new Logger();
    instances = new HashMap<String, INetworkManager>();

	}
    
    /**
     * Protected; callers obtain instances through createInstance so each key maps to one object.
     */
    protected NetworkManager(String key)
    {
        running = false;
        starting = false;
        uniqueKey = key;
    }

    public static synchronized INetworkManager createInstance(String uniqueKey)
    {
        getNewString(0, 16, '\uF771').intern();
        INetworkManager ret = null;
        // A null key is replaced by a fixed default key, as in getInstance and removeInstance, so
        // null and that key share one entry.
        if(uniqueKey == null)
        {
            uniqueKey = getNewString(16, 7, '\uA21E').intern();
        }
        getNewString(23, 23, '\0').intern();
        // An existing key returns the registered instance, so repeat calls never replace a running
        // manager.
        if(instances.containsKey(uniqueKey))
        {
            ret = getInstance(uniqueKey);
        } else
        {
            ret = new NetworkManager(uniqueKey);
            instances.put(uniqueKey, ret);
        }
        return ret;
    }

    public static synchronized INetworkManager getInstance(String uniqueKey)
    {
        if(uniqueKey == null)
        {
            uniqueKey = getNewString(16, 7, '\uA21E').intern();
        }
        INetworkManager ret = (INetworkManager)instances.get(uniqueKey);
        return ret;
    }

    public static synchronized INetworkManager removeInstance(String uniqueKey)
    {
        if(uniqueKey == null)
        {
            uniqueKey = getNewString(16, 7, '\uA21E').intern();
        }
        return (INetworkManager)instances.remove(uniqueKey);
    }

    public static void startAll(Context context)
    {
        Iterator iterator = instances.values().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            INetworkManager im = (INetworkManager)iterator.next();
            // Managers that are already running return at once through start's running check.
            im.start(context);
        } while(true);
    }

    public static void stopAll()
    {
        Iterator iterator = instances.values().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            INetworkManager im = (INetworkManager)iterator.next();
            im.stop();
        } while(true);
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> request, String requestTag)
    {
        // Before start completes or after stop, the request is dropped without any error reaching
        // the caller.
        if(!running)
        {
            getNewString(246, 35, '\uB2ED').intern();
            return;
        }
        try
        {
            getNewString(281, 52, '\0').intern();
            // A null or empty tag gets the same default tag the one-argument overload uses, so
            // cancelPendingRequests with that tag reaches these requests too.
            if(TextUtils.isEmpty(requestTag))
            {
                requestTag = getNewString(333, 11, '\u1E25').intern();
            }
            request.setRequestTag(requestTag);
            // Caching is turned off, and every request gets a fresh retry policy built from
            // (30000, 1, 1.0F) and wrapped for the IRequest type.
            request.setRequestShouldCache(false);
            request.setRequestRetryPolicy(new RetryPolicyWrapper<>(new DefaultRetryPolicy(30000, 1, 1.0F)));
            // The base class returns null here; subclasses supply an error callback by overriding
            // getNetworkErrorCallback.
            request.setErrorCallback(getNetworkErrorCallback());
            mRequestQueue.add(request.getRequest());
        }
        catch(Exception e)
        {
            // Failures while queuing are reported and swallowed, so the caller gets no signal.
            CaughtExceptionManager.handleException(e);
            getNewString(344, 28, '\0').intern();
        }
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> request)
    {
        addToRequestQueue(request, getNewString(333, 11, '\u1E25').intern());
    }

    @Override
    public void cancelPendingRequests(String tag)
    {
        // The queue is null before start and after stop, which makes cancelling a no-op then.
        if(mRequestQueue != null)
        {
            mRequestQueue.cancelAll(tag);
        }
    }

    protected HttpStack createHttpStack(Context context)
    {
        try
        {
            // settings keeps this default unless every reflective step below succeeds.
            String settings = getNewString(381, 11, '\0').intern();
            try
            {
                String packageName;
                try
                {
                    packageName = (String)Class.forName(getNewString(392, 23, '\0').intern())
                            .getMethod(getNewString(415, 14, '\uBCBA').intern()).invoke(context);
                }
                catch(Throwable thrown)
                {
                    // Unwrapping lets a NameNotFoundException from the invoked method reach the
                    // catch below instead of arriving wrapped.
                    throw unwrap(thrown);
                }
                Object manager;
                try
                {
                    manager = Class.forName(getNewString(392, 23, '\0').intern())
                            .getMethod(getNewString(429, 17, '\uB14E').intern()).invoke(context);
                }
                catch(Throwable thrown)
                {
                    throw unwrap(thrown);
                }
                Object info;
                try
                {
                    info = Class.forName(getNewString(446, 33, '\uCBCB').intern())
                            .getMethod(getNewString(479, 14, '\0').intern(), String.class, int.class)
                            .invoke(manager, packageName, 0);
                }
                catch(Throwable thrown)
                {
                    throw unwrap(thrown);
                }
                // Joins the String from the first call, a one-char separator and an int field read
                // from the object returned by the third call.
                settings = (new StringBuilder()).append(packageName).append(getNewString(493, 1, '\0').intern())
                        .append(Class.forName(getNewString(494, 30, '\0').intern()).getField(getNewString(524, 11, '\0').intern())
                        .getInt(info)).toString();
            }
            catch(android.content.pm.PackageManager.NameNotFoundException e)
            {
                // Keep the default value.
            }
            // The client is kept in a field so stop can close it.
            httpClient = AndroidHttpClient.newInstance(settings);
            return new HttpClientStack(httpClient);
        }
        catch(Throwable thrown)
        {
            // Any other failure propagates to start's second try block, which reports it and
            // leaves running false.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Hook for subclasses; the returned callback is attached to every queued request.
     */
    protected ICallback<Exception> getNetworkErrorCallback(){
    	return null;
    }
    
    /**
     * Returns this instance's receiver, so start registers the same object the field holds.
     */
    protected LocalMessageReceiver getReceiver(){
    	return receiver;
    }

    public String getUniqueKey()
    {
        return uniqueKey;
    }

    public boolean isRunning()
    {
        return running;
    }

    @Override
    public boolean isStarted()
    {
        return running;
    }

    @Override
    public synchronized void start(Context context)
        throws NullPointerException
    {
        start(context, null);
    }

    @Override
    public void start(Context context, SuccessCallback<Boolean> callback)
        throws NullPointerException
    {
        getNewString(46, 31, '\u7100').intern();
        if(context == null)
        	throw new NullPointerException(getNewString(77, 21, '\0').intern());
        if(running)
        {
        	// Already running: the callback is told true right away. In the starting case below,
        	// it returns without calling the callback at all.
        	getNewString(98, 23, '\u7AB2').intern();
        	if (callback != null) callback.onFinished(true);
        	return;
        }
        if(starting)
        {
            getNewString(121, 24, '\0').intern();
            return;
        }
        // Marks a start in progress so a second call cannot build another queue meanwhile.
        starting = true;
        ctx = context;
        try
        {
        	workerThread = new HandlerThread((new StringBuilder()).append(getNewString(145, 12, '\0').intern()).append(uniqueKey).toString());
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
            
        }
        catch(Throwable e)
        {
        	// If the thread cannot be created, workerHandler stays null and responses fall back to
        	// the main looper below.
        	CaughtExceptionManager.handleException(e);
        	getNewString(157, 53, '\u070F').intern();
        }
        try
        {
            File cacheDir = new File(context.getCacheDir(), getNewString(372, 9, '\uC898').intern());
            BasicNetwork network = new BasicNetwork(createHttpStack(context));
            // ExecutorDelivery posts through this handler, so response callbacks run on the worker
            // thread or, failing that, the main thread.
            Handler handler = workerHandler != null ? workerHandler : new Handler(Looper.getMainLooper());
            mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, 4, new ExecutorDelivery(handler));
            mRequestQueue.start();
            // Set only after the queue has started, so addToRequestQueue never sees running true
            // with a null queue.
            running = true;
            starting = false;
            LocalMessageReceiver localmessagereceiver = getReceiver();
	
	        IntentFilter intentfilter = new IntentFilter();
	        intentfilter.addAction(getNewString(210, 36, '\0').intern());
	        // running is already true here, so a failure while registering leaves the manager
	        // running but skips the callback.
	        LocalMessagesManager.getInstance(context).registerReceiver(localmessagereceiver, intentfilter);
	        if (callback != null) callback.onFinished(true);
        }
        catch(Throwable e)
        {
        	// If this block fails before running is set, starting stays true and later start calls
        	// return early until stop resets it.
        	CaughtExceptionManager.handleException(e);
        	getNewString(157, 53, '\u070F').intern();
        }
    }

    @Override
    public synchronized void stop()
    {
        // Cleared first so that addToRequestQueue rejects new requests before the queue is nulled.
        running = false;
        if(httpClient != null)
        {
            httpClient.close();
            httpClient = null;
        }
        if(mRequestQueue != null)
        {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        if(workerThread != null)
        {
            workerThread.quit();
            workerThread = null;
        }
        // Reset here so that start can run again after a stop or an earlier failed start.
        starting = false;
    }
    
    /**
     * Created with each instance; its runnable reads this instance's uniqueKey.
     */
    private LocalMessageReceiver receiver = new LocalMessageReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A new thread per broadcast, so stop does not run on the thread that delivered the
			// message.
			final HandlerThread handlerThread = new HandlerThread(getBlockString(new int[]{}, 11).intern());
			handlerThread.start();
			Handler handler = new Handler(handlerThread.getLooper());
			handler.post(new Runnable() {
				public void run() {
					try 
					{
						// Looks the manager up by key, so it stops whichever instance is currently
						// registered under that key, or nothing if the key was removed.
						INetworkManager im = NetworkManager.getInstance(uniqueKey);
						if (im != null){
							im.stop();
						}
					}	 
					catch(Throwable e)
					{
						CaughtExceptionManager.handleException(e);
					}
					
					//Note: le thread n'est pas quitté automatiquement,
					//donc il faut le quit explicitement.
					handlerThread.quit();
				}
			});
		}
    	
    };
    
	/**
	 * Read by getNewString at offsets up to 535 and XORed with stringKey.
	 */
	private static char stringTable[];
	private static long stringKey;
	private static int blockKey[] = {};

}
