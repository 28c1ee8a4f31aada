package com.selrotor.core.network;

/**
 * 获取网络请求的返回数据
 * @param <T> 数据实际保存的类型，可分为两类：解析后的对象 & 原始数据
 */
public interface IResponseCallback<T> {
    /**
     * 获取网络请求工作线程未出现异常时返回的数据
     * @return 返回的数据
     */
    T getResult();

    /**
     * 获取当网络请求工作线程出现异常时的异常信息
     * @return 异常信息，或者null
     */
    INetworkError getError();
}
