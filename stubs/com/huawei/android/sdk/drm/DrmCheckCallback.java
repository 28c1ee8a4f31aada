// Stand-in for Huawei DRM SDK com.huawei.android.sdk.drm.DrmCheckCallback.
package com.huawei.android.sdk.drm;

public interface DrmCheckCallback {
    void onCheckSuccess();
    void onCheckFailed();
}
