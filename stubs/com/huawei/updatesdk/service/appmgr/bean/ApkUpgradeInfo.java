// Stand-in for Huawei update SDK com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo: an offered update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
