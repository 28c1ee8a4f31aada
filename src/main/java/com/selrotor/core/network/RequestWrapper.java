/*
 * Adapts a Request to the IRequest interface by forwarding each call to the one request held in a
 * final field. The constructor rejects a request whose URL is null or empty. Checked
 * AuthFailureError from body and header access goes to CaughtExceptionManager and comes back as
 * null. Retry policies cross the boundary wrapped in RetryPolicyWrapper going out and unwrapped
 * through getPolicy coming in.
 */
package com.selrotor.core.network;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.async.ICallback;
import com.selrotor.core.volley.AuthFailureError;
import com.selrotor.core.volley.Request;

import decoding.support.util.DatabaseManager;

import java.util.Map;

@SuppressWarnings("unused")
class RequestWrapper<T> implements IRequest {

    private final Request<T> request;

    @SuppressWarnings("unchecked")
    RequestWrapper(Request<T> request) throws NullPointerException{
        this.request = request;

        // A null request also fails here, since getUrl is called on it; the field is assigned
        // before these checks, but a wrapper that fails them is never returned.
        if(request.getUrl() == null) {
            throw new NullPointerException(decodeText("").intern());
        }
        if(request.getUrl().length() == 0) {
            throw new IllegalArgumentException(decodeText("").intern());
        }
    }

    private static long decodeKey = -7075645781134790009L;

    // Decodes an encoded string constant; the first four chars serve as the XOR key.
    private static String decodeText(String txt) {
        char[] chars = (char[]) (txt != null ? txt.toCharArray() : txt);
        chars = DatabaseManager.decodeChars(decodeKey, chars);
        // From index 4 on, each char is XORed with one of the first four chars (cycling by counter
        // % 4) and with (counter - 4) times decodeKey, cast to char; the returned string then
        // drops those four leading chars.
        for (int counter = 4; counter < chars.length; counter++) {
            chars[counter] = (char) (chars[counter] ^ chars[ counter % 4] ^ ( ( counter - 4) * decodeKey));
        }
        return new String(chars, 4, chars.length - 4);
    }

    @Override
    public void cancelRequest() {
        request.cancel();
    }

    @Override
    public Object getRequest() {
        return getWrappedRequest();
    }

    @Override
    public byte[] getRequestBody() {
        try {
            return request.getBody();
        } catch (AuthFailureError e) {
            CaughtExceptionManager.handleException(e);
        }
        return null;
    }

    @Override
    public String getRequestBodyContentType() {
        return request.getBodyContentType();
    }

    @Override
    public String getRequestCacheKey() {
        return request.getCacheKey();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        try {
            return request.getHeaders();
        } catch (AuthFailureError e) {
            CaughtExceptionManager.handleException(e);
        }
        return null;
    }

    @Override
    public int getRequestSequence() {
        return request.getSequence();
    }

    @Override
    public Object getRequestTag() {
        return request.getTag();
    }

    @Override
    public int getRequestTrafficStatsTag() {
        return request.getTrafficStatsTag();
    }

    @Override
    public IRetryPolicy getRetryPolicy() {
        // A new wrapper is built on each call, so two calls return distinct objects around the
        // same underlying policy.
        return new RetryPolicyWrapper(request.getRetryPolicy());
    }

    @Override
    public int getTimeoutMs() {
        return request.getTimeoutMs();
    }

    @Override
    public boolean isRequestCanceled() {
        return request.isCanceled();
    }

    @Override
    public void setErrorCallback(ICallback errorCallback) {
        // Requests of any other type drop the callback without any signal.
        if(request instanceof SimpleGenericRequest) {
            SimpleGenericRequest sgr = (SimpleGenericRequest) request;
            sgr.setErrorCallback(errorCallback);
        }
    }

    @Override
    public IRequest<?, ?> setRequestRetryPolicy(IRetryPolicy retryPolicy) {
        // The policy is unwrapped so the request stores the raw RetryPolicy; this setter and the
        // ones below return this so calls can be chained.
        request.setRetryPolicy(retryPolicy.getPolicy());

        return this;
    }

    @Override
    public IRequest<?, ?> setRequestSequence(int sequence) {
        request.setSequence(sequence);

        return this;
    }

    @Override
    public IRequest<?, ?> setRequestShouldCache(boolean shouldCache) {
        request.setShouldCache(shouldCache);

        return this;
    }

    @Override
    public IRequest<?, ?> setRequestTag(Object tag) {
        request.setTag(tag);

        return this;
    }

    @Override
    public boolean shouldCache() {
        return request.shouldCache();
    }

    @SuppressWarnings("unchecked")
	public Request<T> getWrappedRequest(){
    	return request;
    }

}
