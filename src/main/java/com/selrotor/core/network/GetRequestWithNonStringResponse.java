/*
 * Builds a GET request whose reply is parsed into a Fuj, by giving a FujRequest to RequestWrapper.
 * Header changes reach that request through getRequest and apply only when it is a
 * SimpleGenericRequest.
 */
package com.selrotor.core.network;

import com.selrotor.core.io.fuj.Fuj;
import com.selrotor.core.volley.Request;

import java.util.Map;

public class GetRequestWithNonStringResponse extends RequestWrapper<Fuj> {
    public GetRequestWithNonStringResponse(String url, NetworkCallback<Fuj> callback) {
        this(url, callback, false);
    }

    public GetRequestWithNonStringResponse(String url, NetworkCallback<Fuj> callback,
                                           boolean shouldCache) {
        // GET sends no body, so the body argument is null. The false after shouldCache fills the
        // slot where PostRequestWithObjResponse passes asArray.
        super(new FujRequest(RequestMethod.GET, url, null, shouldCache, false, callback));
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
