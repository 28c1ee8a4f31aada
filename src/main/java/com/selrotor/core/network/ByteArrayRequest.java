/*
 * Turns an HTTP response into a ByteArrayWrapper for a NetworkCallback, on a request built with
 * method code 0 and no request body. parseNetworkResponse passes the response headers to the
 * listener first. It returns an empty success when there is no listener or the body is discarded,
 * and a ParseError for a not-modified response. Otherwise it may decompress the body, depending on
 * a response header, and wraps it with cache metadata. deliverResult then hands that wrapper to
 * the listener's onFinished.
 */
package com.selrotor.core.network;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;
import com.selrotor.core.util.ByteArrayWrapper;
import com.selrotor.core.util.CompressionLibrary;
import com.selrotor.core.volley.Cache;
import com.selrotor.core.volley.NetworkResponse;
import com.selrotor.core.volley.ParseError;
import com.selrotor.core.volley.Response;
import com.selrotor.core.volley.toolbox.HttpHeaderParser;

final class ByteArrayRequest extends SimpleGenericRequest
{
    /**
     * Character table and key read by decodeString; both are set once by initStringTable, called
     * from the static initializer.
     */
    private static char[] stringData;
    private static long stringKey;
    private final NetworkCallback<ByteArrayWrapper> listener;
    /**
     * When true, parseNetworkResponse skips the body and reports success with a null result,
     * though the headers still reach the listener.
     */
    private boolean discardBody;
    private byte[] bodyBytes = null;

    static
    {
        initStringTable();
        new Logger();
    }

    ByteArrayRequest(String url, boolean discardBody, NetworkCallback<ByteArrayWrapper> listener)
    {
        super(0,url,null,listener);
        decodeString(0,22, (char) 0).intern();

        this.listener = listener;

        this.discardBody = discardBody;
    }

    /**
     * Decodes a string from the packed character table.
     */
    private static String decodeString(int offset, int length, char key)
    {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++)
        {
            // Each char is XORed with index * stringKey and with key; only the low 16 bits of the
            // long result survive the cast, so one table slice yields different text for different
            // keys.
            chars[index] = (char) (stringData[offset + index] ^ index * stringKey ^ key);
        }
        return new String(chars);
    }

    @Override
    public final byte[] getBody()
    {
        return super.getBody();
    }

    @Override
    final void deliverResult(Object byteArrayWrapper)
    {
        // A null result casts without error and is passed on to onFinished as null.
        ByteArrayWrapper wrapper = (ByteArrayWrapper) byteArrayWrapper;
        if(this.listener != null)
        {
            try
            {
                this.listener.onFinished(wrapper);
            }
            catch (Throwable e)
            {
                // Any Throwable from the listener goes to CaughtExceptionManager, so callback
                // errors do not propagate out of delivery.
                CaughtExceptionManager.handleException(e);
            }
        }
    }

    @Override
    public final Response<ByteArrayWrapper> parseNetworkResponse(NetworkResponse response)
    {
        if (this.listener != null)
        {
            // Headers are reported before any early return, so the listener sees them even when
            // the body is discarded or an error is returned.
            this.listener.onHeaders(response.headers);
        }

        decodeString(57,30, (char) 49110).intern();
        if (this.listener == null)
        {
            decodeString(87, 36, (char) 0).intern();
            return Response.success(null, null);
        }

        if (discardBody)
        {
            decodeString(123, 47, (char) 0).intern();
            return Response.success(null, null);
        }
        if (response.notModified)
        {
            decodeString(170, 58, (char) 31042).intern();
            return Response.error(new ParseError(response));
        }
        byte[] dataArray = response.data;

        // Decompression runs only when this header is present; a value matching neither decoded
        // string leaves the bytes unchanged.
        if(response.headers.containsKey(decodeString(26,16, (char) 5808).intern()))
        {
            String type = response.headers.get(decodeString(26,16, (char) 5808).intern());
            boolean gzipResponse = type.equals(decodeString(22,4, (char) 0).intern());

            if(gzipResponse)
            {
                dataArray = CompressionLibrary.decompressGzipToByteArray(dataArray);
            }
            else if(type.equals(decodeString(228, 7, (char) 0).intern()))
            {
                dataArray = CompressionLibrary.decompressToByteArray(dataArray);
            }
        }
        // Cache metadata is parsed from the headers of the original response, not from the
        // decompressed bytes.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        ByteArrayWrapper wrapper = new ByteArrayWrapper(dataArray);
        return Response.success(wrapper, entry);
    }

    static void initStringTable()
    {
        stringKey = -2379625263439510532L;
        stringData = new char[]{};
    }
}
