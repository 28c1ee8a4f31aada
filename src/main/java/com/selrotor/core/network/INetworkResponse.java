package com.selrotor.core.network;

import java.util.Map;

public interface INetworkResponse {
    /**请求结果的状态码(status Code)*/
    int getStatusCode();

    /**获取请求结果的数据（原始数据）*/
    byte[] getData();

    boolean isNotModified();

    /**获取网络请求花费的时间*/
    long getNetworkResponseTimeMs();

    /**
     * @return the response headers
     */
     Map<String, String> getHeaders();
}
