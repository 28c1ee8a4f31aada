package com.selrotor.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.async.ICallback;
import com.selrotor.core.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EventReceiver extends BroadcastReceiver
{

    private static long xorKey;
    static private char[] encodedChars;
    static {
        initKeys();
        new Logger();
    }

    /**
     * Carries the context and intent of a received broadcast to the worker thread.
     */
    final class CallbackMessage
    {

        private Context context;
        private Intent intent;

        private CallbackMessage(Context context, Intent intent)
        {
            this.context = context;
            this.intent = intent;
        }

   }

    private Map<GenericEventType, Map<String, WeakReference<ICallback<Intent>>>> callbacksByType = new ConcurrentHashMap<GenericEventType, Map<String, WeakReference<ICallback<Intent>>>>();
    private HandlerThread handlerThread;
    private boolean returnOnDefaultThread = false;
    private Handler workerHandler;

    private Intent currentIntent;

    private Handler.Callback handlerCallback = new Handler.Callback()
    {
        @Override
        public final boolean handleMessage(Message m)
        {
            boolean success = false;
            if ( m.obj != null )
            {
                try
                {
                    CallbackMessage callbackMessage = (CallbackMessage) m.obj;

                    EventReceiver.this.dispatchIntent(callbackMessage.context, callbackMessage.intent);
                    success = true;
                }
                catch ( final Throwable t )
                {
                    CaughtExceptionManager.handleException(t);
                }
            }

            return success;
        }
    };

    public EventReceiver()
    {
        Random random = new Random();
        String threadName = ( decryptString(0,3,'\u0000').intern() ) + ( Math.abs(random.nextInt()) % 100 );

        handlerThread = new HandlerThread( threadName )
        {
            @Override
            protected final void onLooperPrepared()
            {
                super.onLooperPrepared();
                EventReceiver.this.workerHandler = new Handler( EventReceiver.this.handlerThread.getLooper(), EventReceiver.this.handlerCallback );
            }
        };

        handlerThread.start();
    }
    private static  String decryptString (final int offset,final int length,final char unwantedChar)
    {
        char[] result = new char[length];
        int idx;
        char[] key =  encodedChars;
        for(idx = 0;idx<length;idx++)
        {
            long n = idx*xorKey;
            result[idx] = ((char)(key[ ( offset+idx ) ] ^ n ^ unwantedChar));
        }
        String resultString = new String(result);
        return  resultString;
    }
    public boolean hasCallbacks(final GenericEventType type)
    {
        decryptString(3,14,'\u0000').intern();
        boolean containsEntries = false;

        if ( type == null )
        {
            for ( Map<String, WeakReference<ICallback<Intent>>> list : callbacksByType.values() )
            {
                containsEntries = !list.isEmpty();

                if ( containsEntries )
                {
                    break;
                }
            }
        }
        else
        {
            Map<String, WeakReference<ICallback<Intent>>> list = callbacksByType.get( type );
            containsEntries = list != null && !list.isEmpty();
        }

        return containsEntries;
    }
    public boolean isRegistered(final GenericEventType type,final String identifier)
    {
        boolean isRegistered = false;

        decryptString(17,14,'\u0000').intern();
        Map<String, WeakReference<ICallback<Intent>>> map = callbacksByType.get( type );

        if ( map != null && map.containsKey( identifier ) )
        {
            isRegistered = map.get( identifier ).get() != null;
        }

        return isRegistered;
    }


    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if ( intent != null && context != null )
        {
            decryptString(31,16,'\u0000').intern();
            intent.getAction();
            this.currentIntent = intent;

            if ( returnOnDefaultThread )
            {
                dispatchIntent( context, intent );
            }
            else if ( workerHandler != null )
            {
                Message m = Message.obtain();
                m.obj = new CallbackMessage( context, intent );
                workerHandler.sendMessage( m );
            }
        }
    }

    final Intent getCurrentIntent()
    {
        return currentIntent;
    }
    public final boolean registerCallback(GenericEventType type, String identifier, ICallback<Intent> callback)
    {
        boolean success = false;

        decryptString(251,18,'\u0000').intern();
        if ( isTypeAccepted( type ) )
        {
            Map<String, WeakReference<ICallback<Intent>>> list = callbacksByType.get( type );

            if ( list == null )
            {
                list = new ConcurrentHashMap<String, WeakReference<ICallback<Intent>>>();
                callbacksByType.put( type, list );
            }

            onCallbackAdded( type, callback );
            list.put( identifier, new WeakReference<ICallback<Intent>>( callback ) );

            success = true;
        }

        return success;
    }

    public void setReturnCallbackOnDefaultThread(final boolean returnCallbackOnDefaultThread)
    {
        this.returnOnDefaultThread = returnCallbackOnDefaultThread;
    }
    public final boolean unregisterCallback(final GenericEventType type,final String identifier)
    {
        boolean success = false;

        decryptString(269,20,'\u0000').intern();
        if ( isTypeAccepted( type ) )
        {
            Map<String, WeakReference<ICallback<Intent>>> list = callbacksByType.get( type );

            if ( list != null )
            {
                if ( list.containsKey( identifier ) )
                {
                    list.remove( identifier );
                    success = true;
                }
            }
        }

        return success;
    }


    final void notifyCallbacks(GenericEventType type, Intent intent)
    {
        if ( intent != null )
        {
            decryptString(47,35,'\u23f8').intern();
            type.toString();
            intent.getAction();

            try
            {
                Map<String, WeakReference<ICallback<Intent>>> list = callbacksByType.get( type );

                if ( list != null )
                {
                    for ( WeakReference<ICallback<Intent>> callbackRef : list.values() )
                    {
                        decryptString(135,43,'\u0000').intern();
                        if ( callbackRef.get() != null )
                        {
                            decryptString(178,38,'\u0000').intern();
                            callbackRef.get().onFinished( intent );
                        }
                    }
                }
                else
                {
                    decryptString(82,53,'\u0000').intern();
                }
            }
            catch ( Exception e )
            {
                decryptString(216,35,'\u0000').intern();
                CaughtExceptionManager.handleException(e);
            }
        }
    }

    public abstract void registerReceiver(Context context);

    public abstract void unregisterReceiver(Context context);

    abstract void onCallbackAdded(GenericEventType type, ICallback<Intent> callback);
    abstract boolean isTypeAccepted(GenericEventType type);

    abstract void dispatchIntent(Context context,  Intent intent);
    static void initKeys()
    {
        xorKey = 2216919178357819910L;
        encodedChars = new char[]{};
    }
}
