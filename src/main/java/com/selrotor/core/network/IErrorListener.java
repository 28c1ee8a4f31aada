package com.selrotor.core.network;

/**
 * 请求失败的回调.
 * @param <T> 请求的原始ErrorListener
 */
public interface IErrorListener<T> {
    /**
     * 当获取请求数据失败时进行回调
     * @param error 错误信息
     */
    void onErrorResponse(INetworkError error);

    /**
     * @return 返回被包装的原始ErrorListener
     */
    T getListener();
}
