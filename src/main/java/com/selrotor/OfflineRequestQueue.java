package com.selrotor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.io.BaseRestrictedFolder;
import com.selrotor.core.io.IRestrictedFolder;
import com.selrotor.core.io.ObjRequestItem;
import com.selrotor.core.io.result.RequestResult;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.messaging.LocalMessageReceiver;
import com.selrotor.core.messaging.LocalMessagesManager;
import com.selrotor.core.network.BaseNetworkError;
import com.selrotor.core.network.INetworkManager;
import com.selrotor.core.network.IRequest;
import com.selrotor.core.network.NetworkCallback;
import com.selrotor.core.security.SecureUtility;
import com.selrotor.core.util.SerializeException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * Offline queue that takes the stored requests and sends them one by one
 * in an attempt to empty the queue.
 */
final class OfflineRequestQueue {

    // Maximum size in bytes of the folder storing the requests (10 MB).
    private static final long BASE_REQUEST_FOLDER_STORAGE = 10485760L;

    private static long stringKey;
    private static char[] encodedChars;
    private static final ILogger logger;

    static {
        initStrings();
        logger = new Logger();
    }

    private final IRestrictedFolder<ObjRequestItem> requestFolder;
    private final INetworkManager networkManager;
    private final Context context;
    private WeakReference<QueueListener> listenerRef;
    private AtomicBoolean running;
    private LocalMessageReceiver stopReceiver = new LocalMessageReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            OfflineRequestQueue.this.stop();
        }
    };

    /**
     * Creates a new instance
     *
     * @param id                   The ID of this queue. Its MD5 hash is the name of the folder storing the requests
     * @param context              Current {@link Context}
     * @param networkManager       The network manager
     * @param queueListener        the callback listener
     * @throws IOException if cannot initialize the folder
     */
    OfflineRequestQueue(String id, Context context,
                        INetworkManager networkManager, QueueListener queueListener) throws IOException {
        listenerRef = new WeakReference<>(queueListener);
        running = new AtomicBoolean(false);
        this.context = context;
        File offlineRequestFolder = new File(StorageDirs.getRootDir(context), SecureUtility.md5(id));
        this.requestFolder =
                new BaseRestrictedFolder<>(offlineRequestFolder, BASE_REQUEST_FOLDER_STORAGE);
        this.networkManager = networkManager;
        LocalMessagesManager.getInstance(context)
                .registerReceiver(stopReceiver, new IntentFilter(decode(10, 36, '\0').intern()));
    }

    /**
     * Starts retrying the events
     */
    final void start() throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        boolean isRunning = running.get();

        if (!isRunning) {
            networkManager.start(context);
            running.set(true);
            checkAndResume();
        } else {
            checkAndResume();
        }
    }

    /**
     * Stops retrying the events
     */
    final void stop() {
        boolean isRunning = running.get();
        if (isRunning) {
            running.set(false);
            networkManager.stop();
            QueueListener listener = listenerRef.get();
            if (listener != null) {
                listener.setActive(false);
            }
        }
    }

    private NetworkCallback<RequestResult> createCallback(final String itemKey) {
        return new NetworkCallback<RequestResult>() {

            @Override
            public void onFinished(RequestResult result) {
                try {
                    requestFolder.remove(itemKey);
                    checkAndResume();
                } catch (Throwable t) {
                    QueueListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onFallback();
                    } else {
                        OfflineRequestQueue.this.stop();
                    }
                }
            }

            @Override
            public void onHeaders(Map<String, String> responseHeaders) {
            }

            @Override
            public void onError(BaseNetworkError error) {
                QueueListener listener = listenerRef.get();
                if (listener != null) {
                    // In case of error we don't drop the event.
                    // We'll just stop retrying it.
                    listener.onFailure();
                } else {
                    OfflineRequestQueue.this.stop();
                }
            }
        };
    }

    private void checkAndResume() throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        boolean isRunning = running.get();
        if (!isRunning) {
            return;
        }
        QueueListener listener = listenerRef.get();
        if (listener == null || listener.isReady()) {
            retryPendingItems();
        } else {
            listener.setActive(false);
        }
    }

    private void retryPendingItems() throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        ObjRequestItem r = null;
        boolean empty = false;
        // Unreadable items are dropped and the next one is read.
        while (r == null && !empty) {
            try {
                r = requestFolder.peek();
                if (r == null) {
                    empty = true;
                }
            } catch (SerializeException ex) {
                ExceptionManager.handleCaughtException(ex, SDKSection.DC.getValue());
                requestFolder.remove();
            } catch (NullPointerException ex) {
                ExceptionManager.handleCaughtException(ex, SDKSection.DC.getValue());
                requestFolder.remove();
            }
        }
        if (r != null) {
            dispatchRequest(r, String.valueOf(r.getItemTimestamp()));
        } else {
            QueueListener listener = listenerRef.get();
            if (listener != null) {
                listener.setActive(true);
            } else {
                stop();
            }
        }
    }

    private void dispatchRequest(ObjRequestItem item, String ts) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        String content = item.getData();
        IRequest request = RequestBuilder.createSecureRequest(item.getUrl(),
                content,
                createCallback(ts));
        networkManager.addToRequestQueue(request, decode(453, 21, '\0').intern());
    }

    private static String decode(int offset, int length, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    static void initStrings() {
        try {
            stringKey = -7141579163452816720L;
            char[] chars = new char[520];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 520);
            encodedChars = chars;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    interface QueueListener {

        /**
         * Called with true when the queue has been emptied and with false
         * when the queue stops sending requests.
         */
        void setActive(boolean active);

        /**
         * Returns true if the queued requests may be sent now.
         *
         * @return true if the queued requests may be sent now
         */
        boolean isReady();

        /**
         * Called when a sent request could not be removed from the queue
         * or the next one could not be sent.
         */
        void onFallback();

        /**
         * Since the communication with the remote server has failed,
         * stop iterating
         */
        void onFailure();
    }

}
