/*
 * An item that carries a timestamp and a validity check.
 */
package com.selrotor.core.io;

public interface IRestrictedFolderItem {
    long getItemTimestamp();

    boolean isValid();
}
