/*
 * Builds a GET request whose result comes back as a ByteArrayWrapper, by giving a ByteArrayRequest
 * to RequestWrapper. The header methods reach that request again through getRequest. They apply
 * only when it is a SimpleGenericRequest and otherwise do nothing.
 */
package com.selrotor.core.network;

import com.selrotor.core.util.ByteArrayWrapper;
import com.selrotor.core.volley.Request;

import java.util.Map;

public class GetRequestWithByteArrayResponse extends RequestWrapper<ByteArrayWrapper> {
    /**
     * Caching is off by default.
     */
    public GetRequestWithByteArrayResponse(String url, NetworkCallback<ByteArrayWrapper> callback) {
        this(url, callback, false);
    }

    public GetRequestWithByteArrayResponse(String url, NetworkCallback<ByteArrayWrapper> callback,
                                           boolean shouldCache) {
        super(new ByteArrayRequest(url, shouldCache, callback));
    }

    public void addRequestHeader(String key, String value) {
        Request<ByteArrayWrapper> req = getRequest();
        // Request types without header support ignore the call without any error.
        if (req instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) req).addRequestHeader(key, value);
        }
    }

    public void setRequestHeaders(Map<String, String> headers) {
        Request<ByteArrayWrapper> req = getRequest();
        if (req instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) req).setRequestHeaders(headers);
        }
    }
}
