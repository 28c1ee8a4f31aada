/*
 * Runs tasks one at a time on a dedicated HandlerThread, moving the queue through CREATED,
 * STARTED, RUNNING and STOPPED states. start launches the thread. When its looper is prepared,
 * flushPendingTasks creates the Handler, sends tasks parked in the meantime and reports readiness
 * through the start callback. postDelayedTask either sends a task straight to the Handler or,
 * while the looper is not yet ready, parks it in pendingTasks under lock. The Handler callback
 * drives each task's status and result hooks, and quit empties and stops the looper.
 */
package com.selrotor.core.async;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.IContext;
import com.selrotor.core.util.Status;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Each task travels in Message.obj with its token as Message.what.
 */
public class AsyncTaskQueue<T extends Task> {

    /**
     * Android thread priorities passed straight to the HandlerThread; the three-argument
     * constructor also accepts any other Process priority value.
     */
    public static final int PRIORITY_DEFAULT = Process.THREAD_PRIORITY_DEFAULT;
    public static final int PRIORITY_FOREGROUND = Process.THREAD_PRIORITY_FOREGROUND;
    public static final int PRIORITY_BACKGROUND = Process.THREAD_PRIORITY_BACKGROUND;
    /**
     * Volatile because quit and stopTasks read it without the monitor, and the looper thread sets
     * it to RUNNING.
     */
    private volatile QueueState state;
    /**
     * Guards pendingTasks and the switch to RUNNING, so a post cannot land in the list after it
     * has been drained.
     */
    private final Object lock = new Object();
    private final List<T> pendingTasks = new ArrayList<>();
    /**
     * Handles every message on the looper thread; a non-null obj is cast to Task and run
     * synchronously, so tasks never overlap.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(final Message msg) {
            try {
                if (msg.obj != null) {
                    final Task currentTask = (Task) msg.obj;
                    try {
                        currentTask.setStatus(Status.Running);
                        // execute runs on the handler thread; its return value is handed unchanged
                        // to onFinished.
                        final Object result = currentTask.execute();
                        currentTask.setStatus(Status.FinishedSuccessfully);
                        currentTask.onFinished(result);

                        decodeMessageString(false, new int[]{}, "").intern();
                        String.format(decodeMessageString(true, new int[]{}, "").intern(), currentTask.getToken(),
                                currentTask.getTotalTime(), currentTask.getElapsedTime());
                        return true;
                    } catch (final Throwable t) {
                        final String message = String.format(decodeMessageString(true, new int[]{}, "").intern(),
                                currentTask.getToken(), currentTask.getTotalTime(), currentTask.getElapsedTime());
                        // The failure is reported, wrapped with the task's token and timings,
                        // before the task's own error hook runs.
                        CaughtExceptionManager.handleException(new Exception(message, t));

                        decodeMessageString(false, new int[]{}, "").intern();
                        t.getMessage();

                        // onError runs before the status changes, so it sees the status the task
                        // had when it failed.
                        currentTask.onError(t);
                        currentTask.setStatus(Status.FinishedWithError);
                        return false;
                    }
                }
                decodeMessageString(true, new int[]{}, "").intern();
                // A message without a task is left unhandled; returning false lets Handler
                // continue to its own handleMessage.
                return false;
            } catch (final Throwable t) {
                // Rethrows the original Throwable unchanged, checked or not, on the looper thread.
                throw sneakyThrow(t);
            }
        }
    };
    private ICallback<Boolean> callback;
    private IContext context;
    private final HandlerThread handlerThread;
    private Handler handler;
    private static final ILogger logger;

    public AsyncTaskQueue(final String threadName, final IContext context) {
        this(threadName, context, PRIORITY_DEFAULT);
    }

    public AsyncTaskQueue(final String threadName) {
        this(threadName, null, PRIORITY_DEFAULT);
    }

    /**
     * Only builds the thread; nothing runs until start. A null context is allowed and is later set
     * on every task as is.
     */
    public AsyncTaskQueue(final String threadName, final IContext context, final int threadPriority) throws NullPointerException {
        if (threadName == null) {
            throw new NullPointerException(decodeString(0, 51, '\0').intern());
        }
        this.context = context;
        handlerThread = new HandlerThread(threadName, threadPriority) {

            @Override
            protected final void onLooperPrepared() {
                try {
                    super.onLooperPrepared();
                    flushPendingTasks();
                } catch (final Throwable t) {
                    CaughtExceptionManager.handleException(t);
                }
            }

        };
        state = QueueState.CREATED;
    }

