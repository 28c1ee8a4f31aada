/*
 * Delivers caught exceptions to one registered ICaughtExceptionHandler on a dedicated
 * HandlerThread, so handling runs off the caller's thread. setCaughtExceptionHandler starts that
 * thread once and stores the handler. The Handler exists only after the thread's looper is
 * prepared. handleException posts each Throwable as a Message, and the callback hands it to the
 * stored handler. While no handler is registered, or before the Handler exists, exceptions are
 * dropped.
 */
package com.selrotor.core.Exceptions;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import crypto.block.cipher.BlockCipher;

public class CaughtExceptionManager {

    private static ICaughtExceptionHandler exceptionHandler;
    private static Handler handler;
    private static HandlerThread workerThread;

    public static synchronized void setCaughtExceptionHandler(ICaughtExceptionHandler handler){

        // The thread is created only on the first registration; later calls just swap
        // exceptionHandler, which the callback reads when each message is delivered.
        if(workerThread == null) {
            workerThread = new HandlerThread(decodeText(new int[]{}, 42).intern()) {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();

                    // Assigned on the worker thread once its looper is ready, so handler can still
                    // be null shortly after start returns.
                    CaughtExceptionManager.handler = new Handler(workerThread.getLooper(), callback);
                }
            };
            workerThread.start();
        }

        exceptionHandler = handler;
    }



    public static synchronized void handleException(Throwable ex){
        if(exceptionHandler == null){
            return;
        }
        if(handler != null){
            try {
                // The Throwable travels in obj and is unpacked by the callback on the worker
                // thread.
                Message msg = Message.obtain();
                msg.obj = ex;
                handler.sendMessage(msg);
            }
            catch(Throwable e){
                decodeText(new int[]{}, 9).intern();
            }
        }
    }

    private static Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object objException = msg.obj;
            // Returning false for a message without an object lets the Handler fall back to its
            // own handleMessage.
            if(objException != null){
                Throwable ex = (Throwable) objException;
                exceptionHandler.handleException(ex);

                return true;
            }
            else{
                return false;
            }
        }
    };
    /**
     * Each pair of ints is split into four 16-bit chars, taking the high half then the low half of
     * each int. These go through BlockCipher.transform with the keys, and the first textLen chars
     * are kept. For example, two ints yield four output chars.
     */
    private static String decodeText(int[] encryptedVals,int textLen){

        char[] encrypted = new char[4];
        char[] output    = new char[encryptedVals.length << 1];
        // Each call works on its own copy of the keys, so whatever transform does to its key array
        // never reaches decodeKeys.
        int[] keys       = decodeKeys.clone();

        for(int i = 0; i < encryptedVals.length; i+=2) {
            encrypted[0] = (char) (encryptedVals[i  ] >> 16);
            encrypted[1] = (char)  encryptedVals[i  ];
            encrypted[2] = (char) (encryptedVals[i+1] >> 16);
            encrypted[3] = (char)  encryptedVals[i+1];

            BlockCipher.transform(encrypted, keys, false);

            int pos2 = i << 1;
            output[  pos2] = encrypted[0];
            output[++pos2] = encrypted[1];
            output[++pos2] = encrypted[2];
            output[++pos2] = encrypted[3];
        }
        return new String(output,0,textLen);
    }
    static void initKeys(){
        decodeKeys = new int[] {};
    }

    static {

        // The decodeKeys field declared below has no initializer, so nothing resets the array that
        // initKeys stores here.
        initKeys();
    }
    private static int[] decodeKeys;
}
