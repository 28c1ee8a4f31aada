/*
 * Describes a cancellable network request over a raw request of type R. It exposes caching, tag,
 * sequence, retry policy, timeout, traffic-stats tag, body, content type and headers. The setters
 * return an IRequest, which lets calls be chained.
 */
package com.selrotor.core.network;

import com.selrotor.core.async.ICallback;

import java.util.Map;

public interface IRequest<T, R> {
    /**
     * 取消当前请求
     */
    void cancelRequest();

    boolean isRequestCanceled();

    /**
     * 获取原始的{@link Request}请求
     */
    R getRequest();

    /**
     * 获取请求的缓存键
     */
    String getRequestCacheKey();

    IRequest<?, ?> setRequestRetryPolicy(IRetryPolicy retryPolicy);

    IRetryPolicy getRetryPolicy();

    IRequest<?, ?> setRequestShouldCache(boolean cache);

    boolean shouldCache();

    Object getRequestTag();

    IRequest<?, ?> setRequestTag(Object tag);

    int getRequestSequence();

    IRequest<?, ?> setRequestSequence(int sequence);

    int getTimeoutMs();

    int getRequestTrafficStatsTag();

    byte[] getRequestBody();

    String getRequestBodyContentType();

    Map<String, String> getRequestHeaders();

    void setErrorCallback(ICallback<Exception> callback);
}
