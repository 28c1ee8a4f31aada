/*
 * Parses an HTTP response body as text into a Fuj for a NetworkCallback. The constructor can add
 * two values under one decoded request header name. parseNetworkResponse reports headers to the
 * listener first, then returns an empty success when there is no listener, when discardBody is
 * set, or when the decoded text is empty, and returns a ParseError for not-modified responses.
 * Otherwise it decompresses as a response header selects, decodes the text with the charset from
 * HttpHeaderParser and builds a Fuj with cache metadata. Encoding and Fuj failures are reported to
 * CaughtExceptionManager and returned as a ParseError.
 */
package com.selrotor.core.network;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.io.fuj.FujException;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.CompressionLibrary;
import com.selrotor.core.volley.Cache;
import com.selrotor.core.volley.NetworkResponse;
import com.selrotor.core.volley.ParseError;
import com.selrotor.core.volley.Response;
import com.selrotor.core.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

final class FujRequest extends SimpleGenericRequest
{
    private static char[] stringData;
    private static long stringKey;
    private final NetworkCallback<Fuj> listener;
    /**
     * When true, parseNetworkResponse returns a null success without reading the body; headers are
     * still passed to the listener.
     */
    private boolean discardBody;
    private byte[] bodyBytes = null;

    static
    {
        initStringTable();
        new Logger();
    }

    FujRequest(int method,
               String url,
               byte[] requestBody,
               boolean discardBody,
               boolean addExtraHeaders,
               NetworkCallback<Fuj> listener)
    {
        super(method,url,requestBody,listener);
        decodeString(0,27, (char) 28414).intern();

        this.listener = listener;

        this.discardBody = discardBody;
        if (addExtraHeaders)
        {
            // Both calls pass the same decoded name with different values, so what the second call
            // does depends on how addRequestHeader stores a repeated name.
            this.addRequestHeader(decodeString(27,4, (char) 0).intern(), decodeString(31,16, (char) 5995).intern());
            this.addRequestHeader(decodeString(27,4, (char) 0).intern(), decodeString(47,15, (char) 0).intern());
        }
    }

    /**
     * Decodes a string from the packed character table.
     */
    private static String decodeString(int offset, int length, char key)
    {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++)
        {
            // Each char is XORed with index * stringKey and with key; the cast keeps only the low
            // 16 bits of the long result.
            chars[index] = (char) (stringData[offset + index] ^ index * stringKey ^ key);
        }
        return new String(chars);
    }

    @Override
    public final byte[] getBody()
    {
        return super.getBody();
    }

    /**
     * Delivers a Fuj to the registered listener, if there is one.
     *
     * @param fuj The Fuj that is to be delivered.
     */
    @Override
    final void deliverResult(Object fuj)
    {
        // The cast assumes parseNetworkResponse produced a Fuj; a null from an empty success
        // passes through to onFinished as null.
        Fuj result = (Fuj) fuj;
        if (this.listener != null)
        {
            try
            {
                this.listener.onFinished(result);
            }
            catch (Throwable e)
            {
                // A Throwable thrown by the listener is handed to CaughtExceptionManager instead
                // of escaping delivery.
                CaughtExceptionManager.handleException(e);
            }
        }
    }

    @Override
    public final Response<Fuj> parseNetworkResponse(NetworkResponse response)
    {
        if (this.listener != null)
        {
            // Reported before every early return and before any exception can occur, so the
            // listener receives headers even for error results.
            this.listener.onHeaders(response.headers);
        }

        try
        {
            decodeString(62,30, (char) 63828).intern();
            if (listener == null)
            {
                decodeString(92, 36, (char) 486).intern();
                return Response.success(null, null);
            }

            if (!discardBody)
            {
                // The not-modified check applies only when the body is wanted; with discardBody
                // set, a not-modified response still yields success.
                if (response.notModified)
                {
                    decodeString(175,58, (char) 0).intern();
                    return Response.error(new ParseError(response));
                }
                byte[] dataArray = response.data;
                // Only this header selects decompression; when it is missing or has another value,
                // the raw bytes are decoded as they are.
                if (response.headers.containsKey(decodeString(31,16, (char) 5995).intern()))
                {
                    String type = response.headers.get(decodeString(31,16, (char) 5995).intern());
                    boolean gzipResponse = type.equals(decodeString(27,4, (char) 0).intern());

                    if(gzipResponse)
                    {
                        dataArray = CompressionLibrary.decompressGzipToByteArray(dataArray);
                    }
                    else if(type.equals(decodeString(233,7, (char) 0).intern()))
                    {
                        dataArray = CompressionLibrary.decompressToByteArray(dataArray);
                    }
                }
                // The charset comes from the response headers; new String throws
                // UnsupportedEncodingException for a name the runtime does not support, which is
                // caught below.
                String parsed = HttpHeaderParser.parseCharset(response.headers);

                String fujString = new String(dataArray, parsed);
                // Empty text returns success with no result and no cache entry, so an empty body
                // never reaches the Fuj constructor.
                if (fujString.equals(""))
                {
                    decodeString(62,30 , (char) 63828).intern();
                    return Response.success(null, null);
                }
                decodeString(240,32 , (char) 43916).intern();
                Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                // A FujException raised while building the Fuj is caught below and turned into a
                // ParseError.
                final Fuj fuj = new Fuj(fujString);
                return Response.success(fuj, entry);
            }
            else
            {
                decodeString(128, 47, (char) 0).intern();
                return Response.success(null, null);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // Encoding failures are reported before the request is answered with a ParseError that
            // carries the original response.
            CaughtExceptionManager.handleException(e);
            decodeString(272,64 , (char) 0).intern();
            return Response.error(new ParseError(response));

        }
        catch (FujException e)
        {
            // Fuj failures follow the same path as encoding failures: they are reported, then a
            // ParseError is returned.
            CaughtExceptionManager.handleException(e);
            decodeString(336,62 , (char) 0).intern();
            return Response.error(new ParseError(response));
        }
    }

    static void initStringTable()
    {
        stringKey = 2579894948511478307L;
        stringData = new char[]{};
    }
}
