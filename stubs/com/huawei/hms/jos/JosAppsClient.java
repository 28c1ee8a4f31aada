// Stand-in for Huawei HMS com.huawei.hms.jos.JosAppsClient.
package com.huawei.hms.jos;

public interface JosAppsClient {
    void init();
}