    /**
     * Synchronized on the queue so no post can interleave with creating the handler and draining
     * the list.
     */
    private synchronized void flushPendingTasks() {
        // The handler must exist before state becomes RUNNING, because postDelayedTask uses it as
        // soon as it sees RUNNING.
        handler = new Handler(handlerThread.getLooper(), handlerCallback);
        synchronized (lock) {
            for (final T pendingTask : pendingTasks) {
                try {
                    decodeString(155, 44, '\0').intern();

                    String.valueOf(pendingTask.getToken());

                    final Handler taskHandler = this.handler;
                    pendingTask.setContext(context);
                    // what carries the token and obj the task, which handlerCallback casts back.
                    taskHandler.sendMessage(Message.obtain(null, pendingTask.getToken(), pendingTask));

                } catch (final Throwable t) {
                    CaughtExceptionManager.handleException(t);
                }
            }

            // Cleared after the loop, so a task that throws while being sent is reported and
            // dropped, not retried.
            pendingTasks.clear();
            state = QueueState.RUNNING;
        }
        // Runs on the handler thread, outside lock, with true; it stays null when start was given
        // null.
        if (callback != null) {
            callback.onFinished(true);
        }
    }

    /**
     * By state: STOPPED silently drops the task, CREATED throws because start was not called,
     * STARTED parks it, RUNNING sends it after delay milliseconds.
     */
    public synchronized void postDelayedTask(final T task, final long delay) throws NullPointerException, IllegalStateException {
        if (state == QueueState.STOPPED) {
            decodeString(199, 48, '\u1c03').intern();
            return;
        } else if (state == QueueState.CREATED) {
            throw new IllegalStateException(decodeString(247, 54, '\u3fd9').intern());
        }
        if (task == null) {
            throw new NullPointerException(decodeString(456, 18, '\ub1fb').intern());
        }
        // Only a fresh task or one that finished successfully may be posted; any other status
        // throws with that status appended.
        switch (task.getTaskStatus()) {
            case Initialize:
            case FinishedSuccessfully:
                decodeString(474, 44, '\u819b').intern();

                String.valueOf(task.getToken());

                // Marked Pending before the lock, so a parked task already reports Pending until
                // the flush.
                task.setStatus(Status.Pending);

                synchronized (lock) {
                    // State is read again under lock so it cannot change to RUNNING between this
                    // check and the add below.
                    if (state == QueueState.RUNNING) {
                        decodeString(301, 40, '\0').intern();

                        String.valueOf(task.getToken());

                        final Handler taskHandler = this.handler;
                        task.setContext(context);
                        taskHandler.sendMessageDelayed(Message.obtain(null, task.getToken(), task), delay);
                    } else {
                        decodeString(341, 73, '\0').intern();

                        String.valueOf(task.getToken());

                        pendingTasks.add(task);
                    }
                }

                break;
            default:
                throw new IllegalStateException(decodeString(518, 34, '\0').intern()
                        + task.getTaskStatus());
        }
    }

    /**
     * Same rules as postDelayedTask with a delay of zero.
     */
    public synchronized void postTask(final T task) throws NullPointerException, IllegalStateException {
        postDelayedTask(task, 0L);
    }

