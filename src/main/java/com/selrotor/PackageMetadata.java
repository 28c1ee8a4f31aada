package com.selrotor;

interface PackageMetadata extends MapSerializable<String, Object> {
    String getPackage();

    long getLastUpdateTime();

    String getVersionName();

    long getInstallTime();
}
