// Stand-in for Huawei HMS com.huawei.hms.support.hwid.result.AuthHuaweiId: a signed-in account (type only here).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
}
