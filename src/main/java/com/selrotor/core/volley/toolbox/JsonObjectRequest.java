package com.selrotor.core.volley.toolbox;

import com.selrotor.core.volley.NetworkResponse;
import com.selrotor.core.volley.ParseError;
import com.selrotor.core.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL, allowing for an
 * optional {@link JSONObject} to be passed in as part of the request body.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {
    private static int cursorSlot;
    private static int lengthBias = 113;
private static int indexBias = 1307444537;
private static short[] shortArray;
private static int charBias = -260397240;
private static int cursorIndex = 1;
private static byte[] byteArray;
static {
    cursorSlot = 0;
    shortArray = (short[]) null;
    byteArray = new byte[0];
}

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param jsonRequest A {@link JSONObject} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    /**
     * Constructor which uses method <code>0</code> if <code>jsonRequest</code> is
     * <code>null</code>, method <code>1</code> otherwise.
     *
     * @see #JsonObjectRequest(int, String, JSONObject, Response.Listener, Response.ErrorListener)
     */
    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        this(jsonRequest == null ? 0 : 1, url, jsonRequest,
                listener, errorListener);
    }

    /**
     * Decodes an obfuscated string by accumulating deltas read from the lookup tables.
     */
    private static String decodeString(int start, int length, short delta, int offset, byte mask) {
        StringBuilder sb = new StringBuilder();
        int count = length + lengthBias;
        int readLength;
        if (count == -1) {
            int step = cursorSlot + 39;
            cursorIndex = step % 128;
            int parity = step % 2;
            readLength = 1;
        } else {
            readLength = 0;
        }
        if (readLength != 0) {
            if (byteArray != null) {
                count = (byte) (byteArray[indexBias + offset] + lengthBias);
            } else {
                count = (short) (shortArray[indexBias + offset] + lengthBias);
            }
        }
        if (count > 0) {
            int position = offset + count - 2 + indexBias;
            int extra;
            if (readLength != 0) {
                int step = cursorSlot + 119;
                cursorIndex = step % 128;
                if (step % 2 != 0) {
                    extra = 1;
                } else {
                    extra = 0;
                }
            } else {
                extra = 0;
            }
            int currentOffset = position + extra;
            char tmp = (char) (start + charBias);
            sb.append(tmp);
            for (int i = 1; i < count; i++) {
                int nextOffset;
                int newChar;
                if (byteArray != null) {
                    int step = cursorIndex + 101;
                    cursorSlot = step % 128;
                    if (step % 2 != 0) {
                        byte[] bytes = byteArray;
                        nextOffset = currentOffset + 50;
                        newChar = tmp << ((byte) (bytes[currentOffset] + delta) ^ mask);
                    } else {
                        byte[] bytes = byteArray;
                        nextOffset = currentOffset - 1;
                        short item = (byte) (bytes[currentOffset] + delta);
                        newChar = tmp + (item ^ mask);
                    }
                } else {
                    short[] shorts = shortArray;
                    nextOffset = currentOffset - 1;
                    short item = (short) (shorts[currentOffset] + delta);
                    newChar = tmp + (item ^ mask);
                }
                tmp = (char) newChar;
                currentOffset = nextOffset;
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, decodeString(260397357, -108, (short) 0, -1307444537, (byte) 0).intern()));
            parsed = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
        int step = cursorSlot + 45;
        cursorIndex = step % 128;
        if (step % 2 == 0) {
            try {
                ((JsonObjectRequest) null).super$hashCode();
                return parsed;
            } catch (Throwable e) {
                throw e;
            }
        }
        return parsed;
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
