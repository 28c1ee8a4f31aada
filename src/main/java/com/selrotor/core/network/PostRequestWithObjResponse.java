/*
 * Builds a POST request that sends a byte-array body and parses the reply into a Fuj, by giving a
 * FujRequest to RequestWrapper. Header edits go through getRequest and take effect only on a
 * SimpleGenericRequest.
 */
package com.selrotor.core.network;

import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.volley.Request;

import java.util.Map;

public class PostRequestWithObjResponse extends RequestWrapper<Fuj> {
    /**
     * Defaults to no caching with asArray off.
     */
    public PostRequestWithObjResponse(String url, byte[] jsonBody, NetworkCallback<Fuj> callback) {
        this(url, jsonBody, false, false, callback);
    }

    /**
     * cache and asArray pass straight to FujRequest, in that order after the body.
     */
    public PostRequestWithObjResponse(String url, byte[] jsonBody,
                                      boolean cache, boolean asArray, NetworkCallback<Fuj> callback) {
        super(new FujRequest(RequestMethod.POST, url, jsonBody, cache, asArray, callback));
    }

    public void addRequestHeader(String key, String value) {
        Request<Fuj> req = getRequest();
        if (req instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) req).addRequestHeader(key, value);
        }
    }

    public void setRequestHeaders(Map<String, String> headers) {
        Request<Fuj> req = getRequest();
        if (req instanceof SimpleGenericRequest) {
            ((SimpleGenericRequest) req).setRequestHeaders(headers);
        }
    }
}
