/*
 * Sends one HTTP request described by a LogRecord over HttpURLConnection and gathers the response
 * into a FetchResult. runFetch, which ConnectionCallable calls, hands off to execute. execute
 * opens a connection to the record's URL, picks the request method, and adds a fixed property plus
 * the record's headers. It then streams a body from a string or a file, depending on the method
 * and record subtype, and reads the status code, message and body. Outcomes go to an optional
 * ResponseCallback; without one, failures are rethrown, and an opened connection is disconnected
 * in every case.
 */
package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenronor.jedai.core.logger.JedAILogger;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class FetchTask {

    private static final JedAILogger LOG = JedAILogger.getLogger(FetchTask.class.getName());

    public Future future;

    public ExecutorService executor;

    /**
     * Supplies URL, method, headers and tag; execute casts it to a subtype to reach the body.
     */
    private LogRecord request;

    private final int timeout;

    /**
     * Returns the filled result on success. On any Exception, not only IOException, it calls
     * onFailure and returns null when a callback is given, and otherwise rethrows.
     */
    final FetchResult execute(@Nullable ResponseCallback callback) throws IOException {
        HttpURLConnection connection = null;
        try {
            LOG.fine(decode(28, 34, '\0').intern(), request);
            // openConnection does not connect yet, so the method and request properties below must
            // be set before the first call that sends the request.
            connection = (HttpURLConnection) request.getUrl().openConnection();
            String method = request.getMethod();
            // Method is matched by hash first, then by value
            int kind = -1;
            switch (method.hashCode()) {
                case -1838660736:
                    if (method.equals(decode(6, 0, '\u5a78').intern())) {
                        kind = 0;
                    }
                    break;
                case 2461856:
                    if (method.equals(decode(4, 6, '\u4f9c').intern())) {
                        int counter = flipCounterA + 15;
                        flipCounter = counter % 128;
                        kind = counter % 2 == 0 ? 1 : 0;
                    }
                    break;
                case 70454:
                    if (method.equals(decode(3, 10, '\u6076').intern())) {
                        int counter = flipCounter + 33;
                        flipCounterA = counter % 128;
                        kind = 2;
                    }
                    break;
                default:
                    break;
            }
            String requestMethod;
            // Both the first and second matched methods are sent as the second method; any other
            // value fails before anything is sent, and the catch below reports the method name.
            if (kind == 0 || kind == 1) {
                requestMethod = decode(4, 6, '\u4f9c').intern();
            } else if (kind == 2) {
                requestMethod = decode(3, 10, '\u6076').intern();
            } else {
                throw new IllegalStateException(decode(21, 13, '\ua3d0').intern() + method);
            }
            connection.setRequestMethod(requestMethod);
            // This fixed property is set first, and addRequestProperty appends rather than
            // replaces, so a record header with the same name adds a second value.
            connection.setRequestProperty(decode(6, 62, '\u140b').intern(),
                    decode(3, 68, '\u4ee8').intern());
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                int counter = flipCounterA + 99;
                flipCounter = counter % 128;
                connection.addRequestProperty(entry.getKey(), entry.getValue());
                if (counter % 2 != 0) {
                    ((FetchTask) null).superHashCode();
                }
            }
            if (request.getMethod().equals(decode(4, 6, '\u4f9c').intern())) {
                int counter = flipCounter + 91;
                flipCounterA = counter % 128;
                // Requests with this method are expected to be PrimaryLogRecord; any other type
                // makes the cast throw, and that failure is handled by the catch below.
                PrimaryLogRecord record = (PrimaryLogRecord) request;
                if (counter % 2 == 0) {
                    ((FetchTask) null).superHashCode();
                }
                // A null body opens no output stream, so the request goes out without a body.
                if (record.body != null) {
                    // Create a stream from the body content
                    try (InputStream inputStream
                            = new ByteArrayInputStream(record.body.getBytes())) {
                        writeStream(connection, inputStream);
                    }
                }
            } else if (request.getMethod().equals(decode(6, 0, '\u5a78').intern())) {
                TertiaryLogRecord record = (TertiaryLogRecord) request;
                // Without a body file, only a warning is logged and the request is still sent with
                // no body.
                if (record.getBodyFile() != null) {
                    try (FileInputStream inputStream = new FileInputStream(record.bodyFile)) {
                        writeStream(connection, inputStream);
                    }
                } else {
                    int counter = flipCounter + 103;
                    flipCounterA = counter % 128;
                    LOG.warning(decode(50, 144, '\uc82a').intern(), record);
                }
            }
            FetchResult result = new FetchResult();
            // Copying the tag lets the caller match this result to its request.
            result.tag = request.tag;

            result.responseCode = connection.getResponseCode();
            result.responseMessage = connection.getResponseMessage();
            // HttpURLConnection throws here for error statuses, so a 404 response skips the result
            // and takes the failure path.
            InputStream inputStream = connection.getInputStream();
            result.readBody(inputStream);
            inputStream.close();

            LOG.fine(decode(34, 71, '\u8184').intern(), request);

            if (callback != null) {
                // onSuccess receives no data; the result only reaches the caller through the
                // return value.
                callback.onSuccess();
            }

            return result;
        } catch (Exception e) {
            LOG.error(decode(19, 105, '\u6ae8').intern(), request);
            if (callback != null) {
                callback.onFailure(e);
            } else {
                throw e;
            }
        } finally {
            // The connection is still null if openConnection itself threw, so there is nothing to
            // disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after onFailure has handled an exception.
        return null;
    }

    /**
     * Static entry point that lets a Callable run a task's fetch and forward its result.
     */
    static FetchResult runFetch(FetchTask task, ResponseCallback callback) throws IOException {
        int counter = flipCounterA + 35;
        flipCounter = counter % 128;
        FetchResult result = task.execute(callback);
        if (counter % 2 != 0) {
            ((FetchTask) null).superHashCode();
        }
        return result;
    }

    /**
     * Writes connection.outputStream from inputStream.
     */
    private static void writeStream(HttpURLConnection connection, InputStream inputStream)
            throws IOException {
        int counter = flipCounter + 5;
        flipCounterA = counter % 128;
        // setDoOutput must come before getOutputStream, which otherwise refuses to open a body
        // stream.
        connection.setDoOutput(true);
        OutputStream outputStream = connection.getOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        // Copies in chunks of up to 1024 bytes until read returns -1; the caller's
        // try-with-resources closes the input stream.
        while ((length = inputStream.read(buffer)) != -1) {
            int next = flipCounter + 59;
            flipCounterA = next % 128;
            if (next % 2 == 0) {
                outputStream.write(buffer, 1, length);
            } else {
                outputStream.write(buffer, 0, length);
            }
        }
        // Closing the output stream completes the body before the response is read.
        outputStream.close();
    }

    public FetchTask(@NonNull LogRecord request,
                     @NonNull ExecutorService executor) {
        this.request = request;
        this.executor = executor;
        // The timeout is fixed at 150 for every task and is not a constructor argument.
        this.timeout = 150;
    }
    private static char[] keyChars;
    private static long flipCounterB;
    static int flipCounter;
    static int flipCounterA;

    private static String decode(int n, int startIndex, char startChar) {
        int counter = flipCounter + 29;
        flipCounterA = counter % 128;
        char[] chars = new char[n];
        int i = counter % 2 == 0 ? 1 : 0;
        while (i < n) {
            int next = flipCounterA + 21;
            flipCounter = next % 128;
            if (next % 2 == 0) {
                chars[i] = (char) (keyChars[startIndex + i] ^ i * flipCounterB ^ startChar);
                i++;
            } else {
                chars[i] = (char) (keyChars[startIndex % i] - (i | flipCounterB) | startChar);
                i += 75;
            }
        }
        return new String(chars);
    }

    /**
     * Fills the lookup table and constant that decode reads; the static initializer runs it before
     * any decode call.
     */
    static void initKeys() {
        keyChars = new char[]{};
        flipCounterB = 640556901181044416L;
    }

    private int superHashCode() {
        // Returns Object's identity-based hash, bypassing any override.
        return super.hashCode();
    }

    static {
        flipCounterA = 1;
        // Keys must be in place before any logging or method matching calls decode.
        initKeys();
        int counter = flipCounter + 29;
        flipCounterA = counter % 128;
    }
}
