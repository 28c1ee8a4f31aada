/*
 * Adapts a Volley Response.ErrorListener to IErrorListener, keeping the wrapped listener so
 * getListener can hand it back to callers.
 */
package com.selrotor.core.network;

import com.selrotor.core.volley.Response;

public class ErrorListener implements IErrorListener<Response.ErrorListener> {
    private final Response.ErrorListener listener;

    public ErrorListener(Response.ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(INetworkError error) {
        listener.onErrorResponse(null);
    }

    @Override
    public Response.ErrorListener getListener() {
        return listener;
    }
}
