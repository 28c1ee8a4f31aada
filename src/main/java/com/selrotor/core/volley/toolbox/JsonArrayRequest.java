package com.selrotor.core.volley.toolbox;

import com.selrotor.core.volley.NetworkResponse;
import com.selrotor.core.volley.ParseError;
import com.selrotor.core.volley.Response;

import text.cipher.grid.CharCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request for retrieving a {@link JSONArray} response body at a given URL.
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {
private static int cursorSlot;
private static int cursorIndex = 1;
private static char[] alphabet;
private static char shiftKey = '\u0003';

static {
    cursorSlot = 0;
    alphabet = new char[0];
}

    /**
     * Creates a new request.
     * @param url URL to fetch the JSON at
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // method 0 is GET
        super(0, url, null, listener, errorListener);
    }

    /**
     * Creates a new request.
     * @param method the HTTP method to use
     * @param url URL to fetch the JSON at
     * @param jsonRequest A {@link org.json.JSONArray} to post with the request. Null is allowed and
     *   indicates no parameters will be posted along with request.
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonArrayRequest(int method, String url, JSONArray jsonRequest,
            Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    /**
     * Decodes an obfuscated string by substituting character pairs through a cipher grid.
     */
    private static String decodeChars(byte shift, String encoded, int length) {
        Object source = encoded;
        if (encoded != null) {
            int step = cursorSlot + 27;
            cursorIndex = step % 128;
            if (step % 2 == 0) {
                source = encoded.toCharArray();
                try {
                    ((JsonArrayRequest) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                source = encoded.toCharArray();
            }
        }
        char[] charsTo = (char[]) source;
        char[] alphabet = JsonArrayRequest.alphabet;
        char shiftKey = JsonArrayRequest.shiftKey;
        char[] output = new char[length];
        int paramIter = 0;
        if (length % 2 != 0) {
            int step = cursorSlot + 107;
            cursorIndex = step % 128;
            if (step % 2 == 0) {
                length += 98;
                output[length] = (char) (charsTo[length] >>> shift);
            } else {
                length--;
                output[length] = (char) (charsTo[length] - shift);
            }
        }
        if (length > 1) {
            int step = cursorSlot + 39;
            cursorIndex = step % 128;
            if (step % 2 == 0) {
                paramIter = 1;
            }
            for (; paramIter < length; paramIter += 2) {
                char zz = charsTo[paramIter];
                int nextIter = paramIter + 1;
                char zo = charsTo[nextIter];
                if (zz == zo) {
                    int inner = cursorIndex + 31;
                    cursorSlot = inner % 128;
                    if (inner % 2 != 0) {
                        output[paramIter] = (char) (zz << shift);
                        output[paramIter >> 0] = (char) (zo >>> shift);
                    } else {
                        output[paramIter] = (char) (zz - shift);
                        output[nextIter] = (char) (zo - shift);
                    }
                } else {
                    int aye = CharCipher.rowOf(zz, shiftKey);
                    int aa = CharCipher.colOf(zz, shiftKey);
                    int zee = CharCipher.rowOf(zo, shiftKey);
                    int zed = CharCipher.colOf(zo, shiftKey);
                    if (aa == zed) {
                        int aye2 = CharCipher.toIndex(aye, shiftKey);
                        int zee2 = CharCipher.toIndex(zee, shiftKey);
                        int cc = CharCipher.toCell(aye2, aa, shiftKey);
                        int dd = CharCipher.toCell(zee2, zed, shiftKey);
                        output[paramIter] = alphabet[cc];
                        output[nextIter] = alphabet[dd];
                    } else if (aye != zee) {
                        int aye2 = CharCipher.toCell(aye, zed, shiftKey);
                        int zee2 = CharCipher.toCell(zee, aa, shiftKey);
                        output[paramIter] = alphabet[aye2];
                        output[nextIter] = alphabet[zee2];
                    } else {
                        int aa2 = CharCipher.toIndex(aa, shiftKey);
                        int zed2 = CharCipher.toIndex(zed, shiftKey);
                        int aye2 = CharCipher.toCell(aye, aa2, shiftKey);
                        int zee2 = CharCipher.toCell(zee, zed2, shiftKey);
                        output[paramIter] = alphabet[aye2];
                        output[nextIter] = alphabet[zee2];
                    }
                }
            }
        }
        return new String(output);
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> parsed;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, decodeChars((byte) 70, "", 5).intern()));
            parsed = Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
        int step = cursorIndex + 7;
        cursorSlot = step % 128;
        if (step % 2 == 0) {
            return parsed;
        }
        try {
            ((JsonArrayRequest) null).super$hashCode();
            return parsed;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