    /**
     * Not synchronized; it sets STOPPED first so later posts return early, then throws if the
     * handler was never created, leaving the state STOPPED.
     */
    public void quit() throws IllegalStateException {
        if (state != QueueState.STOPPED) {
            state = QueueState.STOPPED;
            if (handler == null) {
                throw new IllegalStateException(decodeString(93, 41, '\ufc59').intern());
            }
            // A null token matches every message and callback, so all queued tasks are discarded
            // before the looper stops.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;

            // HandlerThread.quitSafely exists from API 18; older releases fall back to quit.
            if (Build.VERSION.SDK_INT < 18) {
                decodeString(134, 21, '\0').intern();

                String.valueOf(Build.VERSION.SDK_INT);

                handlerThread.quit();
            } else {
                decodeString(134, 21, '\0').intern();

                String.valueOf(Build.VERSION.SDK_INT);

                handlerThread.quitSafely();
            }

        }
    }

    /**
     * Drops every queued message; a task already executing still finishes.
     */
    public void removeAllTasks() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Skipped once stopped, since quit clears the handler.
     */
    public void stopTasks(final int token) {
        if (state != QueueState.STOPPED) {
            handler.removeCallbacksAndMessages(token);
        } else
            {
                decodeString(414, 42, '\ud514').intern();
            }
    }

    /**
     * Acts only in CREATED; later calls are ignored, so a queue cannot be restarted after quit.
     */
    public synchronized void start(final ICallback<Boolean> startCallback) {
        if (state != QueueState.CREATED) {
            decodeString(51, 42, '\0').intern();

            state.toString();

        } else {
            callback = startCallback;
            // The looper starts asynchronously; tasks posted until onLooperPrepared fires are
            // parked.
            handlerThread.start();
            state = QueueState.STARTED;
        }
    }

    /**
     * Shared table holding the exception texts, filled once by initStringTable.
     */
    private static char[] stringTable;
    private static long stringKey;
    private static char[] messageChars = {};

    static {
        initStringTable();
        logger = new Logger();
    }

    // Decodes a string from the shared table by XOR with its position, the table key and the given key.
    private static String decodeString(final int offset, final int length, final char key) {
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // At i = 0 the position term vanishes, so the first char is table[offset] ^ key; later
            // chars also mix in i * stringKey, cut to 16 bits by the casts.
            chars[i] = (char) (int) (stringTable[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    // Decodes a string from the message table: optional bit mask, rotation, reversal and shift.
    private static String decodeMessageString(final boolean reverse, final int[] params, final String mask)
            throws UnsupportedEncodingException {
        final byte[] maskBytes = mask != null ? mask.getBytes("") : null;
        final int offset = params[0];
        final int length = params[1];
        final int shift = params[2];
        final int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(messageChars, offset, chars, 0, length);
        // With a mask, each char becomes twice its stored value minus the previous output, plus
        // one where the mask byte is 1; stored 3 after previous 4 with mask 1 gives 6 + 1 - 4 = 3.
        if (maskBytes != null) {
            final char[] decoded = new char[length];
            char previous = '\0';
            for (int i = 0; i < length; i++) {
                if (maskBytes[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        // Rotation moves the first rotation chars to the end: length 5, rotation 2 turns abcde
        // into cdeab.
        if (rotation > 0) {
            final char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            final int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse) {
            final char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            chars = reversed;
        }
        // The shift is subtracted last, after masking, rotation and reversal.
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] -= shift;
            }
        }
        return new String(chars);
    }

    static void initStringTable() {
        try {
            stringKey = -2764251492762345817L;
            // 552 chars cover every decodeString range; the calls use contiguous slices from 0 up
            // to 518 + 34 = 552.
            final char[] table = new char[552];
            // ByteBuffer reads each pair of bytes as one big-endian char.
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(table, 0, 552);
            stringTable = table;
        } catch (final Throwable t) {
            // A failure here escapes the static initializer, so the class cannot load.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        throw (E) thrown;
    }

}
