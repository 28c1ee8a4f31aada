/*
 * Wraps a VolleyError behind INetworkError, so callers read the status code, body, headers,
 * network time and exception without touching Volley types. The body, header and status accessors
 * check the wrapped error and its networkResponse for null. When either is missing they return
 * null or -1. createParseError builds one of these wrappers around a new ParseError.
 */
package com.selrotor.core.network;

import com.selrotor.core.log.Logger;
import com.selrotor.core.volley.ParseError;
import com.selrotor.core.volley.VolleyError;

import java.util.Map;

@SuppressWarnings("all")
public class BaseNetworkError implements INetworkError<VolleyError> {
    private static char[] doNotModify;
    private static long doNotModifyMore;
    private static int counterB = 1;
    private static int counterA = 0;
    /**
     * The wrapped error may be null, which the body, header and status accessors allow for.
     * getNetworkTimeMs reads it directly, so that call needs a non-null error.
     */
    private final VolleyError volleyError;

    static {
        staticInit();
        new Logger();
        counterA = (counterB + 111) % 128;
        if (!((counterA) % 2 == 0)) {
            int ignored = 23 / 0;
        }
    }

    public BaseNetworkError(VolleyError e) {
        this.volleyError = e;
    }

    static void staticInit() {
        doNotModifyMore = 4178661416806998255L;
        doNotModify = new char[]{};
    }

    private static String decodeString(int start, int end, char key) {
        counterA = (counterB + 9) % 128;
        char[] result = new char[end];
        int i = 0;
        while (i < end) {
            counterA = (counterB + 111) % 128;
            if (!((counterA) % 2 != 0)) {
                result[i] = (char) (doNotModify[start + i] ^ (i * doNotModifyMore) ^ key);
                i++;
            } else {
                result[i] = (char) (doNotModify[start >>> i] ^ (i ^ doNotModifyMore) ^ key);
                i += 25;
            }
        }
        return new String(result);
    }

    /**
     * Builds a wrapper around a new ParseError, for callers that must report a parse failure
     * through INetworkError.
     */
    public static INetworkError createParseError() {
        INetworkError result = new BaseNetworkError(new ParseError());
        counterB = (counterA + 11) % 128;
        return result;
    }

    /**
     * Hands back the wrapped VolleyError itself as the Exception, so the result is null when the
     * wrapper was built with null.
     */
    public Exception getException() {
        counterB = (counterA + 17) % 128;
        VolleyError result = volleyError;
        counterB = (counterA + 115) % 128;
        return result;
    }

    /**
     * Takes the time the network call took from the VolleyError; there is no null check here,
     * unlike the accessors below.
     */
    @Override
    public long getNetworkTimeMs() {
        long result;
        counterB = (counterA + 65) % 128;
        if (!((counterB) % 2 == 0)) result = volleyError.getNetworkTimeMs();
        else { result = volleyError.getNetworkTimeMs(); int ignored = 58 / 0; }
        return result;
    }

    @Override
    public byte[] getResponseBody() {
        counterA = (counterB + 31) % 128;
        if (!((counterA) % 2 == 0)) ((BaseNetworkError) null).superHashCode();
        // Returns null, not an empty array, when there is no error or no response.
        if (volleyError == null || volleyError.networkResponse == null) return null;
        counterA = (counterB + 69) % 128;
        return volleyError.networkResponse.data;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        counterA = (counterB + 87) % 128;
        if (!((counterA) % 2 == 0)) ((BaseNetworkError) null).superHashCode();
        // Returns the response's header map itself, or null when there is no error or no response.
        if (volleyError != null && volleyError.networkResponse != null) return volleyError.networkResponse.headers;
        counterB = (counterA + 17) % 128;
        return null;
    }

    /**
     * -1 means no HTTP status is available; it covers both a null error and an error with no
     * networkResponse.
     */
    @Override
    public int getStatusCode() {
        int result;
        counterA = (counterB + 67) % 128;
        try {
            if (volleyError == null) {
                return -1;
            }
        } catch (Throwable e) {
            BaseNetworkError.decodeString(0, 15, (char) 51699).intern();
            return -1;
        }
        counterA = (counterB + 123) % 128;
        try {
            if (volleyError.networkResponse == null) {
                return -1;
            }
            result = volleyError.networkResponse.statusCode;
        } catch (Throwable e) {
            BaseNetworkError.decodeString(0, 15, (char) 51699).intern();
            return -1;
        }
        counterA = (counterB + 33) % 128;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
