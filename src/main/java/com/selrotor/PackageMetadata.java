package com.selrotor;

interface PackageMetadata extends Exportable<String, Object> {
    String getPackage();

    long getLastUpdateTime();

    String getVersionName();

    long getInstallTime();
}
