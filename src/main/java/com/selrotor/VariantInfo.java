/*
 * Accessors for channel, build, variant number, model, serial and region strings.
 */
package com.selrotor;

interface VariantInfo {
    String getChannel();
    String getBuild();
    int getVariant();
    String getModel();
    String getSerial();
    String getRegion();
}
