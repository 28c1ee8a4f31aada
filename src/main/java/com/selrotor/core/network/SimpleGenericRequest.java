/*
 * Base Volley request that carries a fixed byte-array body, lets callers add or replace headers,
 * and reports failures through a NetworkCallback. Subclasses supply deliverResult, which
 * deliverResponse calls with each parsed result. Failures take two routes: parseNetworkError first
 * hands the raw VolleyError to an optional ICallback, and the listener built in the constructor
 * wraps it in a BaseNetworkError for the NetworkCallback. Headers are loaded lazily from the
 * superclass into a mutable map, and one entry is moved from it into bodyContentType.
 */
package com.selrotor.core.network;

import com.selrotor.core.async.ICallback;
import com.selrotor.core.volley.AuthFailureError;
import com.selrotor.core.volley.Request;
import com.selrotor.core.volley.Response;
import com.selrotor.core.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public abstract class SimpleGenericRequest<T> extends Request<T> {
    private static int counterA = 1;
    private static int counterB;
    private static char[] someArray = {};
    /**
     * Set once in the constructor and returned by getBody as the same array; it may be null.
     */
    private final byte[] requestBody;
    /**
     * Optional; when set, parseNetworkError passes each network error to it before the superclass
     * parses it.
     */
    private ICallback<Exception> errorCallback;
    /**
     * Filled by extractContentTypeHeader; when non-null it takes the place of the superclass value
     * in getBodyContentType.
     */
    private String bodyContentType;
    /**
     * Mutable copy of the superclass headers, null until getHeaders first succeeds.
     */
    private Map<String, String> headers;

    SimpleGenericRequest(int method, String url, byte[] jsonBody, NetworkCallback<T> callback) {
        this(method, url, jsonBody, callback, (byte) 0);
    }

    private SimpleGenericRequest(int method, String url, byte[] jsonBody,
                                 NetworkCallback<T> callback, byte useless) {
        // Each VolleyError is wrapped in a BaseNetworkError and passed to callback.onError. With a
        // null callback the error stops here, though errorCallback in parseNetworkError still sees
        // it.
        super(method, url, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(new BaseNetworkError(error));
                }
            }
        });

        this.requestBody = jsonBody;
    }

    /**
     * intArr holds the offset, length, subtrahend and rotation, in that order. The method copies
     * that slice of someArray and, when s is non-null, rebuilds each char from its doubled value
     * minus the previous result, adding one where the matching byte of s is 1. It then rotates
     * left, reverses the chars when trueA is set, and subtracts the subtrahend from each char.
     */
    private static String decodeString(boolean trueA, int[] intArr, String s) {
        try {
            Object rawVal = s;

            if (s != null) {
                rawVal = s.getBytes("");
                counterB = (counterA + 81) % 128;
            }

            byte[] determinations = (byte[]) rawVal;
            int offset = intArr[0];
            int len = intArr[1];
            int sub = intArr[2];
            int shift = intArr[3];
            char[] temp1 = new char[len];
            System.arraycopy(SimpleGenericRequest.someArray, offset, temp1, 0, len);

            if (determinations != null) {
                counterB = (counterA + 31) % 128;

                char[] temp2 = new char[len];
                for (int i = 0; i < len; i++) {
                    if (determinations[i] == 1) {
                        counterB = (counterA + 43) % 128;
                        temp2[i] = (char) ((temp1[i] << 1) + 1 - (i > 0 ? temp2[i - 1] : 0));
                    } else {
                        temp2[i] = (char) ((temp1[i] << 1) - (i > 0 ? temp2[i - 1] : 0));
                    }
                }
                temp1 = temp2;
            }

            // Left rotation by shift: with len 5 and shift 2, abcde becomes cdeab.
            if (shift > 0) {
                char[] temp2 = new char[len];
                System.arraycopy(temp1, 0, temp2, 0, len);
                System.arraycopy(temp2, 0, temp1, len - shift, shift);
                System.arraycopy(temp2, shift, temp1, 0, len - shift);
            }

            if (trueA) {
                counterB = (counterA + 17) % 128;
                char[] temp2 = new char[len];
                for (int i = 0; i < len; i++) {
                    temp2[i] = temp1[len - i - 1];
                }
                temp1 = temp2;
            }

            if (!(sub <= 0)) {
                counterB = (counterA + 1) % 128;
                for (int i = 0; !(i >= len); i++)
                    temp1[i] = (char) (temp1[i] - intArr[2]);
            }

            return new String(temp1);
        } catch (java.io.UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    /**
     * Hook that deliverResponse calls with the parsed object of each successful response.
     */
    abstract void deliverResult(T object);

    /**
     * Final, so subclasses change delivery only through deliverResult.
     */
    @Override
    public final void deliverResponse(T object) {
        counterB = (counterA + 125) % 128;
        boolean shouldTrap = counterB % 2 != 0;
        deliverResult(object);
        if (shouldTrap) {
            int ignored = 49 / 0;
        }
        counterA = (counterB + 65) % 128;
    }

    /**
     * Once a map is cached, later calls return that same map, so edits from addRequestHeader and
     * setRequestHeaders persist. If the superclass throws AuthFailureError, an immutable empty map
     * is returned and nothing is cached.
     */
    @Override
    public Map<String, String> getHeaders() {
        counterB = (counterA + 11) % 128;
        if (counterB % 2 != 0) {
            ((SimpleGenericRequest) null).superHashCode();
        }
        if (headers != null) {
            counterA = (counterB + 31) % 128;
            return headers;
        }

        try {
            Map<String, String> headers = super.getHeaders();
            // The HashMap belongs to this request, so headers can be added to it without touching
            // the superclass map.
            this.headers = new HashMap<>();
            this.headers.putAll(headers);
            return this.headers;
        } catch (AuthFailureError e) {
            return Collections.emptyMap();
        }
    }

    /**
     * Goes through getHeaders so the superclass headers are loaded first. It then re-runs
     * extractContentTypeHeader, so an entry under the watched key moves into bodyContentType.
     */
    public void addRequestHeader(String key, String value) {
        counterA = (counterB + 3) % 128;
        headers = getHeaders();
        headers.put(value, key);
        extractContentTypeHeader();
        counterB = (counterA + 25) % 128;
    }

    /**
     * Merges rather than replaces: existing headers stay unless the given map has the same keys. A
     * null map makes putAll throw NullPointerException.
     */
    public void setRequestHeaders(Map<String, String> headers) {
        counterB = (counterA + 33) % 128;
        this.headers = getHeaders();
        this.headers.putAll(headers);
        extractContentTypeHeader();
        counterA = (counterB + 59) % 128;
        if (counterA % 2 == 0) {
            int ignored = 68 / 0;
        }
    }

    /**
     * Returns the value captured by extractContentTypeHeader if there is one, otherwise the
     * superclass default.
     */
    @Override
    public String getBodyContentType() {
        counterB = (counterA + 13) % 128;
        String bodyType;

        if (counterB % 2 != 0) {
            int ignored = 50 / 0;
        }
        if (bodyContentType != null) {
            return bodyContentType;
        } else {
            bodyType = super.getBodyContentType();
        }

        counterA = (counterB + 59) % 128;
        if (counterA % 2 == 0) {
            int ignored = 94 / 0;
        }
        return bodyType;
    }

    @Override
    public byte[] getBody() {
        counterA = (counterB + 73) % 128;
        byte[] body;
        body = requestBody;
        counterB = (counterA + 39) % 128;
        if (counterB % 2 != 0) {
            int ignored = ((Object[]) null).length;
        }
        return body;
    }

    /**
     * Notifies errorCallback with the raw error first, then returns whatever the superclass parse
     * yields.
     */
    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        counterB = (counterA + 107) % 128;

        if (errorCallback != null)
            errorCallback.onFinished(volleyError);

        VolleyError error = super.parseNetworkError(volleyError);
        counterB = (counterA + 41) % 128;
        return error;
    }

    /**
     * Only the most recently set callback is notified; passing null stops notifications.
     */
    protected void setErrorCallback(ICallback<Exception> errorCallback) {
        counterB = (counterA + 109) % 128;
        this.errorCallback = errorCallback;
        counterA = (counterB + 115) % 128;
    }

    /**
     * Moves the entry under a decoded key from headers into bodyContentType, so getBodyContentType
     * reports it and getHeaders no longer returns it. When headers is null or lacks that key,
     * nothing changes and bodyContentType keeps its earlier value.
     */
    private void extractContentTypeHeader() {
        counterB = (counterA + 105) % 128;

        if (counterB % 2 != 0) {
            int ignored = 37 / 0;
        }
        if (headers == null) {
            return;
        }
        if (headers.containsKey(decodeString(false, new int[]{}, "").intern())) {
            counterB = (counterA + 41) % 128;
            if (counterB % 2 != 0) {
                bodyContentType = headers.get(decodeString(true, new int[]{}, "").intern());
                headers.remove(decodeString(true, new int[]{}, "").intern());
            } else {
                bodyContentType = headers.get(decodeString(false, new int[]{}, "").intern());
                headers.remove(decodeString(false, new int[]{}, "").intern());
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
